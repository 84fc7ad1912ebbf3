/*
 * Lists one user's itineraries so that the caller can pick one. initData2 reads the user_id extra
 * and posts a load runnable after 1000 ms, and loadItineraries requests up to 100 itineraries with
 * a list callback. returnSelected stores the chosen itinerary in UserPrefs instead of the result
 * intent and finishes with RESULT_OK. The add button opens AddHuoDongActivity, and its RESULT_OK
 * result is returned the same way as a picked item.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.block.ItineraryListView_User;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.TitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ItineraryOfUserActivity extends BaseActivity {
	
	@ViewInject(R.id.title_view)
	private TitleView titleView;
	
	@ViewInject(R.id.rootbg_iv)
	private ImageView backgroundView;
	
	@ViewInject(R.id.itinerary_list)
	ItineraryListView_User itineraryList;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_itinerary_user);
	}

	@Override
	public void initViews() {
		super.initViews();
		ImageDisplayUtil.displayImage("drawable://" + R.drawable.down, backgroundView);
		titleView.setDelegate(new ItineraryOfUserTitleDelegate(this));
	}
	
	@Override
	public void initData2() {
		super.initData2();
		Intent intent = getIntent();
		final String user_id = intent.getStringExtra("user_id");
		handler.postDelayed(new ItineraryOfUserLoadRunnable(this, user_id), 1000);
	}

	void returnSelected(Itinerary itinerary) {
		Intent intent = new Intent();
		UserPrefs.saveItinerary(activity, itinerary);
		// The result intent carries no extras; the itinerary exists only in UserPrefs.
		setResult(RESULT_OK, intent);
		activity.finish();
	}

	
	void loadItineraries(String user_id) {
		// Offset 0 and page size 100: at most the first 100 itineraries are listed.
		String url = ApiUrls.getUserItinerariesUrl( 0, 100, user_id);
		HttpHelper.request(activity, url, true, new ItineraryOfUserListCallback(this));
	}

	@Event(R.id.add_tv)
	private void onAddClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, AddHuoDongActivity.class);
		// Request code 0; onActivityResult checks only the result code, not this code.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			// The new itinerary comes from the intent_itinerary extra; a cancel leaves this screen
			// open.
			returnSelected((Itinerary) data.getSerializableExtra("intent_itinerary"));
		}
	}
}
