package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.CommonUtil;

/**
 * 找回密码: the form of the registration, whose checked SMS code lets a new password be set; then back to login.
 */
public class FindPwdActivity extends RegisterActivity {

	@Override
	public void initViews() {
		// The register form is built first, then retitled and relabelled for a reset.
		super.initViews();
		titleView.setTitleText("找回密码");
		submitButton.setText("重置密码");
	}

	@Override
	protected String submitUrl(String phone, String password) {
		return ApiUrls.getResetPasswordUrl(phone, password);
	}

	@Override
	protected void onSubmitted(User user) {
		// No login is kept here: the user signs in with the new password.
		CommonUtil.showToast(activity, "密码已重置，请登录");
		finishToClass(activity, LoginActivity.class);
	}
}
