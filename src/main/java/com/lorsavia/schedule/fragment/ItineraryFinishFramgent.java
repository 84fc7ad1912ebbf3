/*
 * Finished itineraries: passes flag 3 so that online entries ending before today are kept, and
 * loads local rows through ItineraryDao.findPastItineraries on the background task.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;

import java.util.List;

@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class ItineraryFinishFramgent extends ItineraryBaseFramgent {

	public ItineraryFinishFramgent() {
		super();
	}

	public ItineraryFinishFramgent(HomeActivity context, boolean isFirst) {
		super(context, isFirst, 3);
	}

	@Override
	public List<Itinerary> getInitDatas(HomeActivity context) {
		return ItineraryDao.findPastItineraries(context);
	}
}
