package com.lorsavia.schedule.entity;

/**
 * A followed user in the friend picker, sorted by the first letter of the nickname.
 */
public class SortUser {

	private String user_id;
	private String nickname;
	private String avatar;
	private String sortLetters;
	private boolean selected;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** The same user (by user_id): the picker finds the participants in its list by it. */
	@Override
	public boolean equals(Object other) {
		// Only user_id counts; nickname, avatar and selected are ignored, so a selected and an
		// unselected copy match.
		return other instanceof SortUser && String.valueOf(user_id).equals(((SortUser) other).user_id);
	}

	@Override
	public int hashCode() {
		// Hashes the same text that equals compares. user_id must not change while the user sits
		// in a hash set or map.
		return String.valueOf(user_id).hashCode();
	}
}
