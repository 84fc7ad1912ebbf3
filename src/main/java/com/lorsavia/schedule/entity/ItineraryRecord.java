/*
 * Maps one itinerary record with the org.xutils annotations. Here each field names its column
 * through @Column and isId marks the key, unlike the lidroid entities with @Table and @Id. Every
 * member is a plain getter or setter. mPrice is a raw string, so turning it into a Price and back
 * is up to callers. The fixed serialVersionUID lets a whole record go through Java serialization.
 */
package com.lorsavia.schedule.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * A record of an itinerary (type 1 a note, 2 a spending), kept in the xUtils table "itinerary_record";
 * mPrice holds the spending's Price as JSON.
 */
@Table(name = "itinerary_record")
public class ItineraryRecord implements Serializable {

	/**
	 * isId = true makes itinerary_record_id the primary key column; it is a String, so the caller
	 * supplies its value.
	 */
	@Column(name = "itinerary_record_id", isId = true)
	private String itinerary_record_id;
	@Column(name = "itinerary_id")
	private String itinerary_id;
	@Column(name = "title")
	private String title;
	@Column(name = "date")
	private String date;
	/**
	 * Unlike date, create_date is a long rather than a string, so it reads 0 until set.
	 */
	@Column(name = "create_date")
	private long create_date;
	@Column(name = "type")
	private int type;
	/**
	 * consumption_type is a plain int with no values defined here, and it reads 0 when unset.
	 */
	@Column(name = "consumption_type")
	private int consumption_type;
	@Column(name = "lng")
	private String lng;
	@Column(name = "lat")
	private String lat;
	@Column(name = "position_name")
	private String position_name;

	private static final long serialVersionUID = 1L;

	/**
	 * The field name mPrice and the column name "price" differ, so SQL selectors use "price" while
	 * the accessors are getmPrice and setmPrice.
	 */
	@Column(name = "price")
	private String mPrice;

	public String getmPrice() {
		return mPrice;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getItinerary_record_id() {
		return itinerary_record_id;
	}

	public void setItinerary_record_id(String itinerary_record_id) {
		this.itinerary_record_id = itinerary_record_id;
	}

	public String getItinerary_id() {
		return itinerary_id;
	}

	public void setItinerary_id(String itinerary_id) {
		this.itinerary_id = itinerary_id;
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

	public long getCreate_date() {
		return create_date;
	}

	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getConsumption_type() {
		return consumption_type;
	}

	public void setConsumption_type(int consumption_type) {
		this.consumption_type = consumption_type;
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
}
