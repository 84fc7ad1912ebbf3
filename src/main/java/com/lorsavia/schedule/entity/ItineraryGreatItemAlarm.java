/*
 * Unannotated holder for one itinerary item alarm, carrying the same fields as ItineraryItemAlarm
 * plus a separate _id; each accessor only reads or assigns its field.
 */
package com.lorsavia.schedule.entity;

public class ItineraryGreatItemAlarm {

	/**
	 * _id and itinerary_item_alarm_id are separate strings; setting one does not change the other.
	 */
	private String _id;
	private String itinerary_item_alarm_id;
	/**
	 * itinerary_item_id is a plain string reference; nothing here checks that a matching item
	 * exists.
	 */
	private String itinerary_item_id;
	/**
	 * alarm_date is text, so scheduling order depends on the string format written by callers.
	 */
	private String alarm_date;
	private int status;
	private long update_time;
	private boolean dirty;
	private String user_id;
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getItinerary_item_alarm_id() {
		return itinerary_item_alarm_id;
	}
	public void setItinerary_item_alarm_id(String itinerary_item_alarm_id) {
		this.itinerary_item_alarm_id = itinerary_item_alarm_id;
	}
	public String getItinerary_item_id() {
		return itinerary_item_id;
	}
	public void setItinerary_item_id(String itinerary_item_id) {
		this.itinerary_item_id = itinerary_item_id;
	}
	public String getAlarm_date() {
		return alarm_date;
	}
	public void setAlarm_date(String alarm_date) {
		this.alarm_date = alarm_date;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
	public boolean isDirty() {
		return dirty;
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
