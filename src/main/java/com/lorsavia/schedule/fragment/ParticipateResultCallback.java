/*
 * Handles the reply to ParticipateCancelListener's request: when the JSON body's success flag is
 * true, it marks the activity's list as changed and returns to the itinerary list. Failed requests
 * and a false flag leave the screen unchanged.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.activity.HomeActivity;

class ParticipateResultCallback extends RequestCallBack<String>{
	/** 外部类  */
	final ParticipateCancelListener listener;
	
	ParticipateResultCallback(ParticipateCancelListener listener) {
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
		boolean success=jsonObject.get("success").getAsBoolean();
		if (success) {
			listener.fragment.activity.setListChanged(true);
			listener.fragment.activity.showFragment(HomeActivity.itineraryTag);			
		}
		
	}
}
