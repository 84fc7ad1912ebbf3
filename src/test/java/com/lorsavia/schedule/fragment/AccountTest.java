/*
 * Tests the account screens of HomeActivity's me tab under Robolectric against ServerRule's fake
 * server. The MeScreens helpers start the activity, tap and type by view id, read texts and answer
 * dialogs, and account puts a user row on the server. Outcomes are read from the current fragment
 * tag, UserPrefs, the on-screen lists and the latest toast. The tests cover login with the data
 * sync, logout, refused logins, the password's place in the request, and registration with SMS
 * codes.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.Encryptor;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

/** Login, logout and registering with an SMS code, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void logInShowsTheUserOnTheMeTabAndBringsTheirDataAndLogOutReturnsToTheLoginScreen() {
		account(rule.server, "u1", "13800000001", "secret", "小明");
		// These rows belong to u1 on the server only, so seeing them in the lists after login
		// shows that the sync brought them down.
		rule.server.store.put("todo", "t1", row("todo_id", "t1", "user_id", "u1", "title", "订机票", "todo_pid", ""));
		rule.server.store.put("itinerary", "i1", row("itinerary_id", "i1", "user_id", "u1", "title", "杭州", "start_date",
				"2030-01-03", "end_date", "2030-01-05"));
		HomeActivity home = start();

		logIn(home, "13800000001", "secret");

		assertEquals(HomeActivity.meTag, home.getCurrentTag());
		assertEquals("u1", UserPrefs.getUserId(context));
		assertEquals("小明", text(home, R.id.fragment_me_nickname));
		assertEquals("订机票", ((Todo) ((ListView) find(home, R.id.todo_my_list)).getItemAtPosition(0)).getTitle());
		assertEquals("杭州", ((Itinerary) ((ListView) find(home, R.id.itinerary_my_list)).getItemAtPosition(0)).getTitle());
		// A sync that builds its payload closes the database handle that it used; the rows still bind.
		new SyncManager(context).buildSyncPayload();
		ListView itineraries = (ListView) find(home, R.id.itinerary_my_list);
		// A null convertView makes the adapter bind row 0 afresh after the sync closed its
		// database handle.
		itineraries.getAdapter().getView(0, null, itineraries);
		tap(home, R.id.settings_btn);
		tap(home, R.id.me_setting_exitforlogin);
		// Confirms the logout dialog.
		answer(R.id.positiveButton);
		assertFalse(UserPrefs.isLoggedIn(context));
		assertEquals(HomeActivity.meLoginTag, home.getCurrentTag());

		// Another phone renamed the user: logging in again shows the server's nickname.
		rule.server.store.get("user", "u1").addProperty("nickname", "大明");
		logIn(home, "13800000001", "secret");
		assertEquals("大明", text(home, R.id.fragment_me_nickname));
	}

	@Test
	public void aWrongPasswordAndAFailedThirdPartySignInAreReportedAndLeaveTheGuestOut() {
		account(rule.server, "u1", "13800000001", "secret", "小明");
		HomeActivity home = start();

		logIn(home, "13800000001", "guess");

		assertFalse(UserPrefs.isLoggedIn(context));
		assertEquals(HomeActivity.meLoginTag, home.getCurrentTag());
		// A wrong password leaves the guest on the login screen with the "密码错误" toast.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		tap(home, R.id.me_login_qq_icon);
		// The QQ authorization fails in this test and reports "授权失败..."; the guest stays logged
		// out.
		assertEquals("授权失败...", ShadowToast.getTextOfLatestToast());
		assertFalse(UserPrefs.isLoggedIn(context));
	}

	@Test
	public void thePasswordTravelsInThePostBodyAndNotInTheUrl() {
		String[] sent = new String[2];
		// The route records the raw query and the password parameter, then replies 500 so nothing
		// more happens.
		rule.server.route("api/userLogin", r -> {
			sent[0] = r.exchange.getRequestURI().getRawQuery();
			sent[1] = r.param("password");
			r.reply(500, "text/plain", new byte[0]);
		});
		logIn(start(), "13800000001", "secret");
		assertNull(sent[0]);
		// The key literal is the same as the fragment's encryptKey field.
		assertEquals(Encryptor.encrypt("YOUR_ENCRYPT_KEY", "secret").trim(), sent[1]);
	}

	@Test
	public void registeringTakesTheSentCodeNotAWrongOneOrATakenNumberAndLeadsToTheLoginScreen() {
		HomeActivity home = start();
		// The guest's id is kept: register sends it as user_id, and after login the account still
		// has it.
		String guest = UserPrefs.getUserId(context);
		tap(home, R.id.me_layout);
		tap(home, R.id.me_login_register);
		type(home, R.id.me_register_mobile, "13800000002");
		tap(home, R.id.me_register_codetv);
		String code = SMSSDK.sentCodes.get("13800000002");
		type(home, R.id.me_register_password, "secret");

		// The wrong code is chosen to differ from the sent one, so the screen stays on register
		// and no account is made.
		type(home, R.id.me_register_code, code.equals("0000") ? "1111" : "0000");
		tap(home, R.id.me_register_register);
		assertEquals(HomeActivity.meRegisterTag, home.getCurrentTag());
		assertNull(rule.server.store.get("account", "13800000002"));

		type(home, R.id.me_register_code, code);
		tap(home, R.id.me_register_register);
		assertEquals(HomeActivity.meLoginTag, home.getCurrentTag());

		// The number is taken now: the right code for it registers nothing more.
		tap(home, R.id.me_login_register);
		type(home, R.id.me_register_mobile, "13800000002");
		tap(home, R.id.me_register_codetv);
		type(home, R.id.me_register_code, SMSSDK.sentCodes.get("13800000002"));
		type(home, R.id.me_register_password, "other");
		tap(home, R.id.me_register_register);
		// The taken number leaves the screen on register.
		assertEquals(HomeActivity.meRegisterTag, home.getCurrentTag());

		logIn(home, "13800000002", "secret");
		assertTrue(UserPrefs.isLoggedIn(context));
		assertEquals(guest, UserPrefs.getUserId(context));
	}
}
