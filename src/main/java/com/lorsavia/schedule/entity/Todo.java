package com.lorsavia.schedule.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A to-do, kept in the table "todo". A sub-to-do has its parent's id in todo_pid; a top one has an
 * empty todo_pid. status 0 is open, 1 done, -1 deleted.
 */
@Table(name = "todo")
public class Todo {

	@Id
	private String todo_id;
	private String title;
	private String important;
	/**
	 * The dates are kept as text, so any comparison of them in a query compares strings, not
	 * dates.
	 */
	private String start_date;
	private String end_date;
	private String complete_date;
	private long update_time;
	private boolean dirty;
	private int status;
	private String user_id;
	private String todo_pid;
	private String remark;

	/**
	 * The empty constructor lets the database layer create an instance and then fill its fields
	 * one by one.
	 */
	public Todo() {
	}

	/**
	 * Takes every field in declaration order. Most of them are Strings, so swapping two, such as
	 * start_date and end_date, still compiles and stores the wrong values.
	 */
	public Todo(String todo_id, String title, String important, String start_date, String end_date,
			String complete_date, long update_time, boolean dirty, int status, String user_id, String todo_pid,
			String remark) {
		this.todo_id = todo_id;
		this.title = title;
		this.important = important;
		this.start_date = start_date;
		this.end_date = end_date;
		this.complete_date = complete_date;
		this.update_time = update_time;
		this.dirty = dirty;
		this.status = status;
		this.user_id = user_id;
		this.todo_pid = todo_pid;
		this.remark = remark;
	}

	public String getTodo_id() {
		return todo_id;
	}

	public void setTodo_id(String todo_id) {
		this.todo_id = todo_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImportant() {
		return important;
	}

	public void setImportant(String important) {
		this.important = important;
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

	public String getComplete_date() {
		return complete_date;
	}

	public void setComplete_date(String complete_date) {
		this.complete_date = complete_date;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTodo_pid() {
		return todo_pid;
	}

	public void setTodo_pid(String todo_pid) {
		this.todo_pid = todo_pid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
