/*
 * Holds one comment as three strings with unchecked getters and setters. The fixed
 * serialVersionUID lets instances go through Java serialization. Each field stays null until its
 * setter is called.
 */
package com.lorsavia.schedule.entity;

import java.io.Serializable;

/**
 * A comment on a moment, optionally a reply to another user.
 */
public class Comment implements Serializable {

	private String user_nickname;
	private String reply_user_nickname;
	private String comment;

	private static final long serialVersionUID = 1L;

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getReply_user_nickname() {
		return reply_user_nickname;
	}

	public void setReply_user_nickname(String reply_user_nickname) {
		this.reply_user_nickname = reply_user_nickname;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
