/*
 * Handles the follow request's response: a body that parses to a JSON object with success true
 * shows a success toast. The activity for the toast is reached through the confirm listener, the
 * add-friend listener and the contact adapter.
 */
package com.lorsavia.schedule.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.util.CommonUtil;

class FollowRequestCallback extends RequestCallBack<String> {
	final AddFriendConfirmListener listener;

	FollowRequestCallback(AddFriendConfirmListener listener) {
		this.listener = listener;
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		Gson gs = new Gson();
		String result = responseInfo.result;
		// A null parse result, a missing success key or success false shows nothing.
		JsonObject rst = gs.fromJson(result, JsonObject.class);
		// Throws if the body is not a JSON object.
		if (rst != null && rst.has("success")
				&& rst.getAsJsonPrimitive("success").getAsBoolean())
			CommonUtil.showToast(this.listener.listener.adapter.activity,
					"添加成功");
	}

	public void onFailure(HttpException error, String msg) {
	}
}
