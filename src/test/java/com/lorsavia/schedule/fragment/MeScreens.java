package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.G2Screen.row;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.Encryptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** Drives the home screen as a user does: taps, typing, dialog buttons; and server accounts. */
class MeScreens {

	/** The first start, then the home screen. */
	static HomeActivity start() {
		// The first-start setup runs before the activity is built, so the home screen opens as it
		// does after a first start.
		AppSetupTest.firstRun(RuntimeEnvironment.getApplication());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Settles after setup so work the home screen starts is done before a test reads the
		// screen.
		ServerRule.settle();
		return home;
	}

	/** The view with the id on the screen shown (hidden screens keep theirs), or null. */
	static View find(HomeActivity home, int id) {
		return find(home.getWindow().getDecorView(), id);
	}

	private static View find(View view, int id) {
		// A view must have the id and be shown, so a hidden screen that reuses the id is skipped.
		// The search is depth first and the first match wins.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		// For a view that is not a group, the condition fails at once and the search ends with
		// null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void tap(HomeActivity home, int id) {
		// find gives null for a view that is not shown, so tapping a hidden view throws
		// NullPointerException.
		find(home, id).performClick();
		ServerRule.settle();
	}

	static void type(HomeActivity home, int id, String text) {
		((TextView) find(home, id)).setText(text);
	}

	static String text(HomeActivity home, int id) {
		return ((TextView) find(home, id)).getText().toString();
	}

	static boolean shown(HomeActivity home, int id) {
		return find(home, id) != null;
	}

	/** Taps the row at the position of the list with the id. */
	static void pick(HomeActivity home, int id, int position) {
		ListView list = (ListView) find(home, id);
		// No item view is passed, and the position also serves as the row id.
		list.performItemClick(null, position, position);
		ServerRule.settle();
	}

	static void logOut(HomeActivity home) {
		tap(home, R.id.me_layout);
		tap(home, R.id.settings_btn);
		tap(home, R.id.me_setting_exitforlogin);
		// Logging out asks first, so the dialog's positive button confirms it.
		answer(R.id.positiveButton);
	}

	/** Taps a button of the dialog shown last: R.id.positiveButton or R.id.negativeButton. */
	static void answer(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		ServerRule.settle();
	}

	/** Logs in through the login screen, which the me tab shows to a guest. */
	static void logIn(HomeActivity home, String mobile, String password) {
		tap(home, R.id.me_layout);
		type(home, R.id.me_login_username, mobile);
		type(home, R.id.me_login_password, password);
		tap(home, R.id.me_login_login);
	}

	/** The dialog shown last; in it, type into the field with the id. */
	static void typeInDialog(int id, String text) {
		((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
	}

	/** An account as registering makes it on the server; returns the user's row. */
	static JsonObject account(AppServer server, String id, String mobile, String password, String nickname) {
		JsonObject user = row("user_id", id, "mobile", mobile, "nickname", nickname);
		server.store.put("user", id, user);
		server.store.put("account", mobile,
				row("user_id", id, "password", Encryptor.encrypt("YOUR_ENCRYPT_KEY", password).trim()));
		return user;
	}

	/** A friendship f1 on the server: from asked to follow to; approve 1 asked, 2 accepted. */
	static JsonObject friendship(AppServer server, String from, String to, int approve) {
		JsonObject friendship = row("user1", from, "user2", to, "approve", approve);
		// Every friendship has the key f1, so a second call in one test replaces the first.
		server.store.put("friendship", "f1", friendship);
		return friendship;
	}
}
