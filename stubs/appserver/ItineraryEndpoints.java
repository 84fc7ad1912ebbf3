// Stand-in for the app's server: the itinerary tab's shared itineraries. An itinerary and its items
// reach the server through sync; sharing it invites followed users (a participant row with apply 0
// and an invitation message), who join (apply 1) or leave (apply 0) through api/userParticipateIn
// (UserEndpoints, which also lists the followed users).
// The recommended list holds the open itineraries (privacy 1) by recommend_index; tripItem/showTrip
// is the page that a shared link opens.
package appserver;

import static appserver.Store.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

class ItineraryEndpoints {
	final Store store;

	ItineraryEndpoints(AppServer server) {
		store = server.store;
		server.route("api/itineraryParticipateIn", this::participateIn);
		server.route("api/itineraryParticipants", this::participants);
		server.route("api/getItineraryItems", this::items);
		server.route("api/sharedItinerary", this::share);
		server.route("api/getRecommendItineraryList", this::recommended);
		server.route("tripItem/showTrip", this::tripPage);
	}

	/** The itineraries that the user is invited to (apply 0) or takes part in (apply 1). */
	void participateIn(Request request) throws IOException {
		String user = request.param("user_id");
		JsonArray itineraries = new JsonArray();
		for (JsonObject participant : store.rows("participant")) {
			JsonObject itinerary = itinerary(participant.get("itinerary_id").getAsString());
			if (itinerary != null && participant.get("user_id").getAsString().equals(user)) {
				JsonObject entry = summary(itinerary);
				entry.addProperty("apply", participant.get("apply").getAsInt());
				itineraries.add(entry);
			}
		}
		JsonObject reply = SyncEndpoints.result(true);
		reply.add("itinerarys", itineraries);
		request.json(reply);
	}

	/** The users who take part in the itinerary, and how many they are. */
	void participants(Request request) throws IOException {
		String id = request.param("itinerary_id");
		JsonArray users = new JsonArray();
		for (JsonObject participant : store.rows("participant")) {
			if (participant.get("itinerary_id").getAsString().equals(id) && participant.get("apply").getAsInt() == 1) {
				users.add(user(participant.get("user_id").getAsString()));
			}
		}
		JsonObject reply = SyncEndpoints.result(true);
		reply.add("users", users);
		reply.addProperty("participateIn", users.size());
		request.json(reply);
	}

	/** The items of the itinerary in day order, each with its pictures and reminders. */
	void items(Request request) throws IOException {
		String id = request.param("itinerary_id");
		JsonObject reply = SyncEndpoints.result(itinerary(id) != null);
		reply.add("itineraryItems", itemsOf(id));
		request.json(reply);
	}

	/** Invites each listed user who is not yet invited: a participant row and a message of type 2. */
	void share(Request request) throws IOException {
		String id = request.param("itinerary_id");
		JsonObject itinerary = itinerary(id);
		if (itinerary == null) {
			request.json(SyncEndpoints.result(false));
			return;
		}
		String owner = itinerary.get("user_id").getAsString();
		for (String user : String.valueOf(request.param("user_ids")).split(",")) {
			if (!user.isEmpty() && store.get("participant", id + "/" + user) == null) {
				store.put("participant", id + "/" + user, participant(id, user, 0));
				JsonObject message = new JsonObject();
				String messageId = UUID.randomUUID().toString();
				message.addProperty("message_id", messageId);
				message.addProperty("from_id", owner);
				message.addProperty("to_id", user);
				message.addProperty("type", 2);
				message.addProperty("status", 0);
				message.addProperty("content", nickname(user(owner)) + "邀请你参加行程：" + itinerary.get("title").getAsString());
				message.addProperty("created", System.currentTimeMillis());
				JsonObject params = new JsonObject();
				params.addProperty("itinerary_id", id);
				message.add("params", params);
				store.put("message", messageId, message);
			}
		}
		request.json(SyncEndpoints.result(true));
	}

	/** The open itineraries, highest recommend_index first. */
	void recommended(Request request) throws IOException {
		List<JsonObject> open = new ArrayList<JsonObject>();
		for (JsonObject itinerary : store.rows("itinerary")) {
			if (number(itinerary, "status") != -1 && number(itinerary, "privacy") == 1) {
				open.add(itinerary);
			}
		}
		Collections.sort(open, (a, b) -> Long.compare(number(b, "recommend_index"), number(a, "recommend_index")));
		JsonArray itineraries = new JsonArray();
		for (JsonObject itinerary : open) {
			itineraries.add(summary(itinerary));
		}
		JsonObject reply = SyncEndpoints.result(true);
		reply.add("itinerarys", itineraries);
		request.json(reply);
	}

	/** The itinerary as a web page: title, dates, remark, and each item under its date. */
	void tripPage(Request request) throws IOException {
		JsonObject itinerary = itinerary(request.param("itinerary_id"));
		if (itinerary == null) {
			request.reply(404, "text/plain", new byte[0]);
			return;
		}
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(html(itinerary, "title")).append("</title></head><body><h1>").append(html(itinerary, "title"))
				.append("</h1><p>").append(html(itinerary, "start_date")).append(" ~ ")
				.append(html(itinerary, "end_date")).append("</p><p>").append(html(itinerary, "remark")).append("</p>");
		String day = "";
		for (JsonElement element : itemsOf(itinerary.get("itinerary_id").getAsString())) {
			JsonObject item = element.getAsJsonObject();
			String date = item.get("date").getAsString().substring(0, 10);
			if (!date.equals(day)) {
				page.append("<h2>").append(date).append("</h2>");
				day = date;
			}
			page.append("<p>").append(html(item, "time")).append(" ").append(html(item, "title")).append(" ")
					.append(html(item, "position_name")).append("</p>");
		}
		request.reply(200, "text/html; charset=UTF-8",
				page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The itinerary unless it is unknown or deleted. */
	JsonObject itinerary(String id) {
		JsonObject itinerary = id == null ? null : store.get("itinerary", id);
		return itinerary == null || number(itinerary, "status") == -1 ? null : itinerary;
	}

	/** The itinerary with its creator, background picture and number of items (footprints). */
	JsonObject summary(JsonObject itinerary) {
		JsonObject entry = copy(itinerary);
		String id = itinerary.get("itinerary_id").getAsString();
		entry.add("creater", user(itinerary.get("user_id").getAsString()));
		JsonObject image = store.get("itinerary_image", id);
		if (image != null && image.has("url")) {
			entry.add("background_url", image.get("url"));
		}
		entry.addProperty("footmark", itemsOf(id).size());
		return entry;
	}

	/** The itinerary's items sorted by date and sort; each date as "yyyy-MM-dd HH:mm:ss". */
	JsonArray itemsOf(String id) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject item : store.rows("itinerary_item")) {
			if (id.equals(item.get("source_id").getAsString()) && number(item, "status") != -1) {
				JsonObject copy = copy(item);
				String date = copy.get("date").getAsString();
				copy.addProperty("date", date.length() == 10 ? date + " 00:00:00" : date);
				copy.add("itineraryItemImages", children("itinerary_item_image", copy));
				copy.add("itineraryItemAlarms", children("itinerary_item_alarm", copy));
				items.add(copy);
			}
		}
		Collections.sort(items, (a, b) -> {
			int byDate = a.get("date").getAsString().compareTo(b.get("date").getAsString());
			return byDate != 0 ? byDate : Long.compare(number(a, "sort"), number(b, "sort"));
		});
		JsonArray array = new JsonArray();
		for (JsonObject item : items) {
			array.add(item);
		}
		return array;
	}

	private JsonArray children(String table, JsonObject item) {
		JsonArray children = new JsonArray();
		for (JsonObject row : store.rows(table)) {
			if (row.get("itinerary_item_id").equals(item.get("itinerary_item_id")) && number(row, "status") != -1) {
				children.add(row);
			}
		}
		return children;
	}

	/** The user as the server knows it (user_id, nickname, avatar), or just the id. */
	JsonObject user(String id) {
		JsonObject user = store.get("user", id);
		if (user == null) {
			user = new JsonObject();
			user.addProperty("user_id", id);
		}
		return user;
	}

	private static JsonObject participant(String itinerary, String user, int apply) {
		JsonObject participant = new JsonObject();
		participant.addProperty("itinerary_id", itinerary);
		participant.addProperty("user_id", user);
		participant.addProperty("apply", apply);
		return participant;
	}

	static JsonObject copy(JsonObject row) {
		return new JsonParser().parse(row.toString()).getAsJsonObject();
	}

	private static String nickname(JsonObject user) {
		JsonElement nickname = user.get("nickname");
		return nickname == null || nickname.isJsonNull() ? user.get("user_id").getAsString() : nickname.getAsString();
	}

	private static String html(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? ""
				: value.getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
