/*
 * Current itineraries: passes flag 1 so that online entries spanning today are kept, and loads
 * local rows through ItineraryDao.findCurrentItineraries on the background task.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;

import java.util.List;

/**
 * 当前行程
 */
@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class ItineraryGoingFramgent extends ItineraryBaseFramgent {

	public ItineraryGoingFramgent() {
		super();
	}

	public ItineraryGoingFramgent(HomeActivity context, boolean isFirst) {
		super(context, isFirst, 1);
	}

	@Override
	public List<Itinerary> getInitDatas(HomeActivity context) {
		return ItineraryDao.findCurrentItineraries(context);
	}

}
