/*
 * Reports the server result of a nickname change for MeInfoFragment. Gson parses the body, and a
 * confirmation toast appears only when success is true. A false flag or a failed request shows
 * nothing and changes no state.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.util.CommonUtil;

class NicknameUpdateCallback extends RequestCallBack<String> {
	
	final MeInfoFragment fragment;

	NicknameUpdateCallback(MeInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject jo = gson.fromJson(result, JsonObject.class);
		JsonPrimitive jop = jo.getAsJsonPrimitive("success");
		if (jop.getAsBoolean()) {
			CommonUtil.showToast(fragment.context, "昵称修改成功");
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
