package com.lorsavia.schedule.entity;

/**
 * The text of a sticky header row in the day agenda.
 */
public class HeaderItem {
	/**
	 * A public field, read and written directly; null until assigned.
	 */
	public String text;
}
