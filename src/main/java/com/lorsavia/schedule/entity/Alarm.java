/*
 * Plain record for one alarm row, mapped by the xUtils database layer to the "alarm" table with
 * alarm_id as the primary key; every other field is read and written only through its paired
 * getter and setter, with no checks.
 */
package com.lorsavia.schedule.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "alarm")
public class Alarm {

	@SuppressWarnings("unused")
	@Id
	private String alarm_id;
	private String schedule_id;
	/**
	 * alarm_date is kept as text, so any ordering or parsing depends on the format callers write.
	 */
	private String alarm_date;
	private int status;
	private long update_time;
	private boolean dirty;
	private String user_id;
	
	public String getAlarm_id() {
		return alarm_id;
	}
	public void setAlarm_id(String alarm_id) {
		this.alarm_id = alarm_id;
	}
	public String getSchedule_id() {
		return schedule_id;
	}
	public void setSchedule_id(String schedule_id) {
		this.schedule_id = schedule_id;
	}
	public String getAlarm_date() {
		return alarm_date;
	}
	public void setAlarm_date(String alarm_date) {
		this.alarm_date = alarm_date;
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
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
