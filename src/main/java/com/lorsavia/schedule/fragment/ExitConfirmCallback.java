/*
 * Handles the server reply to ExitConfirmListener's leave request by reading the success flag from
 * the JSON body. On success it updates the applied setting through AccountUtils and returns to the
 * itinerary list. Failures are ignored, so the user stays on the current screen.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.AccountUtils;

/**
 * 退出参与确认回调结果
 * 
 */
class ExitConfirmCallback extends RequestCallBack<String> {
	/** 监听器  */
	final ExitConfirmListener listener;
	
	ExitConfirmCallback(ExitConfirmListener listener) {
		this.listener=listener;
	}


	@Override
	public void onFailure(HttpException arg0, String arg1) {
		
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String result=arg0.result;
		Gson gson=new Gson();
		JsonObject jsonObject=gson.fromJson(result, JsonObject.class);
		// The body must be a JSON object whose success member is a boolean; a false value leaves
		// everything unchanged.
		boolean success=jsonObject.get("success").getAsBoolean();
		if (success) {
			AccountUtils.setApplied(listener.fragment.context, true);
			listener.fragment.context.showFragment(HomeActivity.itineraryTag);
		}
	}
}
