/*
 * Stores the raw JSON for the adapter's itinerary in DiskCache and passes it to loadItemsFromJson;
 * a failed request changes nothing.
 */
package com.lorsavia.schedule.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.util.DiskCache;

class ItineraryDayCallBack extends RequestCallBack<String>{
	final ItineraryDayAdapter adapter;
	final DiskCache cache;

	ItineraryDayCallBack(ItineraryDayAdapter adapter, DiskCache cache) {
		this.adapter = adapter;
		this.cache = cache;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		// Caching comes before parsing, so the reply is stored under the itinerary id even if
		// parsing then throws.
		cache.put(adapter.itinerary.getItinerary_id(), result);//此处将数据加入缓存
		adapter.loadItemsFromJson(result);
	}

	@Override
	public void onFailure(HttpException error, String errorMsg) {
	}
}
