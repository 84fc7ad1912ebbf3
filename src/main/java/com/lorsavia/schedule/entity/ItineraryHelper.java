/*
 * Wraps one list of itineraries; the getter hands back that same list object, not a copy.
 */
package com.lorsavia.schedule.entity;

import java.util.List;

/**
 * 封装以实现行程网格的一行
 */
public class ItineraryHelper {
	private List<Itinerary> mList;

	public ItineraryHelper(List<Itinerary> mList) {
		this.mList = mList;
	}

	public List<Itinerary> getmList() {
		return mList;
	}
}
