// Stand-in for the AMap location SDK 1.x's AMapLocation: a position fix with the city it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String city;

	AMapLocation(String provider, double latitude, double longitude, String city) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		setTime(System.currentTimeMillis());
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
