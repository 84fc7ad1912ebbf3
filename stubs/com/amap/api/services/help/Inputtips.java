// Stand-in for the AMap search SDK's Inputtips: instead of asking the AMap web service, it gives the
// names of up to ten places of the stand-in's list (Places) that match the typed text, delivered to
// the listener on the main thread with code 0, as the service does.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}

	private static final int MAX_TIPS = 10;

	private final InputtipsListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/** Asks for the tips for keyword in city (empty: the whole country); an empty keyword is refused. */
	public void requestInputtips(String keyword, String city) throws AMapException {
		if (keyword == null || keyword.trim().length() == 0) {
			throw new AMapException("无效的参数 - IllegalArgumentException");
		}
		final List<Tip> tips = new ArrayList<Tip>();
		for (PoiItem place : Places.search(keyword, "", city)) {
			if (tips.size() == MAX_TIPS) {
				break;
			}
			tips.add(new Tip(place.getTitle()));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetInputtips(tips, 0);
			}
		});
	}
}
