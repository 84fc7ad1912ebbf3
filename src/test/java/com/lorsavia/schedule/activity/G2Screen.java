package com.lorsavia.schedule.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.AppSetupHelper;
import com.lorsavia.schedule.util.UserPrefs;

import java.time.Duration;

/** What the tests of the G2 screens do as a user: tap, type, wait for the server's replies. */
final class G2Screen {
	private G2Screen() {
	}

	/** A tap; xUtils 3 drops a tap that comes within 300 ms (on the machine's clock) of the one before. */
	static void click(Activity screen, int id) {
		try {
			Thread.sleep(350);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(id).performClick();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Lets the screens' delayed loads start, their requests end and their replies show. */
	static void settle() {
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			ServerRule.settle();
		}
	}

	/** The session is the user's, kept on this device, as after a login. */
	static User logIn(Context context, String id, String nickname, String mobile) {
		User user = new User();
		user.setUser_id(id);
		user.setNickname(nickname);
		user.setMobile(mobile);
		AppSetupHelper.initLocalData(context);
		UserPrefs.saveLogin(context, user);
		UserHelper.saveUser(context, user);
		return user;
	}

	static JsonObject row(String... pairs) {
		JsonObject row = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			row.addProperty(pairs[i], pairs[i + 1]);
		}
		return row;
	}
}
