package com.lorsavia.schedule.activity;

import cn.smssdk.EventHandler;

/**
 * Hands each step of the SMS code to the register screen on its main thread (the SMS service
 * reports from its own thread).
 */
class RegisterSmsHandler extends EventHandler {
	final RegisterActivity activity;

	RegisterSmsHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		// Each event gets its own task, so event, result and data stay together when several
		// arrive.
		activity.runOnUiThread(new SmsStepTask(activity, event, result, data));
	}
}
