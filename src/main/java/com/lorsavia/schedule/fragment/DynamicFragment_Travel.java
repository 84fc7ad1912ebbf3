/*
 * Shows the user's dynamic itinerary list. initData schedules ShowItinerariesTask one second later
 * on threadHandle. showItinerarys requests the first 20 itineraries for the user, and
 * ItinerariesCallback receives the response. initWidget attaches only the refresh listener; the
 * item and list listeners come through setClick.
 */
package com.lorsavia.schedule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.ItineraryListView;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.UserPrefs;

import org.xutils.view.annotation.ViewInject;

public class DynamicFragment_Travel extends BaseSupportFragment {

    @ViewInject(R.id.itinerary_list)
    ItineraryListView itineraryListView;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(aty, R.layout.frag_dynamic_travel, null);
        return rootView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        itineraryListView.setOnRefreshLoadListener(new ItineraryRefreshListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        threadHandle.postDelayed(new ShowItinerariesTask(this), 1000);
    }

    final void showItinerarys(){
        String url = ApiUrls.getDynamicItineraryListUrl(0, 20, UserPrefs.getUserId(aty));
        HttpHelper.request(aty, url, true, new ItinerariesCallback(this));
    }

    /**
     * The item click and list listeners are not set by initWidget; they take effect only once this
     * method is called.
     */
    final void setClick(){
        itineraryListView.setOnItemClickListener(new TravelItemClickListener(this));
        itineraryListView.setOnListener(new ItineraryListener(this));
    }
}
