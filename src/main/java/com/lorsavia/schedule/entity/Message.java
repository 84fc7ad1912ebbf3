/*
 * Plain holder for one message: the server fields sit next to four fields that only describe how a
 * screen shows it, all with unchecked getters and setters. Java serialization of a whole message
 * also needs the params map and each of its values to be serializable; otherwise writing the
 * object throws NotSerializableException.
 */
package com.lorsavia.schedule.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * A message from the server (type 1 a friend request, 2 an itinerary invitation). edit, select,
 * msgType and msgAvatar are set by the screens that list them.
 */
public class Message implements Serializable {

	private String message_id;
	private String from_id;
	private String to_id;
	private int type;
	private int status;
	private String content;
	private String send_time;
	/**
	 * send_time is text while created is a long; nothing here keeps the two consistent.
	 */
	private long created;
	/**
	 * Values are typed Object, so callers cast them; the map stays null when no parameters were
	 * set.
	 */
	private Map<String, Object> params;
	/**
	 * edit, select, msgType and msgAvatar read false, false, 0 and null until a screen sets them.
	 */
	private boolean edit;
	private boolean select;
	private int msgType;
	private String msgAvatar;

	private static final long serialVersionUID = 1L;

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public String getTo_id() {
		return to_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgAvatar() {
		return msgAvatar;
	}

	public void setMsgAvatar(String msgAvatar) {
		this.msgAvatar = msgAvatar;
	}
}
