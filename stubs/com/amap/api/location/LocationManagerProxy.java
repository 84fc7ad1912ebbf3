// Stand-in for the AMap location SDK 1.x's LocationManagerProxy (a positioning device). The position
// comes from a setting: the system property amap.location, "latitude,longitude,city", by default
// Tiananmen in Beijing. A listener that asks for updates gets the fix at once, on the main thread;
// as the position never moves, no later fix passes the distance filter, so none follows.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	private static final String SETTING = "amap.location";
	private static final String DEFAULT_PLACE = "39.908823,116.397470,北京市";

	private static LocationManagerProxy instance;

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	/** Starts updates from provider ("lbs" or "gps") every minTime ms or minDistance metres. */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		// minTime and minDistance are ignored here, and one fix is posted; AMap keeps sending
		// fixes every minTime ms.
		String[] place = System.getProperty(SETTING, DEFAULT_PLACE).split(",");
		final AMapLocation location = new AMapLocation(provider, Double.parseDouble(place[0].trim()),
				Double.parseDouble(place[1].trim()), place.length > 2 ? place[2].trim() : "");
		listeners.add(listener);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	/** Stops every update; the next getInstance gives a new proxy. */
	public void destroy() {
		listeners.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
