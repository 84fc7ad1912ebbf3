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

/**
 * 注册: mobile number, the code the server sends to it, and a password. The new user is logged in.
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

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initViews() {
		super.initViews();
		titleView.setDelegate(new RegisterTitleDelegate(this));
	}

	@Event(R.id.send_code_btn)
	private void onSendCodeClick(View view) {
		String phone = phoneInput.getText().toString().trim();
		if (!ToastUtils.isPhoneNumber(phone)) {
			CommonUtil.showToast(activity, "手机号格式不对");
			return;
		}
		HttpHelper.request(activity, ApiUrls.getSendCodeUrl(phone), false, new SendCodeCallback(this));
	}

	@Event(R.id.register_btn)
	private void onSubmitClick(View view) {
		String phone = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		String pwd = passwordInput.getText().toString();
		if (!ToastUtils.isPhoneNumber(phone)) {
			CommonUtil.showToast(activity, "手机号格式不对");
			return;
		}
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
			CommonUtil.showToast(activity, "验证码或密码不能为空");
			return;
		}
		String password = Encryptor.encrypt(LoginActivity.encryptKey, pwd).trim();
		HttpHelper.request(activity, submitUrl(phone, code, password), false, new SubmitCallback(this));
	}

	protected String submitUrl(String phone, String code, String password) {
		return ApiUrls.getRegisterUrl(phone, code, password);
	}

	/** The server took the form: the new user is the session's. */
	protected void onSubmitted(User user) {
		UserPrefs.saveLogin(activity, user);
		UserHelper.saveUser(activity, user);
		CommonUtil.showToast(activity, "注册成功");
		finish();
	}
}
