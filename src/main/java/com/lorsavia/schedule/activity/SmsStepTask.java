package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.util.CommonUtil;

import org.json.JSONObject;

/**
 * One step of the SMS code on the register screen: result -1 is done (event 2: the code was sent,
 * 3: the code is right); otherwise data is a Throwable whose message is JSON with a "detail".
 */
class SmsStepTask implements Runnable {
	final RegisterActivity activity;
	final int event;
	final int result;
	final Object data;

	SmsStepTask(RegisterActivity activity, int event, int result, Object data) {
		this.activity = activity;
		this.event = event;
		this.result = result;
		this.data = data;
	}

	@Override
	public void run() {
		// Any result other than -1 is a failure, whatever the event.
		if (result != -1) {
			String detail;
			try {
				// A data that is not a Throwable, a null message or text that is not JSON all fall
				// to the fixed message below. A missing "detail" gives an empty toast.
				detail = new JSONObject(((Throwable) data).getMessage()).optString("detail");
			} catch (Exception e) {
				detail = "验证码错误";
			}
			CommonUtil.showToast(activity, detail);
		} else if (event == 2) {
			CommonUtil.showToast(activity, "验证码已发送");
		} else if (event == 3) {
			activity.onCodeChecked();
		}
	}
}
