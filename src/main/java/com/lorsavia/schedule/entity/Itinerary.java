/*
 * Maps one itinerary row for the lidroid xUtils database: @Table names the table, @Id makes
 * itinerary_id the key, and @Transient keeps the creator's nickname and head image out of the
 * table. The no-argument constructor leaves every field at its default, while the title
 * constructor also creates a random id. status, update_time and dirty are plain fields for the
 * code that stores and syncs rows; no method here changes them. The fixed serialVersionUID lets
 * the whole object go through Java serialization.
 */
package com.lorsavia.schedule.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import java.io.Serializable;
import java.util.UUID;

/**
 * An itinerary, kept in the table "itinerary" and sent to the server as JSON. Soft-deleted rows
 * have status -1.
 */
@Table(name = "itinerary")
public class Itinerary implements Serializable {

	/**
	 * Only the title constructor and setItinerary_id fill the key, so an object built with new
	 * Itinerary() carries a null key until one is set.
	 */
	@Id
	private String itinerary_id;
	private String user_id;
	private String title;
	private int category;
	private String create_date;
	private String start_date;
	private String end_date;
	private int total_days;
	private String remark;
	private String img;
	private int privacy;
	private int require_num;
	private int recommend_index;
	private int favorite_num;
	private int browser_num;
	private int score;
	private int status;
	private long update_time;
	private boolean dirty;
	// 创建者的昵称和头像, 由服务器给出
	@Transient
	private String user_nickname;
	@Transient
	private String user_headimage;

	private static final long serialVersionUID = 1L;

	public Itinerary() {
	}

	/** A new itinerary with a fresh id. */
	public Itinerary(String title) {
		// UUID.randomUUID gives a random 36-character id in five hyphenated groups, so ids created
		// on different devices are practically never equal, without asking the server for one.
		this.itinerary_id = UUID.randomUUID().toString();
		this.title = title;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public int getTotal_days() {
		return total_days;
	}

	public void setTotal_days(int total_days) {
		this.total_days = total_days;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getPrivacy() {
		return privacy;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public int getRequire_num() {
		return require_num;
	}

	public void setRequire_num(int require_num) {
		this.require_num = require_num;
	}

	public int getRecommend_index() {
		return recommend_index;
	}

	public void setRecommend_index(int recommend_index) {
		this.recommend_index = recommend_index;
	}

	public int getFavorite_num() {
		return favorite_num;
	}

	public void setFavorite_num(int favorite_num) {
		this.favorite_num = favorite_num;
	}

	public int getBrowser_num() {
		return browser_num;
	}

	public void setBrowser_num(int browser_num) {
		this.browser_num = browser_num;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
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

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_headimage() {
		return user_headimage;
	}
}
