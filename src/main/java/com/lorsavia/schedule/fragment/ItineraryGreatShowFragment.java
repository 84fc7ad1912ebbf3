/*
 * Displays one server itinerary taken from the activity: its title, dates, total days, background
 * image and a remark that collapses to three lines behind an expand toggle. Once the view is
 * built, the itinerary's items are requested from the server and the response goes to
 * ItineraryItemsCallback. showDays groups a list of items by calendar day and adds one numbered
 * day view per date, in ascending key order. The quit button opens PopDialogActivity for a result,
 * and showQuitDialog builds a confirm dialog from the extras that come back. Analytics page start
 * and end are reported on resume, pause and visibility changes.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.activity.PopDialogActivity;
import com.lorsavia.schedule.adapter.ItineraryGreatDayAdapter;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.entity.Day;
import com.lorsavia.schedule.entity.ItineraryGreat;
import com.lorsavia.schedule.entity.ItineraryGreatItem;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.view.LoadingDialog;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 显示行程
 */
@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class ItineraryGreatShowFragment extends Fragment {

	private final String className = getClass().getSimpleName();

	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.itinerary_add_friend_layout)
	private LinearLayout dayContainer;

	// 起始日期
	@ViewInject(R.id.start_date)
	private TextView startDateView;
	// 终止日期
	@ViewInject(R.id.end_date)
	private TextView endDateView;

	@ViewInject(R.id.totalDays)
	private TextView totalDaysView;

	@ViewInject(R.id.stationLayout)
	private LinearLayout bottomLayout;

	@ViewInject(R.id.header)
	private RelativeLayout headerLayout;

	@ViewInject(R.id.background_layout)
	private RelativeLayout backgroundLayout;

	@ViewInject(R.id.subtitle)
	private TextView subtitleView;

	@ViewInject(R.id.remark)
	private TextView remarkView;

	@ViewInject(R.id.expand)
	private TextView expandView;

	@ViewInject(R.id.quit)
	private Button quitButton;

	List<ItineraryGreatItem> greatItems;
	private File cacheFile;
	private View rootView;
	private List<Day> days;
	private LoadingDialog loadingDialog;

	boolean expanded = false;
	private int page = 1;
	LayoutInflater inflater;
	ViewGroup container;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	HomeActivity activity;
	private ItineraryGreat itineraryGreat;
	private DbUtils dbUtils;
	BitmapUtils bitmapUtils;
	String text;

	public ItineraryGreatShowFragment() {
	}

	// initViews reads itineraryGreat without a null check, so this constructor must be used before
	// the view is created.
	public ItineraryGreatShowFragment(HomeActivity activity) {
		this.itineraryGreat = activity.getItineraryGreat();
		this.activity = activity;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.itinerary_server_show,
				container, false);
		// inflater and container are kept because showDays inflates the day views later, once item
		// data is available.
		this.inflater = inflater;
		this.container = container;
		ViewUtils.inject(this, rootView);
		// When the fragment was created through the no-argument constructor, the hosting activity
		// is used instead.
		if (activity == null) {
			activity = (HomeActivity) getActivity();
		}
		initViews();
		return rootView;
	}

	/**
	 * 初始化view
	 */
	public void initViews() {
		bitmapUtils = new BitmapUtils(activity);
		dbUtils = DbMigration.initDbUtils(activity);

		loadingDialog = new LoadingDialog(activity);

		greatItems = new ArrayList<>();

		// The same drawable serves as both the loading image and the failure image while the
		// background is fetched into the layout.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.refresh_failed);
		bitmapUtils.configDefaultLoadingImage(R.drawable.refresh_failed);
		bitmapUtils.display(backgroundLayout,
				itineraryGreat.getBackground_url());

		titleView.setText(itineraryGreat.getTitle());

		startDateView.setText(itineraryGreat.getStart_date());
		endDateView.setText(itineraryGreat.getEnd_date());
		totalDaysView.setText("天=" + itineraryGreat.getTotal_days());

		String remark = itineraryGreat.getRemark();
		remarkView.setText(remark);
		// LineCountTask does nothing in the background, so the three-line check runs later in a
		// UI-thread callback instead of straight after setText.
		new LineCountTask().execute();

		HttpUtils httpUtils = new HttpUtils();
		String url = ApiConfig.baseUrl + "api/getItineraryItems?itinerary_id="
				+ itineraryGreat.getItinerary_id();

		// Items are requested by itinerary id, and ItineraryItemsCallback receives this fragment.
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new ItineraryItemsCallback(this));
	}

	// Starts PopDialogActivity with request code 0 through the activity, so the result goes to the
	// activity's onActivityResult and not to this fragment. The tag carries this class's simple
	// name.
	@OnClick(R.id.quit)
	private void onQuitClick(View v) {
		Intent intent = new Intent(activity, PopDialogActivity.class);
		intent.putExtra("itinerary_id", itineraryGreat.getItinerary_id());
		intent.putExtra("itinerary_name", itineraryGreat.getTitle());
		// The menu of a server itinerary: leave and share.
		intent.putExtra("isCacheShow", true);
		intent.putExtra("tag", className);
		activity.startActivityForResult(intent, 0);
	}

	// Reads itinerary_name from the returned extras and appends it to the dialog message. The
	// positive button's ParticipateCancelListener receives the whole bundle; the negative button
	// only gets a DismissClickListener.
	public void showQuitDialog(Intent data) {
		Bundle bundle = data.getExtras();
		String itineraryName = bundle.getString("itinerary_name");
		ConfirmDialog confirmDialog = new ConfirmDialog(activity);
		confirmDialog.setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u4f60\u53c2\u4e0e\u7684\u8fd9\u4e2a\u884c\u7a0b\uff1a"
				+ itineraryName);
		confirmDialog.setTitle("\u9000\u51fa\u884c\u7a0b");
		confirmDialog.setPositiveButton(
				"\u786e\u5b9a", new ParticipateCancelListener(this,
						bundle));
		confirmDialog.setNegativeButton(
				"\u53d6\u6d88",
				new DismissClickListener(this));

		confirmDialog.create().show();
	}

	@OnClick(R.id.expand)
	private void onToggleExpandClick(View v) {
		// Switches the remark between three lines with an end ellipsis and no ellipsis with a line
		// limit of getWallpaperDesiredMinimumHeight, flipping expanded each time.
		if (expanded) {
			remarkView.setMaxLines(3);
			remarkView.setEllipsize(TextUtils.TruncateAt.END);

			expanded = false;
		} else {
			remarkView.setMaxLines(activity.getWallpaperDesiredMinimumHeight());
			remarkView.setEllipsize(null);

			expanded = true;
		}
	}

	/**
	 * 显示天
	 * 
	 * @param result
	 */
	protected void showDays(List<ItineraryGreatItem> result) {
		// Existing day views are removed first, so each call replaces them. Days are numbered from
		// 1 in the TreeMap's ascending key order; items on three distinct days produce views
		// labelled 1, 2 and 3.
		Map<String, List<ItineraryGreatItem>> map = groupByDate(result);

		dayContainer.removeAllViews();

		Iterator<String> iterator = map.keySet().iterator();
		int index = 1;
		while (iterator.hasNext()) {
			String date = iterator.next();
			List<ItineraryGreatItem> items = map.get(date);
			// The root of itinerary_server_day_item is cast to ItineraryGreatDayAdapter, so that
			// layout's root must be this view class.
			ItineraryGreatDayAdapter dayAdapter = (ItineraryGreatDayAdapter) inflater
					.inflate(R.layout.itinerary_server_day_item, container,
							false);

			dayAdapter.setValue(activity, date, items, index + "");
			dayContainer.addView(dayAdapter);
			index++;
		}

	}

	/**
	 * 按日期分组
	 * 
	 * @param items
	 */
	public Map<String, List<ItineraryGreatItem>> groupByDate(
			List<ItineraryGreatItem> items) {
		// Keys are the day part in yyyy-MM-dd, kept in ascending string order by the TreeMap, so
		// two items on the same day at different times share one list. A date that does not parse
		// as yyyy-MM-dd HH:mm:ss is logged and used unchanged as its own key.
		Map<String, List<ItineraryGreatItem>> map = new TreeMap<String, List<ItineraryGreatItem>>();
		for (ItineraryGreatItem item : items) {
			String dateTime = item.getDate();
			String date = dateTime;
			try {
				Date d = dateTimeFormat.parse(dateTime);
				date = dateFormat.format(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			List<ItineraryGreatItem> list = map.get(date);
			if (list == null) {
				list = new ArrayList<>();
			}
			list.add(item);
			map.put(date, list);
		}

		return map;
	}

	@OnClick(R.id.back)
	private void onBackClick(View v) {

		// Returns to the itinerary list by asking HomeActivity to show the fragment under
		// itineraryTag.
		activity.showFragment(HomeActivity.itineraryTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPause and onHiddenChanged, so hiding and showing the
		// fragment count as page end and page start as well.
		MobclickAgent.onPageStart("ItineraryShowFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ItineraryShowFragment");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			MobclickAgent.onPageStart("ItineraryShowFragment");
		} else {
			MobclickAgent.onPageEnd("ItineraryShowFragment");
		}
	}

	private class LineCountTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			finishLayout(result);
		}

		/**
		 * Hides the expand toggle when the remark fits in three lines. Otherwise it clamps the
		 * remark to three lines with an end ellipsis and shows the toggle, which matches expanded
		 * starting as false.
		 */
		protected void  finishLayout(Void result) {
			super.onPostExecute(result);
			if (remarkView.getLineCount() <= 3) {
				expandView.setVisibility(View.GONE);
			} else {
				remarkView.setMaxLines(3);
				remarkView.setEllipsize(TextUtils.TruncateAt.END);

				expandView.setVisibility(View.VISIBLE);

			}
		}

	}

}
