/*
 * Subclassing TypeToken keeps the generic argument at run time, so getType reports ArrayList of
 * ItineraryGreatItem for Gson to build the list.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.reflect.TypeToken;
import com.lorsavia.schedule.entity.ItineraryGreatItem;

import java.util.ArrayList;

/**
 * 详情类型
 * 
 */
class ItineraryItemsTypeToken extends
		TypeToken<ArrayList<ItineraryGreatItem>> {
	/** 外部类  */
	final ItineraryItemsCallback callback;
	
	ItineraryItemsTypeToken(ItineraryItemsCallback callback) {
		this.callback=callback;
	}
	
}
