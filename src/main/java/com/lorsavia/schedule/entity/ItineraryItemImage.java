/*
 * Maps one picture of an itinerary item to the lidroid xUtils table. It is keyed by its own
 * itinerary_item_image_id, so one item can own many pictures. It stores both the item id and the
 * itinerary id, so pictures can be selected by either without a join. All members are plain
 * getters and setters: nothing here creates the id, checks the status values or marks the row
 * dirty.
 */
package com.lorsavia.schedule.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A picture of an itinerary item, kept in the table "itinerary_item_image"; status 0 means not uploaded yet, 1 uploaded, -1 deleted.
 */
@Table(name = "itinerary_item_image")
public class ItineraryItemImage {

	/**
	 * Nothing in this class generates the key, so whoever creates a picture row supplies it.
	 */
	@Id
	private String itinerary_item_image_id;
	private String itinerary_item_id;
	private String itinerary_id;
	private String user_id;
	/**
	 * path names the local file and url the uploaded copy. The class sets neither, so a row may
	 * hold one, both or neither, whatever its status.
	 */
	private String path;
	private String file_name;
	private String url;
	private String create_date;
	private int status;
	private long update_time;
	private boolean dirty;

	public String getItinerary_item_image_id() {
		return itinerary_item_image_id;
	}

	public void setItinerary_item_image_id(String itinerary_item_image_id) {
		this.itinerary_item_image_id = itinerary_item_image_id;
	}

	public String getItinerary_item_id() {
		return itinerary_item_id;
	}

	public void setItinerary_item_id(String itinerary_item_id) {
		this.itinerary_item_id = itinerary_item_id;
	}

	public String getItinerary_id() {
		return itinerary_id;
	}

	public void setItinerary_id(String itinerary_id) {
		this.itinerary_id = itinerary_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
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
}
