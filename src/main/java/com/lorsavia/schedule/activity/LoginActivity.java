/*
 * Logs in with a phone number and password. onLoginClick checks the network, empty fields and the
 * phone format, ending any failed check with a toast. It then encrypts the password and sends it
 * with the device's push registration id. onBack starts a SyncManager sync and attaches a
 * listener. showMessageAndFinish shows a message, closes the loading dialog and finishes, setting
 * RESULT_OK only on success. The register and forgot-password links hand off through
 * finishToClass.
 */
package com.lorsavia.schedule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.Encryptor;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.NetworkUtil;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.ToastUtils;
import com.lorsavia.schedule.view.LoadingDialog;
import com.umeng.message.UmengRegistrar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.bg_iv)
	private ImageView backgroundView;
	
	@ViewInject(R.id.name_et)
	private EditText nameInput;
	
	@ViewInject(R.id.password_et)
	private EditText passwordInput;
	
	/**
	 * Created in initViews and shown just before the login request; showMessageAndFinish dismisses
	 * it.
	 */
	LoadingDialog loadingDialog;
	
	/**
	 * Key that Encryptor.encrypt uses for the password.
	 */
	static final String encryptKey = "YOUR_ENCRYPT_KEY";
	
	/** Opens the login screen from a screen that waits for its result. */
	public static void startLoginForResult(Context context, int requestCode) {
		((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), requestCode);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initViews() {
		super.initViews();
		ImageDisplayUtil.displayImage("drawable://" + R.drawable.emoji_11, backgroundView);
		loadingDialog = new LoadingDialog(activity);
	}

	@Event(R.id.back_iv)
	private void onBackClick(View view) {
		this.finish();
	}
	
	@Event(R.id.login_btn)
	private void onLoginClick(View view) {
		if(!NetworkUtil.isNetworkAvailable(activity)) {
			CommonUtil.showToast(activity, "没有网络，请连网再登录！");
			return;
		}
		String phone = nameInput.getText().toString();
		String pwd = passwordInput.getText().toString();
		// The emptiness check runs on the raw text; the phone is trimmed only afterwards, and the
		// password is encrypted untrimmed.
		if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
			CommonUtil.showToast(activity, "手机号或密码不能为空");
			return;
		}
		String name = phone.trim();
		boolean isPhoneNum = ToastUtils.isPhoneNumber(name);
		if (!isPhoneNum) {
			CommonUtil.showToast(activity, "手机号格式不对");
			return;
		}
		
		// The password is encrypted with the key and trimmed, then URL-encoded into the request's
		// URL, whose parameters HttpHelper sends in the POST body.
		String md5password = Encryptor.encrypt(encryptKey, pwd).trim();
		// Registration id from the push library, sent along with the login.
		String device_token = UmengRegistrar.getRegistrationId(activity);
		String encodename = Uri.encode(md5password);
		String url = ApiUrls.getLoginUrl(name, encodename, device_token);
		loadingDialog.show();
		HttpHelper.request(activity, url, false, new LoginCallback(this));
	}
	
	final void onBack() {
		SyncManager task = new SyncManager(activity);
		task.startSync();
		// The listener is attached after startSync has been called.
		task.setListener(new LoginSyncListener(this));
	}
	
	@Event(R.id.register_tv)
	private void onRegisterClick(View view) {
		finishToClass(activity, RegisterActivity.class);
	}
	
	@Event(R.id.forgotpwd_tv)
	private void onForgotPwdClick(View view) {
		finishToClass(activity, FindPwdActivity.class);
	}
	
	final void showMessageAndFinish(String message, boolean success) {
		CommonUtil.showToast(activity, message);
		// The dialog is dismissed only if it is still showing.
		if(loadingDialog.isShowing())
			loadingDialog.dismiss();
		// The activity finishes either way; a screen that asked for the login learns of a success
		// (the user tab hands the result to its pages too, which read its extras).
		if (success)
			setResult(RESULT_OK, new Intent());
		this.activity.finish();
	}
}
