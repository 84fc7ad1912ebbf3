// Stand-in for the AMap search SDK's PoiItem: one place of the list that the search stand-in
// searches (Places), with its name (title), street address (snippet) and position. The served
// map2d PoiOverlay reads the same three members.
package com.amap.api.services.core;

public class PoiItem {

	final String title;
	final String type;
	final String snippet;
	final String province;
	final String city;
	final String district;
	private final LatLonPoint point;

	PoiItem(String title, String type, String snippet, String province, String city, String district,
			LatLonPoint point) {
		this.title = title;
		this.type = type;
		this.snippet = snippet;
		this.province = province;
		this.city = city;
		this.district = district;
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
