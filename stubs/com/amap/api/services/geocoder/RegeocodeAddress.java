// Stand-in for the AMap search SDK's RegeocodeAddress: the address of a point and the places
// around it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

	private final String formatAddress;
	private final String city;
	private final List<PoiItem> pois;

	RegeocodeAddress(String formatAddress, String city, List<PoiItem> pois) {
		this.formatAddress = formatAddress;
		this.city = city;
		this.pois = pois;
	}

	/** Province, city, district and street, such as 北京市东城区东长安街; empty where the point is unknown. */
	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}

	/** The places within the query's radius, nearest first. */
	public List<PoiItem> getPois() {
		return pois;
	}
}
