/*
 * Maps one itinerary item to the lidroid xUtils table and gives items a natural order through
 * compareTo. Collections.sort or a sorted set can therefore arrange them without a comparator.
 * Every other member is a plain getter or setter with no checks. status, update_time and dirty are
 * left to the code that syncs rows.
 */
package com.lorsavia.schedule.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One plan item of an itinerary day (source_id is the itinerary's id), kept in the table
 * "itinerary_item". Items order by date, then by sort, as the day lists show them.
 */
@Table(name = "itinerary_item")
public class ItineraryItem implements Comparable<ItineraryItem> {

	@Id
	private String itinerary_item_id;
	private String source_id;
	private String user_id;
	private int type;
	private int category;
	private String title;
	private String date;
	private String time;
	private String start_time;
	private String end_time;
	/**
	 * Boxed Integer, so sort can be null; compareTo counts null as 0.
	 */
	private Integer sort;
	private String remark;
	private String lng;
	private String lat;
	private String position_name;
	private int status;
	private long update_time;
	private boolean dirty;

	@Override
	public int compareTo(ItineraryItem other) {
		// String.valueOf turns a null date into the text "null", so two items with null dates
		// compare equal and fall through to sort instead of throwing. The comparison is by
		// characters, which matches calendar order only for zero-padded forms such as yyyy-MM-dd;
		// an unpadded day 5 would sort after 15 because '5' > '1'.
		int byDate = String.valueOf(date).compareTo(String.valueOf(other.date));
		if (byDate != 0) {
			return byDate;
		}
		// When dates are equal, the difference of the sort values decides. For example, sort 1
		// against 3 gives -2, so the first item comes first. A null sort counts as 0 and ties with
		// an explicit 0, so the result is 0 when both date and sort match.
		return (sort == null ? 0 : sort) - (other.sort == null ? 0 : other.sort);
	}

	public String getItinerary_item_id() {
		return itinerary_item_id;
	}

	public void setItinerary_item_id(String itinerary_item_id) {
		this.itinerary_item_id = itinerary_item_id;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getPosition_name() {
		return position_name;
	}

	public void setPosition_name(String position_name) {
		this.position_name = position_name;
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
