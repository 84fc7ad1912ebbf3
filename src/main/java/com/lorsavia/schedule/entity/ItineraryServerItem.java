/*
 * Extends ItineraryItem with its own _id and lists of alarms and images; the setters store the
 * given list references, so later changes through either reference show in both.
 */
package com.lorsavia.schedule.entity;

import java.util.List;

public class ItineraryServerItem extends ItineraryItem{

	private String _id;
	/**
	 * Both lists stay null until set.
	 */
	private List<ItineraryItemAlarm> itineraryItemAlarms;
	private List<ItineraryItemImage> itineraryItemImages;
	public List<ItineraryItemAlarm> getItineraryItemAlarms() {
		return itineraryItemAlarms;
	}
	public void setItineraryItemAlarms(List<ItineraryItemAlarm> itineraryItemAlarms) {
		this.itineraryItemAlarms = itineraryItemAlarms;
	}
	public List<ItineraryItemImage> getItineraryItemImages() {
		return itineraryItemImages;
	}
	public void setItineraryItemImages(List<ItineraryItemImage> itineraryItemImages) {
		this.itineraryItemImages = itineraryItemImages;
	}
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
}
