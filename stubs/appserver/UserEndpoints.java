// Stand-in for the app's server: accounts (a phone number and the password hash the app sends, or a
// third-party uid, each kept in "account" with the user it belongs to), the profile (nickname,
// avatar), following (a request in "friendship" that the other user answers, its approve 1 asked, 2
// accepted, 0 refused), messages ("message": to_id, 0 unread, 1 read) and joining an itinerary on an
// invitation ("participant").
package appserver;

import static appserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class UserEndpoints {
	final Store store;

	UserEndpoints(AppServer server) {
		store = server.store;
		server.route("api/userLogin", this::login);
		server.route("api/thirdPartyLogin", this::thirdPartyLogin);
		server.route("api/checkMobile", r -> r.json(SyncEndpoints.result(store.get("account", r.param("mobile")) == null)));
		server.route("api/userRegister", this::register);
		server.route("api/userNickname", this::nickname);
		server.route("api/userAvatar", this::avatar);
		server.route("api/searchUser", this::search);
		server.route("api/matchContacts", this::matchContacts);
		server.route("api/followUser", this::follow);
		server.route("api/followApplications", this::answerFollow);
		server.route("api/getFollowedUser", this::followed);
		server.route("api/getFollowedUserNums", this::followedCount);
		server.route("api/getMessageList", this::messages);
		server.route("api/getMessageNum", this::messageCount);
		server.route("api/messagesSetToRead", r -> setMessages(r, "status", 1));
		server.route("api/messagesRemove", r -> setMessages(r, "removed", 1));
		server.route("api/userParticipateIn", this::participate);
	}

	/** Failure carries "code|text" in message, as the login screen shows it. */
	void login(Request request) throws IOException {
		JsonObject account = store.get("account", request.param("mobile"));
		if (account == null || !account.get("password").getAsString().equals(request.param("password"))) {
			JsonObject reply = SyncEndpoints.result(false);
			reply.addProperty("message", account == null ? "1|该手机号尚未注册" : "2|密码错误");
			request.json(reply);
		} else {
			replyUser(request, account.get("user_id").getAsString());
		}
	}

	/** The first sign-in with a platform's uid makes a user with the platform's nickname and avatar. */
	void thirdPartyLogin(Request request) throws IOException {
		String key = request.param("platform") + "/" + request.param("uid");
		JsonObject account = store.get("account", key);
		if (account == null) {
			JsonObject user = new JsonObject();
			user.addProperty("user_id", UUID.randomUUID().toString());
			user.addProperty("nickname", request.param("nickname"));
			user.addProperty("avatar", request.param("avatar"));
			store.put("user", user.get("user_id").getAsString(), user);
			account = new JsonObject();
			account.add("user_id", user.get("user_id"));
			store.put("account", key, account);
		}
		replyUser(request, account.get("user_id").getAsString());
	}

	/** The phone becomes the account of the device's user, whose nickname it is until one is set. */
	void register(Request request) throws IOException {
		String id = request.param("user_id");
		String mobile = request.param("mobile");
		if (id == null || id.isEmpty() || mobile == null || mobile.isEmpty() || store.get("account", mobile) != null) {
			request.json(SyncEndpoints.result(false));
			return;
		}
		JsonObject user = store.get("user", id);
		user = user == null ? new JsonObject() : user;
		user.addProperty("user_id", id);
		user.addProperty("mobile", mobile);
		if (!user.has("nickname") || user.get("nickname").isJsonNull()) {
			user.addProperty("nickname", mobile);
		}
		store.put("user", id, user);
		JsonObject account = new JsonObject();
		account.addProperty("user_id", id);
		account.addProperty("password", request.param("password"));
		store.put("account", mobile, account);
		replyUser(request, id);
	}

	void nickname(Request request) throws IOException {
		JsonObject user = store.get("user", request.param("user_id"));
		if (user != null) {
			user.addProperty("nickname", request.param("nickname"));
			store.put("user", request.param("user_id"), user);
		}
		request.json(SyncEndpoints.result(user != null));
	}

	/** Keeps the picture under upload/, where SyncEndpoints serves it, as the user's avatar. */
	void avatar(Request request) throws IOException {
		JsonObject user = store.get("user", request.param("user_id"));
		byte[] image = request.file("image");
		if (user == null || image == null) {
			request.json(SyncEndpoints.result(false));
			return;
		}
		String path = "upload/avatar/" + request.param("user_id") + ".jpg";
		store.putFile(path, image);
		user.addProperty("avatar", request.baseUrl() + path);
		store.put("user", request.param("user_id"), user);
		JsonObject reply = SyncEndpoints.result(true);
		reply.add("url", user.get("avatar"));
		request.json(reply);
	}

	/** Other users whose nickname holds the keyword or whose phone is the keyword. */
	void search(Request request) throws IOException {
		String keyword = String.valueOf(request.param("keyword"));
		JsonArray users = new JsonArray();
		for (JsonObject user : store.rows("user")) {
			String id = user.get("user_id").getAsString();
			if (!keyword.isEmpty() && !id.equals(request.param("user_id"))
					&& (text(user, "nickname").contains(keyword) || text(user, "mobile").equals(keyword))) {
				users.add(user);
			}
		}
		replyList(request, "users", users);
	}

	/** Each contact comes back; one whose phone is an account's gets that user and the friendship. */
	void matchContacts(Request request) throws IOException {
		JsonElement sent = new JsonParser().parse(String.valueOf(request.param("contacts")));
		JsonArray contacts = sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
		for (JsonElement element : contacts) {
			JsonObject contact = element.getAsJsonObject();
			JsonObject account = store.get("account", text(contact, "mobile"));
			if (account != null) {
				String id = account.get("user_id").getAsString();
				JsonObject friendship = friendship(request.param("user_id"), id);
				contact.addProperty("user_id", id);
				contact.addProperty("nickname", text(store.get("user", id), "nickname"));
				contact.addProperty("friendship", friendship == null ? 0 : friendship.get("approve").getAsInt());
			}
		}
		replyList(request, "communication", contacts);
	}

	/** Asks user2 to accept user1 as a follower, through a message of type 1; asked once. */
	void follow(Request request) throws IOException {
		String from = request.param("user1");
		String to = request.param("user2");
		JsonObject applicant = store.get("user", from);
		if (applicant == null || store.get("user", to) == null || from.equals(to)) {
			request.json(SyncEndpoints.result(false));
			return;
		}
		JsonObject friendship = friendship(from, to);
		if (friendship == null || friendship.get("approve").getAsInt() == 0) {
			friendship = new JsonObject();
			friendship.addProperty("friendship_id", UUID.randomUUID().toString());
			friendship.addProperty("user1", from);
			friendship.addProperty("user2", to);
			friendship.addProperty("approve", 1);
			store.put("friendship", friendship.get("friendship_id").getAsString(), friendship);
			JsonObject params = new JsonObject();
			params.add("friendship_id", friendship.get("friendship_id"));
			params.addProperty("applicant_id", from);
			sendMessage(from, to, 1, text(applicant, "nickname") + "请求加你为好友", params);
		}
		request.json(SyncEndpoints.result(true));
	}

	/** approve 2 accepts the applicant's request, 0 refuses it. */
	void answerFollow(Request request) throws IOException {
		JsonObject friendship = store.get("friendship", request.param("friendship_id"));
		boolean known = friendship != null && text(friendship, "user1").equals(request.param("applicant_id"))
				&& Arrays.asList("0", "2").contains(request.param("approve"));
		if (known) {
			friendship.addProperty("approve", Integer.parseInt(request.param("approve")));
			store.put("friendship", request.param("friendship_id"), friendship);
		}
		request.json(SyncEndpoints.result(known));
	}

	void followed(Request request) throws IOException {
		JsonArray users = new JsonArray();
		for (String id : followedIds(request.param("user_id"))) {
			users.add(store.get("user", id));
		}
		replyList(request, "users", users);
	}

	void followedCount(Request request) throws IOException {
		JsonObject reply = SyncEndpoints.result(true);
		reply.addProperty("count", followedIds(request.param("user_id")).size());
		request.json(reply);
	}

	/** The user's messages, newest first. */
	void messages(Request request) throws IOException {
		JsonArray messages = new JsonArray();
		for (JsonObject message : inbox(request.param("user_id"))) {
			messages.add(message);
		}
		replyList(request, "messages", messages);
	}

	/** How many of the user's messages have the given status. */
	void messageCount(Request request) throws IOException {
		int num = 0;
		for (JsonObject message : inbox(request.param("user_id"))) {
			num += text(message, "status").equals(request.param("status")) ? 1 : 0;
		}
		JsonObject reply = SyncEndpoints.result(true);
		reply.addProperty("num", num);
		request.json(reply);
	}

	/** Sets a field of each message of message_ids ("id1,id2,"). */
	void setMessages(Request request, String field, int value) throws IOException {
		boolean any = false;
		for (String id : String.valueOf(request.param("message_ids")).split(",")) {
			JsonObject message = store.get("message", id);
			if (message != null) {
				message.addProperty(field, value);
				store.put("message", id, message);
				any = true;
			}
		}
		request.json(SyncEndpoints.result(any));
	}

	/** apply 1 joins the itinerary that sync brought to the server, 0 leaves it. */
	void participate(Request request) throws IOException {
		String itinerary = request.param("itinerary_id");
		String user = request.param("user_id");
		boolean known = store.get("itinerary", itinerary) != null && user != null && !user.isEmpty();
		if (known) {
			JsonObject participant = new JsonObject();
			participant.addProperty("itinerary_id", itinerary);
			participant.addProperty("user_id", user);
			participant.addProperty("apply", "1".equals(request.param("apply")) ? 1 : 0);
			store.put("participant", itinerary + "/" + user, participant);
		}
		request.json(SyncEndpoints.result(known));
	}

	/** A message from a user ("0": the system) to a user; its params' values are strings. */
	void sendMessage(String from, String to, int type, String content, JsonObject params) {
		JsonObject message = new JsonObject();
		message.addProperty("message_id", UUID.randomUUID().toString());
		message.addProperty("from_id", from);
		message.addProperty("to_id", to);
		message.addProperty("type", type);
		message.addProperty("status", 0);
		message.addProperty("content", content);
		message.addProperty("send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		message.addProperty("created", System.currentTimeMillis());
		message.add("params", params);
		store.put("message", message.get("message_id").getAsString(), message);
	}

	private List<JsonObject> inbox(String user) {
		List<JsonObject> inbox = new ArrayList<JsonObject>();
		for (JsonObject message : store.rows("message")) {
			if (text(message, "to_id").equals(user) && !message.has("removed")) {
				inbox.add(0, message);
			}
		}
		return inbox;
	}

	/** The latest friendship in which from asked to follow to, or null. */
	private JsonObject friendship(String from, String to) {
		JsonObject found = null;
		for (JsonObject friendship : store.rows("friendship")) {
			if (text(friendship, "user1").equals(from) && text(friendship, "user2").equals(to)) {
				found = friendship;
			}
		}
		return found;
	}

	private List<String> followedIds(String user) {
		List<String> ids = new ArrayList<String>();
		for (JsonObject friendship : store.rows("friendship")) {
			if (text(friendship, "user1").equals(user) && friendship.get("approve").getAsInt() == 2) {
				ids.add(text(friendship, "user2"));
			}
		}
		return ids;
	}

	private void replyUser(Request request, String id) throws IOException {
		JsonObject reply = SyncEndpoints.result(true);
		reply.add("user", store.get("user", id));
		request.json(reply);
	}

	private static void replyList(Request request, String name, JsonArray list) throws IOException {
		JsonObject reply = SyncEndpoints.result(true);
		reply.add(name, list);
		request.json(reply);
	}
}
