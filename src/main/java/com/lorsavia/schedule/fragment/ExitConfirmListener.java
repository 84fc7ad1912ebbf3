/*
 * Confirm button of the leave-participation prompt in ItineraryShowFragment: it sends a GET
 * request with the user and itinerary ids and apply set to 0, and hands the reply to
 * ExitConfirmCallback.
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
 * 退出参与确认监听器
 * default
 * 
 */
class ExitConfirmListener implements OnClickListener {
	/** 外部类  */
	final ItineraryShowFragment fragment;
	
	/** 页面参数  */
	final Bundle bundle;
	
	/**
	 * The bundle must carry itinerary_id; it is read only when the button is clicked.
	 */
	ExitConfirmListener(ItineraryShowFragment fragment, Bundle bundle) {
		this.fragment=fragment;
		this.bundle=bundle;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		String userId=UserPrefs.getUserId(fragment.context);
		String itineraryId=bundle.getString("itinerary_id");
		HttpUtils xutils= new HttpUtils();
		// For user u1 and itinerary 7 the query ends in user_id=u1&itinerary_id=7&apply=0.
		String url=ApiConfig.baseUrl+"api/userParticipateIn?user_id="+userId+"&itinerary_id="+itineraryId+"&apply="+0;
		xutils.send(HttpRequest.HttpMethod.GET, url,new ExitConfirmCallback(this));
		// The dialog closes as soon as the request is sent, before the callback handles any reply.
		dialog.dismiss();
	}
	
}
