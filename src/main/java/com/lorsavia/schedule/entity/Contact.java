/*
 * Plain holder for one contact: every field is private with a matching getter and setter and no
 * checks, so values come back exactly as stored. Unlike Comment, it is not Serializable.
 */
package com.lorsavia.schedule.entity;

/**
 * A phone contact; friendship 2 means the user behind it is already a friend.
 */
public class Contact {

	/**
	 * Boxed Long, so contactid and photoId can be null when no id was given; unboxing a null one
	 * into a long throws NullPointerException.
	 */
	private Long contactid;
	private Long photoId;
	private String name;
	private String mobile;
	private String nickname;
	private String user_id;
	/**
	 * A primitive int, so an unset friendship reads 0 rather than null.
	 */
	private int friendship;
	private String sortLetters;

	public Long getContactid() {
		return contactid;
	}

	public void setContactid(Long contactid) {
		this.contactid = contactid;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getFriendship() {
		return friendship;
	}

	public void setFriendship(int friendship) {
		this.friendship = friendship;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
