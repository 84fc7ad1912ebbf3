// Stand-in for the app's server: guest registration (api/createUser), sync of the G1 tables and of
// the G2 records and moments (sync/lasttime, sync/update), the image uploads that follow a sync
// (api/itineraryImage, api/itineraryItemImage, api/scheduleImage, api/itineraryRecordImage,
// api/momentImage) and the uploaded images themselves (upload/...).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class SyncEndpoints {
	/** Each list of the app's Sync object: its name, the table it is kept in, the id of its rows. */
	static final String[][] LISTS = { { "users", "user", "user_id" }, { "itinerarys", "itinerary", "itinerary_id" },
			{ "itineraryImages", "itinerary_image", "itinerary_id" },
			{ "itineraryItems", "itinerary_item", "itinerary_item_id" },
			{ "itineraryItemAlarms", "itinerary_item_alarm", "itinerary_item_alarm_id" },
			{ "itineraryItemImages", "itinerary_item_image", "itinerary_item_image_id" },
			{ "schedules", "schedule", "schedule_id" }, { "scheduleImages", "schedule_image", "schedule_image_id" },
			{ "alarms", "alarm", "alarm_id" }, { "todos", "todo", "todo_id" },
			{ "itineraryRecords", "itinerary_record", "itinerary_record_id" },
			{ "itineraryRecordImages", "itinerary_record_image", "itinerary_record_image_id" },
			{ "moments", "moment", "moment_id" }, { "momentImages", "moment_image", "moment_image_id" } };

	final Store store;

	SyncEndpoints(AppServer server) {
		store = server.store;
		server.route("api/createUser", this::createUser);
		server.route("sync/lasttime", this::lastTime);
		server.route("sync/update", this::update);
		server.route("api/itineraryImage", r -> upload(r, "itinerary_image", "itinerary_id"));
		server.route("api/itineraryItemImage", r -> upload(r, "itinerary_item_image", "itinerary_item_image_id"));
		server.route("api/scheduleImage", r -> upload(r, "schedule_image", "schedule_image_id"));
		server.route("api/itineraryRecordImage", r -> upload(r, "itinerary_record_image", "itinerary_record_image_id"));
		server.route("api/momentImage", r -> upload(r, "moment_image", "moment_image_id"));
		server.route("upload/", this::image);
	}

	/** Keeps the guest's id with its register date; success once the id is kept. */
	void createUser(Request request) throws IOException {
		String id = request.param("user_id");
		if (id != null && !id.isEmpty() && store.get("user", id) == null) {
			JsonObject user = new JsonObject();
			user.addProperty("user_id", id);
			user.addProperty("register_date", request.param("register_date"));
			store.put("user", id, user);
		}
		request.json(result(id != null && !id.isEmpty()));
	}

	/** "sync" is true when some row of the user was stored since the device's last sync. */
	void lastTime(Request request) throws IOException {
		String user = request.param("user_id");
		long since = number(request.param("last_sync_time"));
		boolean changed = false;
		for (String[] list : LISTS) {
			for (JsonObject row : store.rows(list[1])) {
				changed |= isOwn(row, user) && store.stamp(list[1], row.get(list[2]).getAsString()) >= since;
			}
		}
		JsonObject reply = result(user != null);
		reply.addProperty("sync", changed);
		request.json(reply);
	}

	/**
	 * Keeps each row that the device sends unless the server has a newer one (by update_time), and
	 * answers with the rows of the user that the device has not seen: stored since its last sync by
	 * another device, or newer than the ones it sent.
	 */
	void update(Request request) throws IOException {
		String user = request.param("user_id");
		if (user == null || user.isEmpty()) {
			request.reply(400, "text/plain", new byte[0]);
			return;
		}
		long since = number(request.param("last_sync_time"));
		JsonElement sent = new JsonParser().parse(String.valueOf(request.param("sync_string")));
		JsonObject reply = new JsonObject();
		for (String[] list : LISTS) {
			Map<String, Boolean> kept = new HashMap<String, Boolean>();
			JsonElement rows = sent.isJsonObject() ? sent.getAsJsonObject().get(list[0]) : null;
			for (JsonElement element : rows == null || rows.isJsonNull() ? new JsonArray() : rows.getAsJsonArray()) {
				JsonObject row = element.getAsJsonObject();
				String id = row.get(list[2]).getAsString();
				JsonObject old = store.get(list[1], id);
				boolean newer = old == null || updateTime(row) >= updateTime(old);
				if (newer) {
					store.put(list[1], id, row);
				}
				kept.put(id, newer);
			}
			JsonArray unseen = new JsonArray();
			for (JsonObject row : store.rows(list[1])) {
				String id = row.get(list[2]).getAsString();
				Boolean sentNow = kept.get(id);
				if (isOwn(row, user) && (sentNow == null ? store.stamp(list[1], id) >= since : !sentNow)) {
					unseen.add(row);
				}
			}
			reply.add(list[0], unseen);
		}
		request.json(reply);
	}

	/** Keeps the uploaded image, serves it at the url it answers, and gives the row that url. */
	void upload(Request request, String table, String idParam) throws IOException {
		String id = request.param(idParam);
		byte[] image = request.file("image");
		if (id == null || image == null) {
			request.json(result(false));
			return;
		}
		String path = "upload/" + table + "/" + id + ".jpg";
		store.putFile(path, image);
		JsonObject row = store.get(table, id);
		if (row != null) {
			row.addProperty("url", request.baseUrl() + path);
			row.addProperty("status", 1);
			store.put(table, id, row);
		}
		JsonObject reply = result(true);
		reply.addProperty("url", request.baseUrl() + path);
		request.json(reply);
	}

	void image(Request request) throws IOException {
		byte[] image = store.file(request.exchange.getRequestURI().getPath().substring(1));
		if (image == null) {
			request.reply(404, "text/plain", new byte[0]);
		} else {
			request.reply(200, "image/jpeg", image);
		}
	}

	static JsonObject result(boolean success) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", success);
		return reply;
	}

	static boolean isOwn(JsonObject row, String user) {
		JsonElement owner = row.get("user_id");
		return owner != null && !owner.isJsonNull() && owner.getAsString().equals(user);
	}

	static long updateTime(JsonObject row) {
		return Store.number(row, "update_time");
	}

	static long number(String value) {
		return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
	}
}
