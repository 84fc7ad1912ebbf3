/*
 * Gson type token for ArrayList<ItineraryItem>, letting Gson deserialize a JSON array into that
 * generic list type.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.reflect.TypeToken;
import com.lorsavia.schedule.entity.ItineraryItem;

import java.util.ArrayList;

class ItineraryItemListTypeToken extends TypeToken<ArrayList<ItineraryItem>>{
	
	final MapShowFragment fragment;
	
	ItineraryItemListTypeToken(MapShowFragment fragment) {
		this.fragment = fragment;
	}
}
