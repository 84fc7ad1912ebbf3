// Stand-in for the app's server: the endpoints of the screens on BaseActivity (ApiUrls). Each
// answers {"retCode": 100, "data": ...} when the request succeeds, else {"retCode": 101, "retMsg":
// why}; the follow and fans counts come as follow_count / fans_count beside retCode.
package appserver;

import static appserver.Store.number;
import static appserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class G2Endpoints {
	static final int OK = 100;
	static final int REFUSED = 101;

	final Store store;

	G2Endpoints(AppServer server) {
		store = server.store;
		server.route("api/register", r -> register(r, false));
		server.route("api/resetPassword", r -> register(r, true));
		server.route("api/login", this::login);
		server.route("api/modifyNickname", this::modifyNickname);
		server.route("api/userList", this::userList);
		server.route("api/follow", r -> pair(r, "follow", true, "user_id", "follow_id"));
		server.route("api/unfollow", r -> pair(r, "follow", false, "user_id", "follow_id"));
		server.route("api/followStatus", this::followStatus);
		server.route("api/followCount", r -> count(r, "follow_count", "user_id"));
		server.route("api/fansCount", r -> count(r, "fans_count", "follow_id"));
		server.route("api/itineraryList", this::itineraryList);
		server.route("api/itineraryDetail", r -> ok(r, withCreator(store.get("itinerary", r.param("itinerary_id")))));
		server.route("api/itineraryStatus", r -> ok(r, new JsonPrimitive(
				store.get("favorite", r.param("user_id") + "/" + r.param("itinerary_id")) != null ? "1" : "0")));
		server.route("api/favorite", r -> pair(r, "favorite", "1".equals(r.param("favorite")), "user_id", "itinerary_id"));
		server.route("api/invite", this::invite);
		server.route("api/planList", r -> ok(r, page(r, where("itinerary_item", "source_id", r.param("itinerary_id")))));
		server.route("api/recordList", this::recordList);
		server.route("api/momentList", this::momentList);
		server.route("api/messageList", r -> ok(r, array(where("message", "to_id", r.param("user_id")))));
		server.route("api/chatList", this::chatList);
		server.route("api/chatSend", this::chatSend);
		server.route("api/adList", r -> ok(r, array(store.rows("advertisement"))));
	}

	/** A new user with the number, or (reset) a new password for the number's user (the app checked the SMS code). */
	void register(Request request, boolean reset) throws IOException {
		String mobile = request.param("mobile");
		JsonObject user = userByMobile(mobile);
		if (reset ? user == null : user != null) {
			refuse(request, reset ? "这个手机号还没有注册" : "这个手机号已经注册");
		} else {
			if (user == null) {
				user = new JsonObject();
				user.addProperty("user_id", UUID.randomUUID().toString());
				user.addProperty("mobile", mobile);
				user.addProperty("nickname", mobile);
			}
			user.addProperty("password", request.param("password"));
			store.put("user", user.get("user_id").getAsString(), user);
			ok(request, publicUser(user));
		}
	}

	void login(Request request) throws IOException {
		JsonObject user = userByMobile(request.param("mobile"));
		if (user == null || !user.has("password") || !user.get("password").getAsString().equals(request.param("password"))) {
			refuse(request, "手机号或密码不对");
		} else {
			ok(request, publicUser(user));
		}
	}

	void modifyNickname(Request request) throws IOException {
		JsonObject user = store.get("user", String.valueOf(request.param("user_id")));
		if (user == null) {
			refuse(request, "没有这个用户");
			return;
		}
		user.addProperty("nickname", request.param("nickname"));
		store.put("user", user.get("user_id").getAsString(), user);
		ok(request, new JsonPrimitive(""));
	}

	/**
	 * The users found by keyword (nickname or mobile), those that followed_by follows, the fans of
	 * fans_of, or the participants of itinerary_id; "followed" tells whether the viewer (my_id,
	 * followed_by or fans_of) follows the user, "friend" whether the user follows the viewer, so a
	 * followed friend is a mutual follow.
	 */
	void userList(Request request) throws IOException {
		String keyword = request.param("keyword");
		String followedBy = request.param("followed_by");
		String fansOf = request.param("fans_of");
		String itinerary = request.param("itinerary_id");
		String viewer = followedBy != null ? followedBy : fansOf != null ? fansOf : request.param("my_id");
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject user : store.rows("user")) {
			String id = user.get("user_id").getAsString();
			boolean found = keyword != null ? contains(user, "nickname", keyword) || contains(user, "mobile", keyword)
					: followedBy != null ? follows(followedBy, id)
					: fansOf != null ? follows(id, fansOf)
					: itinerary != null && store.get("participant", itinerary + "/" + id) != null;
			if (found) {
				JsonObject shown = publicUser(user);
				shown.addProperty("followed", viewer != null && follows(viewer, id));
				shown.addProperty("friend", viewer != null && follows(id, viewer));
				users.add(shown);
			}
		}
		ok(request, page(request, users));
	}

	/** Keeps (on) or drops the row of the table that pairs the two ids, keyed "first/second". */
	void pair(Request request, String table, boolean on, String first, String second) throws IOException {
		String key = request.param(first) + "/" + request.param(second);
		if (on) {
			JsonObject row = new JsonObject();
			row.addProperty(first, request.param(first));
			row.addProperty(second, request.param(second));
			store.put(table, key, row);
		} else {
			store.remove(table, key);
		}
		ok(request, new JsonPrimitive(""));
	}

	/** 0: user_id does not follow follow_id, 1: follows, 2: they follow each other. */
	void followStatus(Request request) throws IOException {
		String me = request.param("user_id");
		String other = request.param("follow_id");
		int status = !follows(me, other) ? 0 : follows(other, me) ? 2 : 1;
		ok(request, new JsonPrimitive(String.valueOf(status)));
	}

	/** How many follows have user_id in the given column: those the user follows, or the fans. */
	void count(Request request, String name, String column) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("retCode", OK);
		reply.addProperty(name, where("follow", column, request.param("user_id")).size());
		request.json(reply);
	}

	/**
	 * Itineraries, not deleted: the public ones by recommend_index (recommend, optionally of one
	 * category), those of the users follower_id follows, of user_id, joined by participant_id,
	 * kept by favorite_of, or whose title holds keyword; the newest first otherwise. Each names its
	 * creator (withCreator).
	 */
	void itineraryList(Request request) throws IOException {
		String followerId = request.param("follower_id");
		String participant = request.param("participant_id");
		String favoriteOf = request.param("favorite_of");
		String keyword = request.param("keyword");
		String owner = request.param("user_id");
		String category = request.param("category");
		boolean recommend = "1".equals(request.param("recommend"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject it : store.rows("itinerary")) {
			String id = it.get("itinerary_id").getAsString();
			String creator = text(it, "user_id");
			boolean open = number(it, "privacy") != 1;
			boolean keep = number(it, "status") != -1
					&& (!recommend || open && (category == null || category.equals(text(it, "category"))))
					&& (followerId == null || open && follows(followerId, creator))
					&& (owner == null || owner.equals(creator))
					&& (participant == null || store.get("participant", id + "/" + participant) != null)
					&& (favoriteOf == null || store.get("favorite", favoriteOf + "/" + id) != null)
					&& (keyword == null || open && contains(it, "title", keyword));
			if (keep) {
				found.add(withCreator(it));
			}
		}
		sort(found, recommend ? "recommend_index" : "create_date");
		ok(request, page(request, found));
	}

	/** A copy of the itinerary or moment with its creator's nickname and avatar. */
	private JsonObject withCreator(JsonObject row) {
		if (row == null) {
			return null;
		}
		JsonObject shown = ItineraryEndpoints.copy(row);
		JsonObject creator = store.get("user", text(row, "user_id"));
		if (creator != null) {
			shown.add("user_nickname", creator.get("nickname"));
			shown.add("user_headimage", creator.get("avatar"));
		}
		return shown;
	}

	/** The invited users (ids separated by commas) take part in the itinerary. */
	void invite(Request request) throws IOException {
		String itinerary = request.param("itinerary_id");
		for (String user : String.valueOf(request.param("participation")).split(",")) {
			if (!user.isEmpty()) {
				JsonObject row = new JsonObject();
				row.addProperty("itinerary_id", itinerary);
				row.addProperty("user_id", user);
				store.put("participant", itinerary + "/" + user, row);
			}
		}
		ok(request, new JsonPrimitive(""));
	}

	void recordList(Request request) throws IOException {
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonObject record : where("itinerary_record", "itinerary_id", request.param("itinerary_id"))) {
			if (text(record, "type").equals(request.param("type"))) {
				records.add(record);
			}
		}
		ok(request, page(request, records));
	}

	/**
	 * Moments, newest first: the recommended ones (by recommend_index), those of follower_id and of
	 * the users follower_id follows, or those of user_id; each with its creator (withCreator), its
	 * pictures (momentImages), whose path is the url that the server serves it at, and, where it has
	 * none, the first picture as its cover (pic_url).
	 */
	void momentList(Request request) throws IOException {
		String followerId = request.param("follower_id");
		String owner = request.param("user_id");
		boolean recommend = "1".equals(request.param("recommend"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject moment : store.rows("moment")) {
			String creator = text(moment, "user_id");
			if ((followerId == null || creator.equals(followerId) || follows(followerId, creator))
					&& (owner == null || owner.equals(creator))) {
				JsonObject shown = withCreator(moment);
				JsonArray images = new JsonArray();
				for (JsonObject image : where("moment_image", "moment_id", text(moment, "moment_id"))) {
					JsonObject picture = ItineraryEndpoints.copy(image);
					picture.addProperty("path", text(image, "url"));
					images.add(picture);
				}
				shown.add("momentImages", images);
				if (text(moment, "pic_url").isEmpty() && images.size() > 0) {
					shown.add("pic_url", images.get(0).getAsJsonObject().get("path"));
				}
				found.add(shown);
			}
		}
		sort(found, recommend ? "recommend_index" : "create_date");
		ok(request, page(request, found));
	}

	/** The messages between the two users, both ways. */
	void chatList(Request request) throws IOException {
		String from = request.param("from_id");
		String to = request.param("to_id");
		List<JsonObject> chat = new ArrayList<JsonObject>();
		for (JsonObject message : store.rows("message")) {
			String sender = text(message, "from_id");
			String receiver = text(message, "to_id");
			if (sender.equals(from) && receiver.equals(to) || sender.equals(to) && receiver.equals(from)) {
				chat.add(message);
			}
		}
		ok(request, page(request, chat));
	}

	void chatSend(Request request) throws IOException {
		JsonObject message = new JsonObject();
		String id = UUID.randomUUID().toString();
		message.addProperty("message_id", id);
		message.addProperty("from_id", request.param("from_id"));
		message.addProperty("to_id", request.param("to_id"));
		message.addProperty("content", request.param("content"));
		message.addProperty("created", System.currentTimeMillis());
		store.put("message", id, message);
		ok(request, new JsonPrimitive(""));
	}

	private boolean follows(String user, String other) {
		return store.get("follow", user + "/" + other) != null;
	}

	private JsonObject userByMobile(String mobile) {
		for (JsonObject user : store.rows("user")) {
			if (text(user, "mobile").equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	private List<JsonObject> where(String table, String column, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : store.rows(table)) {
			if (text(row, column).equals(value) && number(row, "status") != -1) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The rows from offset, at most count of them (all when not given). */
	private static JsonArray page(Request request, List<JsonObject> rows) {
		int offset = (int) SyncEndpoints.number(request.param("offset"));
		String count = request.param("count");
		int end = count == null ? rows.size() : Math.min(rows.size(), offset + Integer.parseInt(count));
		return array(rows.subList(Math.min(offset, end), end));
	}

	/** Largest first: by number when the column holds numbers, else by text. */
	private static void sort(List<JsonObject> rows, final String column) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				JsonElement x = a.get(column);
				JsonElement y = b.get(column);
				if (x != null && y != null && x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber()
						&& y.isJsonPrimitive() && y.getAsJsonPrimitive().isNumber()) {
					return Double.compare(y.getAsDouble(), x.getAsDouble());
				}
				return text(b, column).compareTo(text(a, column));
			}
		});
	}

	private static JsonArray array(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		return array;
	}

	private static JsonObject publicUser(JsonObject user) {
		JsonObject shown = new JsonObject();
		for (Map.Entry<String, JsonElement> field : user.entrySet()) {
			if (!field.getKey().equals("password")) {
				shown.add(field.getKey(), field.getValue());
			}
		}
		return shown;
	}

	private static boolean contains(JsonObject row, String column, String part) {
		return text(row, column).contains(part);
	}

	private static void ok(Request request, JsonElement data) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("retCode", data == null ? REFUSED : OK);
		if (data == null) {
			reply.addProperty("retMsg", "没有找到");
		} else {
			reply.add("data", data);
		}
		request.json(reply);
	}

	private static void refuse(Request request, String why) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("retCode", REFUSED);
		reply.addProperty("retMsg", why);
		request.json(reply);
	}
}
