/*
 * Parses the raw string reply with Gson. When its success field is true, each element of the
 * itinerarys array becomes an ItineraryGreat; the list is stored on the fragment and bound to its
 * list view through a new adapter.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.adapter.ItineraryGreatAdapter;
import com.lorsavia.schedule.entity.ItineraryGreat;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the recommended list from the reply's itinerarys array when success is true.
 */
class RecommendListCallback extends RequestCallBack<String> {
	final ItineraryFragment fragment;

	RecommendListCallback(ItineraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Gson gson = new Gson();
		JsonObject jsonObject = gson.fromJson(responseInfo.result, JsonObject.class);
		// When success is false nothing is stored and the list view keeps its current adapter.
		if (jsonObject.get("success").getAsBoolean()) {
			List<ItineraryGreat> itineraries = new ArrayList<ItineraryGreat>();
			for (JsonElement element : jsonObject.getAsJsonArray("itinerarys")) {
				itineraries.add(gson.fromJson(element, ItineraryGreat.class));
			}
			// The fragment's field and the new adapter are given this same list.
			fragment.greatItineraries = itineraries;
			fragment.greatListView.setAdapter(new ItineraryGreatAdapter(fragment.activity, itineraries));
		}
	}

	/**
	 * Failures are ignored, so whatever list was shown before stays.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
