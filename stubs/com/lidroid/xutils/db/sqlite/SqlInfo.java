// Stand-in for xUtils 2's SqlInfo: an SQL statement and the values bound to its '?' parameters.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
	final String sql;
	final Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getBindArgs() {
		return bindArgs;
	}
}
