/*
 * Handles the itinerary list request for ItineraryBaseFramgent. A reply is saved to the cache
 * under itineraryJsonStr before it is parsed with the fragment's flag, while a failure only closes
 * the loading dialog.
 */
package com.lorsavia.schedule.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 行程列表结果回调
 * 
 */
class ItineraryListCallback extends RequestCallBack<String> {
	/** 外部类  */
	final ItineraryBaseFramgent fragment;
	
	ItineraryListCallback(ItineraryBaseFramgent fragment) {
		this.fragment=fragment;
	}



	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result=responseInfo.result;
		// Caching first keeps the raw text even if parsing stops partway.
		fragment.mCache.put("itineraryJsonStr", result);
		fragment.parseJson(result, fragment.flag);
	}

	@Override
	public void onFailure(HttpException ARG0, String ARG1) {
		fragment.loadingDialog.dismiss();
	}
	
}
