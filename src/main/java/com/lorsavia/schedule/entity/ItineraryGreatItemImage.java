package com.lorsavia.schedule.entity;

/**
 * A picture of a recommended itinerary's item, as the server sends it.
 */
public class ItineraryGreatItemImage {

	/**
	 * Kept as the server's text; nothing here checks that it is a valid URL.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
