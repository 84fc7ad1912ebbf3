/*
 * Receives the item list for a featured itinerary and converts its itineraryItems array into
 * ItineraryGreatItem objects with ItineraryItemsTypeToken. It stores them on
 * ItineraryGreatShowFragment and asks the fragment to draw the days. Failed requests are ignored.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 精品行程详情项目列表结果回调
 * default
 * 
 */
class ItineraryItemsCallback extends RequestCallBack<String> {
	/** 外部类  */
	final ItineraryGreatShowFragment fragment;
	
	ItineraryItemsCallback(ItineraryGreatShowFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onFailure(HttpException ARG0, String ARG1) {
	}


	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result=responseInfo.result;
		Gson gson=new Gson();
		JsonObject jsonObject=gson.fromJson(result, JsonObject.class);
		boolean success=jsonObject.get("success").getAsBoolean();
		// The array is read before the success check, but it is converted only when success is
		// true.
		JsonArray jsonArray=jsonObject.getAsJsonArray("itineraryItems");
		Type type=new ItineraryItemsTypeToken(this).getType();
		if (success) {
			// The raw List cast is needed because the element type is known only at run time;
			// showDays receives the same list that was just stored.
			fragment.greatItems=(List) gson.fromJson(jsonArray, type);
			fragment.showDays(fragment.greatItems);
		}
	}
	
}
