// Stand-in for xUtils 2's Selector: a query of one entity class's table, with a WHERE clause and
// an ORDER BY, as DbUtils.findAll and count run it. Each where() or and() adds one condition that
// the row must meet.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	final Class<?> entityType;
	private WhereBuilder where;
	private final StringBuilder orderBy = new StringBuilder();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The builder's clause as one condition, in parentheses, so that and() adds to all of it. */
	public Selector where(WhereBuilder where) {
		this.where = new WhereBuilder().and(where);
		return this;
	}

	public Selector where(String columnName, String op, Object value) {
		return where(WhereBuilder.b(columnName, op, value));
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	public Selector and(WhereBuilder inner) {
		where.and(inner);
		return this;
	}

	public Selector orderBy(String columnName) {
		return orderBy(columnName, false);
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy.append(orderBy.length() == 0 ? "" : ", ").append(columnName).append(desc ? " DESC" : "");
		return this;
	}

	/** The statement after "SELECT <columns> FROM <table>", and its parameters. */
	public SqlInfo clauses() {
		String sql = (where == null ? "" : " WHERE " + where) + (orderBy.length() == 0 ? "" : " ORDER BY " + orderBy);
		return new SqlInfo(sql, where == null ? new Object[0] : where.args.toArray());
	}
}
