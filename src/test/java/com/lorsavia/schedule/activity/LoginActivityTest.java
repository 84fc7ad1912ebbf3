/*
 * Drives LoginActivity and the screens it leads to under Robolectric, against the fake server from
 * ServerRule. Rows are put into rule.server.store before a test so the app's requests find them,
 * and toasts and UserPrefs show the outcome. The helpers logIn and submit type into the form, tap
 * its button and call settle(1), so each assertion sees the reply's result. next taps a link on
 * the login screen, checks that the screen is finishing, and builds the activity it started.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.items;
import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static com.lorsavia.schedule.G2Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.ItineraryHelper;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.AppSetupHelper;
import com.lorsavia.schedule.util.Encryptor;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

/** Login from the user tab, which waits for it; registering and a new password with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Each test gets the fake server and its store from this rule.
	 */
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void guest() {
		// Both run before every test, so each one starts from the same not-logged-in state that
		// makes the header read "点击登录".
		AppSetupHelper.initLocalData(context);
		UserPrefs.initSession(context);
	}

	@Test
	public void fromTheUserTabAWrongPasswordIsRefusedAndTheRightOneLogsInSyncsAndShowsTheUser() throws Exception {
		// The stored password is encrypted exactly as LoginActivity does it, so only "secret"
		// matches and "wrong" is refused.
		rule.server.store.put("user", "u1", row("user_id", "u1", "mobile", "13800000001", "nickname", "小明", "password",
				Encryptor.encrypt(LoginActivity.encryptKey, "secret").trim()));
		// One follow row for u1, which gives the follow count of "1" checked after login.
		rule.server.store.put("follow", "u1/u2", row("user_id", "u1", "follow_id", "u2"));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.tab_user);
		settle(1);
		TextView title = main.findViewById(R.id.user_header).findViewById(R.id.title_ctv);
		assertEquals("点击登录", title.getText().toString());
		title.performClick();
		// The user header opens the login screen for a result; main is paused as it would be while
		// that screen covers it.
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		controller.pause();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();

		logIn(login, "13800000001", "wrong");
		assertEquals("手机号或密码不对", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(UserPrefs.isLoggedIn(context));

		logIn(login, "13800000001", "secret");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast()); // after the sync
		assertTrue(login.isFinishing());
		assertEquals("u1", UserPrefs.getUserId(context));
		assertTrue(UserPrefs.isLoggedIn(context));
		// Robolectric does not pass the result back by itself, so the login's result code and
		// intent are handed to main here; after that the title shows the nickname.
		shadowOf(main).receiveResult(opened.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("小明", title.getText().toString());
		// Back on 我的: the header's counts and the pages are the user's, as on a start.
		controller.resume();
		settle(3);
		assertEquals("1", text(main, R.id.follow_num_tv));
		assertEquals("", ((ItineraryHelper) items(main.findViewById(R.id.pager)).get(0)).getmList().get(0).getItinerary_id()); // 添加活动
		// Logged out (设置 → 退出登录): back on 我的 the guest's header.
		UserPrefs.resetUser(context);
		// Pausing and resuming makes the tab read the user again, now the guest, with follow count
		// "0".
		controller.pause().resume();
		settle(2);
		assertEquals("点击登录", title.getText().toString());
		assertEquals("0", text(main, R.id.follow_num_tv));
	}

	@Test
	public void thePasswordTravelsInThePostBodyAndNotInTheUrl() throws Exception {
		String[] sent = new String[2];
		// This route takes over api/login: it records the raw query and the password parameter,
		// then replies 500 so the login goes no further.
		rule.server.route("api/login", r -> {
			sent[0] = r.exchange.getRequestURI().getRawQuery();
			sent[1] = r.param("password");
			r.reply(500, "text/plain", new byte[0]);
		});
		logIn(Robolectric.setupActivity(LoginActivity.class), "13800000001", "secret");
		// A null raw query means the URL had no query part at all, so the password was sent only
		// in the body.
		assertNull(sent[0]);
		assertEquals(Encryptor.encrypt(LoginActivity.encryptKey, "secret").trim(), sent[1]);
	}

	@Test
	public void offlineThenEmptyThenPhoneFormatAreCheckedBeforeAnyRequest() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app offline; even with both fields empty the offline
		// message comes first.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		logIn(login, "", "");
		assertEquals("没有网络，请连网再登录！", ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		logIn(login, "13800000001", "");
		assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
		// Three spaces get the format message rather than the empty one.
		logIn(login, "   ", "secret");
		assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
		// The dialog never showed, so none of these checks started a request.
		assertFalse(login.loadingDialog.isShowing());
	}

	@Test
	public void registerWithTheSmsCodeThenSetANewPasswordAndLogInWithIt() throws Exception {
		RegisterActivity register = next(Robolectric.setupActivity(LoginActivity.class), R.id.register_tv, RegisterActivity.class);
		type(register, R.id.phone_et, "13800000002");
		click(register, R.id.send_code_btn);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		String code = SMSSDK.sentCodes.get("13800000002");
		// The wrong code is chosen to differ from the one sent: "1111" if the sent code is "0000",
		// otherwise "0000".
		submit(register, code.equals("0000") ? "1111" : "0000", "secret");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(UserPrefs.isLoggedIn(context));
		submit(register, code, "secret");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(UserPrefs.isLoggedIn(context));
		assertEquals("13800000002", UserHelper.getUser(context, UserPrefs.getUserId(context)).getMobile());

		// The forgot-password link leads to FindPwdActivity, which resets the password with a
		// fresh SMS code for the same number.
		FindPwdActivity find = next(Robolectric.setupActivity(LoginActivity.class), R.id.forgotpwd_tv, FindPwdActivity.class);
		type(find, R.id.phone_et, "13800000002");
		click(find, R.id.send_code_btn);
		submit(find, SMSSDK.sentCodes.get("13800000002"), "changed");
		// After the reset, the next screen started is a login screen, built from that intent to
		// log in with the new password.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
		logIn(login, "13800000002", "changed");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** A tap on the login screen that closes it and opens the next screen. */
	private static <T extends Activity> T next(LoginActivity login, int viewId, Class<T> type) throws Exception {
		click(login, viewId);
		assertTrue(login.isFinishing());
		return Robolectric.buildActivity(type, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/**
	 * Also called with a FindPwdActivity, so the code_et, password_et and register_btn ids serve
	 * both forms.
	 */
	private static void submit(RegisterActivity form, String code, String password) throws Exception {
		type(form, R.id.code_et, code);
		type(form, R.id.password_et, password);
		click(form, R.id.register_btn);
		settle(1);
	}

	private static void logIn(LoginActivity login, String phone, String password) throws Exception {
		type(login, R.id.name_et, phone);
		type(login, R.id.password_et, password);
		click(login, R.id.login_btn);
		settle(1);
	}
}
