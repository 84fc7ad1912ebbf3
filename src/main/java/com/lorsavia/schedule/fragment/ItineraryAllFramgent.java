/*
 * Lists every itinerary by passing 0 to the base fragment and loading them all through
 * ItineraryDao.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;

import java.util.List;

@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class ItineraryAllFramgent extends ItineraryBaseFramgent{

	public  ItineraryAllFramgent(){}

	public  ItineraryAllFramgent(HomeActivity context,boolean isSingleTitleMode){
		super(context,isSingleTitleMode,0);
	}
	
	// Supplies the base fragment's initial data, unfiltered.
	@Override
	public List<Itinerary> getInitDatas(HomeActivity context) {
		return ItineraryDao.findAllItineraries(context);
	}
	
}
