/*
 * Bundles one list per table for a sync exchange: each field is a list of a single entity type,
 * and the lists are filled through the setters. The first ten lists have both getters and setters.
 * The four record and moment lists are written through setters, and no method here returns them.
 */
package com.lorsavia.schedule.entity;

import java.util.List;

/**
 * The rows that a sync sends to the server and gets back from it, table by table (JSON).
 */
public class Sync {

	/**
	 * No list is created here, and null is never replaced with an empty list. A list that was
	 * never set stays null, so iterating it throws NullPointerException.
	 */
	private List<User> users;
	private List<Itinerary> itinerarys;
	private List<ItineraryItem> itineraryItems;
	private List<ItineraryItemImage> itineraryItemImages;
	private List<Schedule> schedules;
	private List<Todo> todos;
	private List<Alarm> alarms;
	private List<ItineraryItemAlarm> itineraryItemAlarms;
	/**
	 * Pictures travel in lists separate from their owners, so each picture row names its owner
	 * through its own id fields, for example ScheduleImage.schedule_id.
	 */
	private List<ItineraryImage> itineraryImages;
	private List<ScheduleImage> scheduleImages;
	// G2: the records and moments of records.db, with their pictures
	private List<ItineraryRecord> itineraryRecords;
	private List<ItineraryRecordImage> itineraryRecordImages;
	private List<Moment> moments;
	private List<MomentImage> momentImages;

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public List<Itinerary> getItinerarys() {
		return itinerarys;
	}

	public void setItinerarys(List<Itinerary> itinerarys) {
		this.itinerarys = itinerarys;
	}

	public List<ItineraryItem> getItineraryItems() {
		return itineraryItems;
	}

	public void setItineraryItems(List<ItineraryItem> itineraryItems) {
		this.itineraryItems = itineraryItems;
	}

	public List<ItineraryItemImage> getItineraryItemImages() {
		return itineraryItemImages;
	}

	public void setItineraryItemImages(List<ItineraryItemImage> itineraryItemImages) {
		this.itineraryItemImages = itineraryItemImages;
	}

	public List<Schedule> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<Schedule> schedules) {
		this.schedules = schedules;
	}

	public List<Todo> getTodos() {
		return todos;
	}

	public void setTodos(List<Todo> todos) {
		this.todos = todos;
	}

	public List<Alarm> getAlarms() {
		return alarms;
	}

	public void setAlarms(List<Alarm> alarms) {
		this.alarms = alarms;
	}

	public List<ItineraryItemAlarm> getItineraryItemAlarms() {
		return itineraryItemAlarms;
	}

	public void setItineraryItemAlarms(List<ItineraryItemAlarm> itineraryItemAlarms) {
		this.itineraryItemAlarms = itineraryItemAlarms;
	}

	public List<ItineraryImage> getItineraryImages() {
		return itineraryImages;
	}

	public void setItineraryImages(List<ItineraryImage> itineraryImages) {
		this.itineraryImages = itineraryImages;
	}

	public List<ScheduleImage> getScheduleImages() {
		return scheduleImages;
	}

	public void setScheduleImages(List<ScheduleImage> scheduleImages) {
		this.scheduleImages = scheduleImages;
	}

	/**
	 * Setter only: like the other three G2 lists, itineraryRecords is written by callers, but no
	 * getter here reads it back.
	 */
	public void setItineraryRecords(List<ItineraryRecord> itineraryRecords) {
		this.itineraryRecords = itineraryRecords;
	}

	public void setItineraryRecordImages(List<ItineraryRecordImage> itineraryRecordImages) {
		this.itineraryRecordImages = itineraryRecordImages;
	}

	public void setMoments(List<Moment> moments) {
		this.moments = moments;
	}

	public void setMomentImages(List<MomentImage> momentImages) {
		this.momentImages = momentImages;
	}
}
