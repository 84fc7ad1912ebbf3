/*
 * Plain holder for one item of a server reply: seven fields with getters and setters and no logic,
 * with its pictures nested as a list of ItineraryGreatItemImage. It has no @Table or @Id, so
 * unlike ItineraryItem it is not mapped to a local table.
 */
package com.lorsavia.schedule.entity;

import java.util.List;

/**
 * An item of a recommended or joined itinerary, as the server sends it.
 */
public class ItineraryGreatItem {

	/**
	 * date and time stay strings exactly as received; nothing here parses or checks them.
	 */
	private String date;
	private String time;
	private int type;
	private String title;
	private String position_name;
	private String remark;
	private List<ItineraryGreatItemImage> itineraryItemImages;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosition_name() {
		return position_name;
	}

	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<ItineraryGreatItemImage> getItineraryItemImages() {
		return itineraryItemImages;
	}

	public void setItineraryItemImages(List<ItineraryGreatItemImage> itineraryItemImages) {
		this.itineraryItemImages = itineraryItemImages;
	}
}
