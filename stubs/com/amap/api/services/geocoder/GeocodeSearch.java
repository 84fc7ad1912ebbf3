// Stand-in for the AMap search SDK's GeocodeSearch (reverse geocoding): instead of asking the AMap
// web service, it names a point from the stand-in's list of places (Places). The point lies in the
// district of the nearest place within Places.AREA_METRES; the street is that place's when it lies
// within the query's radius. The answer goes to the listener on the main thread with code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		List<PoiItem> pois = Places.around(query.point, query.radius);
		PoiItem nearest = Places.nearest(query.point);
		final RegeocodeResult result = new RegeocodeResult(nearest == null
				? new RegeocodeAddress("", "", pois)
				: new RegeocodeAddress(Places.address(nearest, !pois.isEmpty()), Places.city(nearest), pois));
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}
}
