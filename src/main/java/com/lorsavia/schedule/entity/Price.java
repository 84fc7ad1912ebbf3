/*
 * Holds one amount as four strings with no logic. The value is kept as text, not a number, so
 * callers parse currency_value themselves, and a malformed number shows up only at that point. The
 * class is neither Serializable nor annotated for a table.
 */
package com.lorsavia.schedule.entity;

/**
 * The amount of a spending record and its currency.
 */
public class Price {

	private String currency_name;
	private String currency_code;
	private String currency_value;
	private String currency_unit;

	public String getCurrency_name() {
		return currency_name;
	}

	public void setCurrency_name(String currency_name) {
		this.currency_name = currency_name;
	}

	public String getCurrency_code() {
		return currency_code;
	}

	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}

	public String getCurrency_value() {
		return currency_value;
	}

	public void setCurrency_value(String currency_value) {
		this.currency_value = currency_value;
	}

	public String getCurrency_unit() {
		return currency_unit;
	}

	public void setCurrency_unit(String currency_unit) {
		this.currency_unit = currency_unit;
	}
}
