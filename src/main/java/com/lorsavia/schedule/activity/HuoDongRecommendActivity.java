/*
 * Shows a list of recommended activities. initViews sets the title delegate, initData2 posts a
 * load runnable after 1000 ms, and onBack requests the first 20 recommendations with offset 0 and
 * a list callback. setItineraries attaches the item click listener only when the result holds at
 * least one itinerary.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.block.ItineraryListView;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.widget.TitleView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class HuoDongRecommendActivity extends BaseActivity {
	
	@ViewInject(R.id.title_view)
	private TitleView titleView;
	
	@ViewInject(R.id.itinerary_list)
	ItineraryListView itineraryList;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_recommend_huodong);
	}

	@Override
	public void initViews() {
		super.initViews();
		titleView.setDelegate(new HuoDongTitleDelegate(this));
	}
	
	@Override
	public void initData2() {
		super.initData2();
		handler.postDelayed(new HuoDongLoadRunnable(this), 1000);
	}

	final void onBack() {
		String url = ApiUrls.getRecommendHuoDongUrl( 0, 20);
		HttpHelper.request(activity, url, true, new HuoDongListCallback(this));
	}
	
	void setItineraries(List<Itinerary> itineraries) {
		if (itineraries != null && itineraries.size() > 0) {
			itineraryList.setOnItemClickListener(new HuoDongItemClickListener(this));
		}
	}
	
}
