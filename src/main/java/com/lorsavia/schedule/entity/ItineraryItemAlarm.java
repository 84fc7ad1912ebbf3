/*
 * Alarm attached to an itinerary item, mapped by xUtils to the "itinerary_item_alarm" table;
 * itinerary_item_alarm_id is the key, and the remaining fields are stored as given with no checks
 * in the accessors.
 */
package com.lorsavia.schedule.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="itinerary_item_alarm")
public class ItineraryItemAlarm {

	/**
	 * String key, so the value of this id, not object identity, decides which row a save or update
	 * touches.
	 */
	@Id
	private String itinerary_item_alarm_id;
	/**
	 * No foreign key is declared; the item id is stored as a plain string.
	 */
	private String itinerary_item_id;
	private String alarm_date;
	private int status;
	private long update_time;
	/**
	 * dirty and update_time are independent fields; nothing here sets one when the other changes.
	 */
	private boolean dirty;
	private String user_id;
	
	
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
