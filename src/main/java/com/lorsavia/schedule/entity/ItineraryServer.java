/*
 * Mutable bean for one itinerary, field for field the same as ItineraryGreat and likewise free of
 * database annotations; each accessor only reads or assigns its field, so consistency between
 * fields is left to whoever fills the object. Unset numbers read as 0, dirty as false and strings
 * as null.
 */
package com.lorsavia.schedule.entity;

public class ItineraryServer {
	/**
	 * _id and itinerary_id are stored separately; set_id writes only _id and leaves itinerary_id
	 * untouched.
	 */
	private String _id;
	private String itinerary_id;
	private int category;
	private String title;
	/**
	 * create_date, start_date and end_date are strings, so sorting them as text matches date order
	 * only if every writer uses one fixed-width format.
	 */
	private String create_date;
	private String start_date;
	private String end_date;
	private int require_num;
	private int recommend_index;
	private int favorite_num;
	/**
	 * total_days is not derived from the dates; a caller changing end_date must update it too, or
	 * the two disagree.
	 */
	private int total_days;
	private String user_id;
	private String remark;
	private int browser_num;
	private int privacy;
	private int status;
	/**
	 * dirty is only a flag; flipping it triggers nothing in this class.
	 */
	private boolean dirty;
	private long update_time;
	/**
	 * score, recommend_index and the counters are unbounded ints; no range is enforced, and
	 * negative values pass through the setters unchanged.
	 */
	private int score;
	private String background_url;
	private int footmark;
	private int apply;
	
	public String get_id() {
		return _id;
	}
	/**
	 * The parameter is named id but is assigned to _id; there is no separate id field.
	 */
	public void set_id(String id) {
		this._id = id;
	}
	public String getItinerary_id() {
		return itinerary_id;
	}
	public void setItinerary_id(String itinerary_id) {
		this.itinerary_id = itinerary_id;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}

	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public int getFavorite_num() {
		return favorite_num;
	}
	public void setFavorite_num(int favorite_num) {
		this.favorite_num = favorite_num;
	}
	public int getTotal_days() {
		return total_days;
	}
	public void setTotal_days(int total_days) {
		this.total_days = total_days;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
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

	public int getRequire_num() {
		return require_num;
	}
	public void setRequire_num(int require_num) {
		this.require_num = require_num;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getRecommend_index() {
		return recommend_index;
	}
	public void setRecommend_index(int recommend_index) {
		this.recommend_index = recommend_index;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getBrowser_num() {
		return browser_num;
	}
	public void setBrowser_num(int browser_num) {
		this.browser_num = browser_num;
	}
	public int getPrivacy() {
		return privacy;
	}
	public void setPrivacy(int privacy) {
		this.privacy = privacy;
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
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getBackground_url() {
		return background_url;
	}
	public void setBackground_url(String background_url) {
		this.background_url = background_url;
	}
	public void setFootmark(int footmark) {
		this.footmark = footmark;
	}
	public int getFootmark() {
		return footmark;
	}
	public int getApply() {
		return apply;
	}
	public void setApply(int apply) {
		this.apply = apply;
	}
	
	
}
