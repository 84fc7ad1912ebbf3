/*
 * Holds one user as a serializable bean. It can be stored in the user table and passed whole to
 * another screen in an Intent, as FooterListener does. The fields marked @Transient are not
 * columns, so they are not stored in the table and they come back at their defaults when a user is
 * read from it. The getters and setters store and return values as given.
 */
package com.lorsavia.schedule.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import java.io.Serializable;
import java.util.List;

/**
 * A user, kept in the table "user" and read from the server's JSON. The list marks (followed, friend,
 * sort letters, type) and the chat messages come from the server only.
 */
@Table(name = "user")
public class User implements Serializable {

	/**
	 * user_id is the table's primary key, so there is one row per id.
	 */
	@Id
	private String user_id;
	private String user_name;
	private String nickname;
	private String avatar;
	private String sex;
	private String email;
	private String mobile;
	private long update_time;
	private boolean dirty;
	/**
	 * This field is in memory only: a user read from the table starts with false here, whatever
	 * was set before it was saved.
	 */
	@Transient
	private boolean followed;
	@Transient
	private boolean friend;
	@Transient
	private String sortLetters;
	@Transient
	private String suoxie;
	@Transient
	private String utype;
	/**
	 * Java serialization walks this list, so the list and every Message in it must be
	 * serializable, or serializing a User fails.
	 */
	private List<Message> messages;

	/**
	 * Fixed at 1, so a serialized User can still be read after compatible changes to the class; a
	 * different value makes earlier serialized copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getSuoxie() {
		return suoxie;
	}

	public void setSuoxie(String suoxie) {
		this.suoxie = suoxie;
	}

	public String getUtype() {
		return utype;
	}

	public void setUtype(String utype) {
		this.utype = utype;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
}
