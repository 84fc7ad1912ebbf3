/*
 * The send button asks SMSSDK to text a code to a valid number. The submit button checks the
 * inputs and asks SMSSDK to verify the code. RegisterSmsHandler receives SMSSDK's events, and
 * onCodeChecked, for an accepted code, encrypts the password and sends the form to submitUrl's
 * address, with SubmitCallback taking the reply. FindPwdActivity reuses this flow, overriding
 * submitUrl and onSubmitted.
 */
package com.lorsavia.schedule.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.Encryptor;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.ToastUtils;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.TitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import cn.smssdk.SMSSDK;

/**
 * 注册: mobile number, the code that the SMS service (SMSSDK) sends to it, and a password; once
 * the service finds the code right, the server takes the form. The new user is logged in.
 */
public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.title_view)
	protected TitleView titleView;
	@ViewInject(R.id.phone_et)
	private EditText phoneInput;
	@ViewInject(R.id.code_et)
	private EditText codeInput;
	@ViewInject(R.id.password_et)
	private EditText passwordInput;
	@ViewInject(R.id.register_btn)
	protected Button submitButton;
	/**
	 * Built with this activity, so while SMSSDK holds it, it holds the activity.
	 */
	private final RegisterSmsHandler smsHandler = new RegisterSmsHandler(this);

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initViews() {
		super.initViews();
		titleView.setDelegate(new RegisterTitleDelegate(this));
		// Paired with the unregister in onDestroy, so SMSSDK drops the handler when the screen
		// ends.
		SMSSDK.registerEventHandler(smsHandler);
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(smsHandler);
		super.onDestroy();
	}

	@Event(R.id.send_code_btn)
	private void onSendCodeClick(View view) {
		String phone = phoneInput.getText().toString().trim();
		if (!ToastUtils.isPhoneNumber(phone)) {
			CommonUtil.showToast(activity, "手机号格式不对");
			return;
		}
		// "86" is the country code, and the same value is passed again when the code is submitted.
		SMSSDK.getVerificationCode("86", phone);
	}

	@Event(R.id.register_btn)
	private void onSubmitClick(View view) {
		String phone = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		// The password is not trimmed, unlike the phone and code, so leading or trailing spaces
		// are part of it.
		String pwd = passwordInput.getText().toString();
		if (!ToastUtils.isPhoneNumber(phone)) {
			CommonUtil.showToast(activity, "手机号格式不对");
			return;
		}
		// A password of spaces passes this check, since only emptiness is tested.
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
			CommonUtil.showToast(activity, "验证码或密码不能为空");
			return;
		}
		SMSSDK.submitVerificationCode("86", phone, code);
	}

	/** The SMS service found the code right: the form goes to the server. */
	final void onCodeChecked() {
		String phone = phoneInput.getText().toString().trim();
		// The untrimmed input is encrypted with LoginActivity's key, and only the encrypted text
		// is trimmed.
		String password = Encryptor.encrypt(LoginActivity.encryptKey, passwordInput.getText().toString()).trim();
		HttpHelper.request(activity, submitUrl(phone, password), false, new SubmitCallback(this));
	}

	/**
	 * Overridden by FindPwdActivity to send the same phone and encrypted password to the reset URL
	 * instead.
	 */
	protected String submitUrl(String phone, String password) {
		return ApiUrls.getRegisterUrl(phone, password);
	}

	/** The server took the form: the new user is the session's. */
	protected void onSubmitted(User user) {
		// The user is kept both as the session login and in UserHelper's store, as LoginCallback
		// does after a login.
		UserPrefs.saveLogin(activity, user);
		UserHelper.saveUser(activity, user);
		CommonUtil.showToast(activity, "注册成功");
		finish();
	}
}
