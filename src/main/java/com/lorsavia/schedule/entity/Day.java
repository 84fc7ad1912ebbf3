package com.lorsavia.schedule.entity;

import com.lorsavia.schedule.util.DateUtils;

import java.util.List;

/**
 * One day of an itinerary view: its date ("yyyy-MM-dd"), its number in the trip and its items.
 */
public class Day {

	private String dateStr;
	private String number;
	/**
	 * Null until set; neither constructor creates a list.
	 */
	private List<ItineraryItem> itineraryItemList;

	public Day() {
	}

	public Day(String dateStr) {
		this.dateStr = dateStr;
	}

	/** The weekday of the date, "周一" to "周日". */
	public String getDayOfWeek() {
		// Worked out on each call from dateStr, so it follows setDateStr; dateStr must be
		// yyyy-MM-dd.
		return DateUtils.weekdayName(dateStr);
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public List<ItineraryItem> getItineraryItemList() {
		return itineraryItemList;
	}

	public void setItineraryItemList(List<ItineraryItem> itineraryItemList) {
		this.itineraryItemList = itineraryItemList;
	}
}
