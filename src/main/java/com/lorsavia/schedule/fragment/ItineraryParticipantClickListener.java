/*
 * Opens the detail screen for a tapped participated itinerary, passing the entry at that position
 * to the activity and showing the featured-itinerary fragment.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lorsavia.schedule.activity.HomeActivity;

/**
 * 参与行程列表点击监听器
 * 
 */
class ItineraryParticipantClickListener implements OnItemClickListener{
	/** 外部类  */
	final ItineraryFragment fragment;

	ItineraryParticipantClickListener(ItineraryFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// ItineraryParticipantCallback clears and refills this list, so position follows its
		// current contents.
		if (null != fragment.itineraryParticipantData) {
			fragment.activity.setItineraryGreat(fragment.itineraryParticipantData.get(position));;
			//展示
			fragment.activity.showFragment(HomeActivity.ITINERARY_GREAT_SHOW_FRAGMENT_TAG);
		}
	}

}
