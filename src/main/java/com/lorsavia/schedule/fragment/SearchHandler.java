/*
 * Filters ItineraryBaseFramgent's local and online itinerary lists by the key given at
 * construction whenever a message arrives. It then installs the results on both adapters and
 * refreshes the layout. The key is fixed, so each new search needs a new handler.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.CommonUtil;

import java.util.LinkedList;

class SearchHandler extends Handler {
	/** 外部类  */
	final ItineraryBaseFramgent fragment;
	
	/** 关键字  */
	final String key;
	
	SearchHandler(ItineraryBaseFramgent fragment, String key) {
		this.fragment = fragment;
		this.key=key;
	}
	
	@Override
	public void handleMessage(Message msg) {
		LinkedList<Itinerary> itineraryList=new LinkedList<Itinerary>();
		LinkedList<Itinerary> itineraryOnlineList=new LinkedList<Itinerary>();
		// An empty key restores the full source lists themselves, not copies, and hides the
		// keyboard.
		if (TextUtils.isEmpty(key)) {
			CommonUtil.hideKeyboard((Activity)fragment.context);
			itineraryList=fragment.sourceDatas;
			itineraryOnlineList=fragment.sourceOnlineDatas;
		} else {
			for (Itinerary itinerary : fragment.sourceDatas) {
				// Matching is a case-sensitive substring test: the key Tok matches Tokyo trip but
				// not tokyo.
				if (itinerary.getTitle().indexOf(key)!=-1) {
					itineraryList.add(itinerary);
				}
			}
			for (Itinerary itinerary : fragment.sourceOnlineDatas) {
				if (itinerary.getTitle().indexOf(key)!=-1) {
					itineraryOnlineList.add(itinerary);
				}
			}
		}
		// Data fields and adapters are updated together so the row positions used by the click
		// listeners match what is displayed.
		fragment.datas=itineraryList;
		fragment.adapter.setItineraries(itineraryList);
		fragment.onLineDatas=itineraryOnlineList;
		fragment.onLineAdapter.setItineraries(itineraryOnlineList);
		fragment.setLayout();
		if (fragment.datas.size()+fragment.onLineDatas.size()==0) {
		}
	}

}
