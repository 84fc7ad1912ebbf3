/*
 * Carries the generic type ArrayList<ItineraryServerItem> so Gson can turn a JSON array into a
 * typed list for ItineraryDayAdapter.
 */
package com.lorsavia.schedule.adapter;

import com.google.gson.reflect.TypeToken;
import com.lorsavia.schedule.entity.ItineraryServerItem;

import java.util.ArrayList;

class ItineraryServerItemListTypeToken extends
		TypeToken<ArrayList<ItineraryServerItem>> {
	final ItineraryDayAdapter adapter;

	ItineraryServerItemListTypeToken(ItineraryDayAdapter adapter) {
		this.adapter = adapter;
	}
}
