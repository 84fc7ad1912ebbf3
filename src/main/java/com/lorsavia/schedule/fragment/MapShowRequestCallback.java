/*
 * Receives a response body for MapShowFragment, stores it raw in the disk cache under the
 * itinerary's id, then passes it to parseJson. Failures change nothing.
 */
package com.lorsavia.schedule.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.util.DiskCache;

class MapShowRequestCallback extends RequestCallBack<String>{

	final MapShowFragment fragment;
	final DiskCache cache;
	
	MapShowRequestCallback(MapShowFragment fragment, DiskCache cache) {
		this.fragment = fragment;
		this.cache = cache;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		// Caching comes before parsing, so the body is kept even if parseJson throws.
		cache.put(fragment.itinerary.getItinerary_id(), result);
		fragment.parseJson(result);
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
}
