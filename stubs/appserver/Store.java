// Stand-in for the app's server: its data in memory. Rows are JSON objects as the app sends and
// reads them, kept table by table (the app's table names) under their id, each with the time it
// was last stored; uploaded files are kept by their path.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, Map<String, JsonObject>> tables = new HashMap<String, Map<String, JsonObject>>();
	private final Map<String, Long> stamps = new HashMap<String, Long>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public synchronized JsonObject get(String table, String id) {
		return table(table).get(id);
	}

	public synchronized List<JsonObject> rows(String table) {
		return new ArrayList<JsonObject>(table(table).values());
	}

	/** Keeps the row under its id, stamped with the time now. */
	public synchronized void put(String table, String id, JsonObject row) {
		table(table).put(id, row);
		stamps.put(table + "/" + id, System.currentTimeMillis());
	}

	public synchronized void remove(String table, String id) {
		table(table).remove(id);
		stamps.remove(table + "/" + id);
	}

	/** When the row was last stored (0 if never). */
	public synchronized long stamp(String table, String id) {
		Long stamp = stamps.get(table + "/" + id);
		return stamp == null ? 0 : stamp;
	}

	public synchronized void putFile(String path, byte[] data) {
		files.put(path, data);
	}

	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	private Map<String, JsonObject> table(String name) {
		Map<String, JsonObject> table = tables.get(name);
		if (table == null) {
			table = new LinkedHashMap<String, JsonObject>();
			tables.put(name, table);
		}
		return table;
	}

	/** The field of the row as text; "" when the row or the field is missing or null. */
	static String text(JsonObject row, String field) {
		JsonElement value = row == null ? null : row.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** The field of the row as a number; 0 when it is missing or null. */
	static long number(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? 0 : value.getAsLong();
	}
}
