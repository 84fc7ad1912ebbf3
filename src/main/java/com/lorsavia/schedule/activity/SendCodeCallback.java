package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;

class SendCodeCallback extends HttpCallback<String> {
	final RegisterActivity activity;

	SendCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String entity) {
		CommonUtil.showToast(activity, "验证码已发送");
	}

	@Override
	protected void onFailure(String message) {
		CommonUtil.showToast(activity, message);
	}
}
