/*
 * Upcoming itineraries: passes flag 2 so that online entries starting after today are kept, and
 * loads local rows through ItineraryDao.findUpcomingItineraries on the background task.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;

import java.util.List;

/**
 * 未来行程
 */
@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class ItineraryPlanFramgent extends ItineraryBaseFramgent {

	public ItineraryPlanFramgent() {
		super();
	}

	public ItineraryPlanFramgent(HomeActivity context, boolean isFirst) {
		super(context, isFirst, 2);
	}

	@Override
	public List<Itinerary> getInitDatas(HomeActivity context) {
		return ItineraryDao.findUpcomingItineraries(context);
	}

}
