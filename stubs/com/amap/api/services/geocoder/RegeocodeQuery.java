// Stand-in for the AMap search SDK's RegeocodeQuery: a point to name, the radius in metres within
// which places around it are listed, and its coordinate system ("autonavi", AMap's own, or "gps"; the
// stand-in's places are in AMap's own).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	final LatLonPoint point;
	final float radius;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		// latLonType is dropped, so a "gps" point is searched unconverted; AMap converts it first.
		this.radius = radius;
	}
}
