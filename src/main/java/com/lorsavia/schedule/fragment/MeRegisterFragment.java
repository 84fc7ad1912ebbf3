/*
 * Registers a phone number from the me tab in several steps. Tapping for a code starts a countdown
 * on codeTv and asks SMSSDK to send a code; SmsEventHandler receives SMSSDK's events and sets
 * ready. The register tap then submits the typed code to SMSSDK. After the code is accepted,
 * getcode asks the server whether the number can be registered, register posts the account, and
 * registerSuccess goes to the login screen. Each step's reply comes back through a callback that
 * holds this fragment.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import com.lorsavia.schedule.util.UserPrefs;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 注册：短信验证码（SMSSDK）核对之后，服务器确认手机号，再注册；成功后去登录。
 */
@SuppressLint("ValidFragment")
public class MeRegisterFragment extends Fragment {

	@ViewInject(R.id.me_register_mobile)
	private EditText mobileEt;
	@ViewInject(R.id.me_register_code)
	private EditText codeEt;
	@ViewInject(R.id.me_register_codetv)
	private TextView codeTv;
	@ViewInject(R.id.me_register_password)
	private EditText passwordEt;

	// Set once SMSSDK reports the code sent; the code can only be checked after that.
	boolean ready;
	/**
	 * The same key literal as the login fragment, so a password registered here encrypts to what
	 * login sends.
	 */
	private String encryptKey = "YOUR_ENCRYPT_KEY";
	private EventHandler smsEventHandler;

	HomeActivity context;

	public MeRegisterFragment() {
	}

	public MeRegisterFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.me_register, container, false);
		ViewUtils.inject(this, rootView);
		// The handler is kept in a field so that onDestroy can unregister the same instance.
		smsEventHandler = new SmsEventHandler(this);
		SMSSDK.registerEventHandler(smsEventHandler);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops SMSSDK from delivering events to this fragment after it is
		// destroyed.
		SMSSDK.unregisterEventHandler(smsEventHandler);
	}

	@OnClick(R.id.me_register_codetv)
	private void onGetCodeClick(View view) {
		String mobile = mobileEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			CommonUtil.showToast(context, "请输入手机号");
			return;
		}
		// The countdown starts before the request, so codeTv begins counting even if the send
		// later fails.
		new VerifyCodeCountDownTimer(codeTv).start();
		// The number is always sent with the "86" country code.
		SMSSDK.getVerificationCode("86", mobile);
	}

	@OnClick(R.id.me_register_register)
	private void onRegisterClick(View view) {
		// Before a code is sent there is nothing to check the typed code against, so the user is
		// told to get one first.
		if (!ready) {
			CommonUtil.showToast(context, "请先获取验证码");
			return;
		}
		if (TextUtils.isEmpty(codeEt.getText()) || TextUtils.isEmpty(passwordEt.getText())) {
			CommonUtil.showToast(context, "验证码或密码不能为空");
			return;
		}
		// The mobile is read from the field again at submit time, not kept from the code request.
		SMSSDK.submitVerificationCode("86", mobileEt.getText().toString().trim(), codeEt.getText().toString().trim());
	}

	/**
	 * 验证码正确之后，由服务器确认这个手机号还可以注册。
	 */
	final void getcode() {
		String url = ApiConfig.baseUrl + "api/checkMobile?mobile=" + mobileEt.getText().toString().trim();
		// RegisterVerifyCallback receives the server's answer about whether the number is free.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RegisterVerifyCallback(this));
	}

	/**
	 * Registers the phone under this device's user id, so the data made before registering stays
	 * with the account.
	 */
	final void register() {
		// The credentials go in a POST body, out of the URL.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserPrefs.getUserId(context));
		params.addBodyParameter("mobile", mobileEt.getText().toString().trim());
		// As at login, the password is encrypted untrimmed and the ciphertext is trimmed.
		params.addBodyParameter("password", Encryptor.encrypt(encryptKey, passwordEt.getText().toString()).trim());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "api/userRegister", params,
				new RegisterCallback(this));
	}

	final void registerSuccess() {
		// Registering does not log in; the user lands on the login screen and logs in there.
		context.showFragment(HomeActivity.meLoginTag);
	}
}
