/*
 * Withdraws the user from the featured itinerary in ItineraryGreatShowFragment. It sends a GET
 * request with the user id, the itinerary_id from the bundle and apply set to 0, and passes the
 * reply to ParticipateResultCallback.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.util.UserPrefs;

/**
 * 参与取消监听
 * default
 * 
 */
class ParticipateCancelListener implements OnClickListener {
	/** 外部类  */
	final ItineraryGreatShowFragment fragment;
	
	/** 页面参数  */
	final Bundle bundle;
	
	/**
	 * The bundle must hold itinerary_id when the button is pressed.
	 */
	ParticipateCancelListener(ItineraryGreatShowFragment fragment, Bundle bundle) {
		this.fragment=fragment;
		this.bundle=bundle;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String userId=UserPrefs.getUserId(fragment.activity);
		String itineraryId=bundle.getString("itinerary_id");
		HttpUtils xutils=new HttpUtils();
		String url=ApiConfig.baseUrl+"api/userParticipateIn?user_id="+userId+"&itinerary_id="+itineraryId+"&apply="+0;
		xutils.send(HttpRequest.HttpMethod.GET, url, new ParticipateResultCallback(this));
		// The dialog closes right away; the result is handled later by the callback.
		arg0.dismiss();
	}
	
}
