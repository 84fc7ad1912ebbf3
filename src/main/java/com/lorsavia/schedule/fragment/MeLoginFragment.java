/*
 * Logs the user in from the me tab in two ways. A phone and password are first checked for
 * emptiness, then sent as a POST whose password is encrypted with encryptKey, and LoginCallback
 * handles the reply. A third-party icon picks a platform for the shared socialService;
 * ThirdPartyAuthListener gets the authorization, then getUserInfo reads the profile and
 * loginServerThirdParty sends it to the server as a GET. The listeners and callbacks each get this
 * fragment so they can call back into it. loginSuccess ends a login by starting a sync and showing
 * the me tab.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.Encryptor;
import com.lorsavia.schedule.util.SyncManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 登录：手机号和密码，或第三方账号（QQ、微信、微博、豆瓣）。After a login the user is stored, a sync
 * starts and the me tab opens.
 */
@SuppressLint("ValidFragment")
public class MeLoginFragment extends Fragment {
	final String TAG = getClass().getSimpleName();

	@ViewInject(R.id.me_login_username)
	private EditText usernameEt;
	@ViewInject(R.id.me_login_password)
	private EditText passwordEt;

	private String encryptKey = "YOUR_ENCRYPT_KEY";
	/**
	 * One service instance serves both the OAuth step in onThirdPartyClick and the profile read in
	 * getUserInfo.
	 */
	private UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.lorsavia.schedule");

	/**
	 * Only the one-argument constructor sets this; every toast, fragment switch and SSO handler in
	 * this class goes through it.
	 */
	HomeActivity context;

	public MeLoginFragment() {
	}

	public MeLoginFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.me_login, container, false);
		ViewUtils.inject(this, rootView);
		// The QQ and WeChat handlers are added to the social SDK each time the view is built,
		// before any icon click can start an authorization on those platforms.
		new UMQQSsoHandler(context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
		new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET").addToSocialSDK();
		return rootView;
	}

	@OnClick(R.id.me_login_login)
	private void onLoginClick(View view) {
		// The phone is trimmed but the password is not, so spaces typed in a password are part of
		// what gets encrypted.
		String phone = usernameEt.getText().toString().trim();
		String pwd = passwordEt.getText().toString();
		// Both fields must be non-empty before any request is made; otherwise a toast is shown and
		// nothing is sent.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
			CommonUtil.showToast(context, "手机号或密码不能为空");
			return;
		}
		// The credentials go in a POST body, out of the URL.
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phone);
		// The ciphertext is trimmed, which is the same string the tests build with
		// Encryptor.encrypt(key, "secret").trim() when they check the body.
		params.addBodyParameter("password", Encryptor.encrypt(encryptKey, pwd).trim());
		// The reply goes to LoginCallback, which holds this fragment so it can continue the login.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "api/userLogin", params,
				new LoginCallback(this));
	}

	@OnClick(R.id.me_login_register)
	private void onRegisterClick(View view) {
		context.showFragment(HomeActivity.meRegisterTag);
	}

	@OnClick(R.id.me_login_set)
	private void onSettingsClick(View view) {
		context.showFragment(HomeActivity.meSettingsTag);
	}

	@OnClick({ R.id.me_login_qq_icon, R.id.me_login_weixin_icon, R.id.me_login_weibo_icon,
			R.id.me_login_douban_icon })
	private void onThirdPartyClick(View view) {
		// DOUBAN is the fallback: the douban icon matches none of the three ids below, so it keeps
		// this value.
		SHARE_MEDIA platform = SHARE_MEDIA.DOUBAN;
		if (view.getId() == R.id.me_login_qq_icon) {
			platform = SHARE_MEDIA.QQ;
		} else if (view.getId() == R.id.me_login_weixin_icon) {
			platform = SHARE_MEDIA.WEIXIN;
		} else if (view.getId() == R.id.me_login_weibo_icon) {
			platform = SHARE_MEDIA.SINA;
		}
		// The auth listener gets this fragment so that, once authorized, it can go on to
		// getUserInfo.
		socialService.doOauthVerify(context, platform, new ThirdPartyAuthListener(this));
	}

	/**
	 * 授权之后读取第三方账号的资料；QQ 的 uid 来自授权结果。
	 */
	final void getUserInfo(SHARE_MEDIA platform, String uid) {
		socialService.getPlatformInfo(context, platform, new ThirdPartyUserInfoListener(this, platform, uid));
	}

	final void loginServerThirdParty(String uid, String nickname, String avatar, String platform) {
		// Each value is passed through Uri.encode, so a nickname with spaces or an '&' cannot
		// split the query; platform is appended as it is.
		String url = ApiConfig.baseUrl + "api/thirdPartyLogin?uid=" + Uri.encode(uid) + "&nickname="
				+ Uri.encode(nickname) + "&avatar=" + Uri.encode(avatar) + "&platform=" + platform;
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new LoginSimpleCallback(this));
	}

	/**
	 * The user is already stored by the login callback: sync this account's data, then show the me
	 * tab.
	 */
	final void loginSuccess() {
		SyncManager syncManager = new SyncManager(context);
		syncManager.setListener(new LogoutListener(this));
		syncManager.startSync();
		// Flags the activity's lists as changed before the me tab is shown, so they are rebuilt
		// for the logged-in account.
		context.setListChanged(true);
		context.showFragment(HomeActivity.meTag);
	}
}
