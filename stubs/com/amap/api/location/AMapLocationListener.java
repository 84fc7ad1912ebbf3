// Stand-in for the AMap location SDK 1.x's AMapLocationListener: an Android LocationListener that is
// also told of AMap's own fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
