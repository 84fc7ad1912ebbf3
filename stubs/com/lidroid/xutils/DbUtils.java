// Stand-in for xUtils 2's DbUtils: a small ORM over Android's SQLite. An entity class is kept in
// one table (named by @Table), one column a field (fields of its superclasses too; static, @Transient
// and fields of other types than String, numbers and booleans are left out), keyed by its @Id field;
// a missing table is created on the first write. Values go in as parameters. One open DbUtils per
// database file, until close().
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps entities in SQLite tables by reflection: each write first creates a missing table, and
 * each read gives null, or 0 for count, while the table is absent. The stub keeps fewer column
 * types than xUtils 2 and handles the id column in its own way.
 */
public class DbUtils {
	private static final Map<String, DbUtils> open = new HashMap<String, DbUtils>();

	private final String path;
	private final SQLiteDatabase database;
	private final Set<String> tables = new HashSet<String>();

	private DbUtils(String path) {
		this.path = path;
		this.database = SQLiteDatabase.openOrCreateDatabase(path, null);
	}

	public static synchronized DbUtils create(Context context, String dbDir, String dbName) {
		new File(dbDir).mkdirs();
		String path = new File(dbDir, dbName).getAbsolutePath();
		DbUtils db = open.get(path);
		if (db == null) {
			db = new DbUtils(path);
			open.put(path, db);
		}
		return db;
	}

	public void close() {
		synchronized (DbUtils.class) {
			if (open.get(path) == this) {
				open.remove(path);
				database.close();
			}
		}
	}

	public void save(Object entity) throws DbException {
		insert(entity, SQLiteDatabase.CONFLICT_NONE);
	}

	/** Inserts the entity, or replaces the row that has its id. */
	public void saveOrUpdate(Object entity) throws DbException {
		insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Inserts every entity in one transaction: one failure saves none of them. */
	public void saveAll(List<?> entities) throws DbException {
		insertAll(entities, SQLiteDatabase.CONFLICT_NONE);
	}

	/** Inserts every entity, or replaces the row that has its id, in one transaction. */
	public void saveOrUpdateAll(List<?> entities) throws DbException {
		insertAll(entities, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The id field is written with the other columns, and its column is a plain INTEGER PRIMARY
	 * KEY, so SQLite never assigns an int or long id here; xUtils 2 leaves an auto-increment id
	 * out of the insert and declares its column AUTOINCREMENT.
	 */
	private void insert(Object entity, int conflict) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			database.insertWithOnConflict(tableName(entity.getClass()), null, values(entity), conflict);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void insertAll(List<?> entities, int conflict) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity, conflict);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** Writes the named columns of the row with the entity's id, or every column when none is named. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		Class<?> type = entity.getClass();
		ContentValues values = values(entity);
		if (updateColumnNames.length > 0) {
			List<String> names = Arrays.asList(updateColumnNames);
			for (String key : new ArrayList<String>(values.keySet())) {
				if (!names.contains(key)) {
					values.remove(key);
				}
			}
		}
		try {
			if (tableExists(type)) {
				database.update(tableName(type), values, idField(type).getName() + " = ?",
						new String[] { String.valueOf(get(idField(type), entity)) });
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		try {
			if (tableExists(type)) {
				database.delete(tableName(type), idField(type).getName() + " = ?",
						new String[] { String.valueOf(get(idField(type), entity)) });
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** The rows that the selector picks, or null when the table does not exist yet. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		if (!tableExists(type)) {
			return null;
		}
		SqlInfo where = selector.clauses();
		return query(type, "SELECT * FROM " + tableName(type) + where.getSql(), where.getBindArgs());
	}

	public <T> T findById(Class<T> type, Object idValue) throws DbException {
		if (!tableExists(type)) {
			return null;
		}
		List<T> found = query(type, "SELECT * FROM " + tableName(type) + " WHERE " + idField(type).getName()
				+ " = ? LIMIT 1", new Object[] { idValue });
		return found.isEmpty() ? null : found.get(0);
	}

	public long count(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		if (!tableExists(type)) {
			return 0;
		}
		SqlInfo where = selector.clauses();
		Cursor cursor = cursor("SELECT COUNT(*) FROM " + tableName(type) + where.getSql(), where.getBindArgs());
		try {
			cursor.moveToFirst();
			return cursor.getLong(0);
		} finally {
			cursor.close();
		}
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void execNonQuery(SqlInfo sqlInfo) throws DbException {
		try {
			database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> type, String sql, Object[] args) throws DbException {
		List<T> list = new ArrayList<T>();
		Cursor cursor = cursor(sql, args);
		try {
			List<Field> fields = columns(type);
			while (cursor.moveToNext()) {
				T entity = type.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Runs a query with its parameters bound as their own types (numbers compare as numbers). */
	private Cursor cursor(String sql, final Object[] args) throws DbException {
		try {
			return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
				@Override
				public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
					for (int i = 0; i < args.length; i++) {
						DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
					}
					return new SQLiteCursor(driver, editTable, query);
				}
			}, sql, null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}

	private ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			Object value = get(field, entity);
			if (value instanceof Boolean) {
				values.put(field.getName(), (Boolean) value ? 1 : 0);
			} else if (value instanceof Double || value instanceof Float) {
				values.put(field.getName(), ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				values.put(field.getName(), ((Number) value).longValue());
			} else {
				values.put(field.getName(), (String) value);
			}
		}
		return values;
	}

	private void createTableIfNotExist(Class<?> type) throws DbException {
		if (tableExists(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
		Field id = idField(type);
		for (Field field : columns(type)) {
			Class<?> t = field.getType();
			sql.append(field.getName()).append(t == String.class ? " TEXT"
					: t == double.class || t == Double.class || t == float.class || t == Float.class ? " REAL" : " INTEGER")
					.append(field.equals(id) ? " PRIMARY KEY, " : ", ");
		}
		execNonQuery(sql.substring(0, sql.length() - 2) + ")");
		tables.add(tableName(type));
	}

	private boolean tableExists(Class<?> type) throws DbException {
		String table = tableName(type);
		if (!tables.contains(table)) {
			Cursor cursor = cursor("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[] { table });
			try {
				if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
					tables.add(table);
				}
			} finally {
				cursor.close();
			}
		}
		return tables.contains(table);
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getName().replace('.', '_');
	}

	private static Field idField(Class<?> type) {
		for (Field field : columns(type)) {
			if (field.getAnnotation(Id.class) != null) {
				return field;
			}
		}
		throw new IllegalArgumentException(type + " has no @Id field");
	}

	/**
	 * Fields of other types are left out of the table; xUtils 2 also stores types such as Date and
	 * byte[] through its column converters.
	 */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
			for (Field field : t.getDeclaredFields()) {
				Class<?> c = field.getType();
				if (!Modifier.isStatic(field.getModifiers()) && field.getAnnotation(Transient.class) == null
						&& (c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
