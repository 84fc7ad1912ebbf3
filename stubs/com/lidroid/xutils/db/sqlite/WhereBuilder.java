// Stand-in for xUtils 2's WhereBuilder: a WHERE clause built from column, operator and value
// terms (the values become '?' parameters; a null value tests IS NULL or IS NOT NULL) and
// expressions added as they are.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	final List<Object> args = new ArrayList<Object>();

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().term(null, columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		return term("AND", columnName, op, value);
	}

	public WhereBuilder or(String columnName, String op, Object value) {
		return term("OR", columnName, op, value);
	}

	public WhereBuilder expr(String expr) {
		sql.append(' ').append(expr);
		return this;
	}

	WhereBuilder and(WhereBuilder inner) {
		if (sql.length() > 0) {
			sql.append(" AND");
		}
		sql.append(" (").append(inner.sql).append(')');
		args.addAll(inner.args);
		return this;
	}

	private WhereBuilder term(String join, String columnName, String op, Object value) {
		if (join != null && sql.length() > 0) {
			sql.append(' ').append(join);
		}
		sql.append(' ').append(columnName);
		if (value == null) {
			sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(value);
		}
		return this;
	}

	@Override
	public String toString() {
		return sql.toString().trim();
	}
}
