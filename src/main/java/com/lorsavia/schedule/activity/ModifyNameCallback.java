/*
 * Keeps the nickname that was sent, so success passes exactly that value to onSaved and ignores
 * the response text; failure shows the message and leaves the screen open.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;

class ModifyNameCallback extends HttpCallback<String> {
	final ModifyNameActivity activity;
	final String nickname;

	ModifyNameCallback(ModifyNameActivity activity, String nickname) {
		this.activity = activity;
		this.nickname = nickname;
	}

	@Override
	protected void onSuccess(String entity) {
		activity.onSaved(nickname);
	}

	@Override
	protected void onFailure(String message) {
		CommonUtil.showToast(activity, message);
	}
}
