package com.lorsavia.schedule.entity;

/**
 * An advertisement of the index page's banner.
 */
public class Advertisement {

	/**
	 * The URL of the banner picture for this advertisement.
	 */
	private String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
