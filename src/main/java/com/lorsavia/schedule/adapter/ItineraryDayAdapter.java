/*
 * A LinearLayout that shows one day of an itinerary: a header with day number, date and weekday,
 * then one inflated ItineraryTimeAdapter row per schedule item. setValue must be called once after
 * inflation; it stores the activity, itinerary and day, injects the annotated views and fills the
 * rows. When the activity's menu is visible, rows come from server JSON, fetched over HTTP or read
 * from a disk cache keyed by itinerary id, and only items dated on this day are kept. Otherwise
 * rows come straight from the day's own item list. The close control opens a confirmation dialog
 * whose wording and listener depend on whether the day has items and whether the itinerary spans
 * one date.
 */
package com.lorsavia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Day;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryServerItem;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.DiskCache;
import com.lorsavia.schedule.util.NetworkUtil;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class ItineraryDayAdapter extends LinearLayout {

	HomeActivity activity;

	Day day;

	Itinerary itinerary;

	DbUtils dbUtils;

	String endDate;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@ViewInject(R.id.itinerary_show_day_number_tv)
	TextView dayNumberTv;

	@ViewInject(R.id.itinerary_show_day_date_tv)
	TextView dateTv;

	@ViewInject(R.id.itinerary_show_day_week_tv)
	TextView weekTv;

	@ViewInject(R.id.itinerary_show_day_add_time_tv)
	TextView addTimeTv;

	@ViewInject(R.id.itinerary_show_day_timelist_layout)
	LinearLayout timeListLayout;

	@ViewInject(R.id.itinerary_show_day_close_rl)
	private RelativeLayout closeRl;

	private String startDate;

	public ItineraryDayAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(HomeActivity activity, Itinerary itinerary, Day day) {
		this.activity = activity;
		// The database handle is used only by onDeleteClick to look up the itinerary's stored
		// items.
		dbUtils = DbMigration.initDbUtils(this.activity);

		this.day = day;
		this.itinerary = itinerary;
		endDate = itinerary.getEnd_date();
		startDate = itinerary.getStart_date();
		// Injection must run before the header text is set, because every @ViewInject field stays
		// null until this call binds it.
		ViewUtils.inject(this);

		dayNumberTv.setText("D" + day.getNumber());
		dateTv.setText(day.getDateStr());
		weekTv.setText(day.getDayOfWeek());

		// 从服务器加载日程项,或显示本地日程项
		if (this.activity.isMenuVisible()) {
			// The JSON path may fill rows later, from the request callback, so the layout can
			// appear empty until the response arrives.
			loadItems();
		} else {
			setList();
		}

	}

	/**
	 * 加载每天的日程项<br>
	 * 无网络且有缓存时从缓存读取,否则重新请求数据
	 */
	private void loadItems() {
		DiskCache cache = DiskCache.getInstance(activity);
		// The cache key is the itinerary id, not the day, so every day of one itinerary reads the
		// same JSON and filters it by date.
		String json = cache.get(itinerary.getItinerary_id());
		// A request is made when nothing is cached or when the network is up, so the cache is read
		// only while offline; a cached empty string means there is nothing to show.
		if (json == null || NetworkUtil.isNetworkAvailable(activity)) {
			HttpUtils http = new HttpUtils();
			String url = ApiConfig.baseUrl
					+ "api/getItineraryItems?itinerary_id="
					+ itinerary.getItinerary_id();
			http.send(HttpRequest.HttpMethod.GET, url, new ItineraryDayCallBack(this, cache));
		} else {
			if (!"".equals(json)) {
				loadItemsFromJson(json);
			}
		}
	}

	/**
	 * 加载json中的每天日程项
	 */
	void loadItemsFromJson(String json) {
		Gson gson = new Gson();
		JsonObject result = gson.fromJson(json, JsonObject.class);
		// The item array is deserialized only when success is true; otherwise the list stays null
		// and no rows are added.
		boolean success = result.get("success").getAsBoolean();
		JsonArray itineraryItems = result
				.getAsJsonArray("itineraryItems");
		Type type = new ItineraryServerItemListTypeToken(this).getType();
		List<ItineraryServerItem> itineraryItemList = null;
		if (success) {
			itineraryItemList = gson.fromJson(itineraryItems, type);
		}
		ItineraryServerItem item;
		if (itineraryItemList != null) {
			Calendar calendar = Calendar.getInstance();
			// Sorting uses ItineraryServerItem's own ordering, so rows are added in that order
			// rather than in server order.
			Collections.sort(itineraryItemList);
			for (int i = 0; i < itineraryItemList.size(); i++) {
				item = itineraryItemList.get(i);
				// 获得每个子项的日期
				String itemDate = item.getDate();
				// The current time is the fallback: if the item's date string cannot be parsed,
				// the item is filed under today and appears only on the day whose date string
				// equals today's.
				Date date = calendar.getTime();

				try {
					// 把日期字符串转为日期格式
					date = DateFormats.dateTimeFormat.parse(itemDate);
				} catch (Exception e) {
				}
				// Only the date part is kept so it can match day.getDateStr() by exact string
				// comparison; both sides must therefore use the same pattern.
				itemDate = DateFormats.dateFormat.format(date);

				if (day.getDateStr().compareTo(itemDate) == 0) {
					LayoutInflater inflater = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					ItineraryTimeAdapter timeAdapter = (ItineraryTimeAdapter) inflater
							.inflate(R.layout.itinerary_time_item, null, false);
					timeAdapter.setValue(item, activity);
					timeAdapter.setOnClickListener(new DayItemClickListener(this));
					timeListLayout.addView(timeAdapter);
				}
			}
		}
	}

	/**
	 * 在今日行程中增加日程项
	 * 
	 * @param view
	 */
	@OnClick(R.id.itinerary_show_day_add_time_tv)
	private void onAddTimeClick(View view) {
		// Unlike the row edit path in ItineraryTimeAdapter, which passes the row's item, this
		// passes a null item and the day's date as the title before switching fragment.
		activity.setAddScheduleRefresh(true);
		activity.setItinerary(itinerary);
		activity.setItineraryTitle(day.getDateStr());
		activity.setItineraryItem(null);
		activity.showFragment(HomeActivity.itineraryAddScheduleTag);
	}

	/**
	 * 在本地的行程展示中加载日程项显示
	 */
	public void setList() {
		// Local items are shown as stored in the day, without date filtering or sorting, and each
		// row gets a different click listener from the server path.
		List<ItineraryItem> itineraryItemList = day.getItineraryItemList();
		if (itineraryItemList != null) {
			for (ItineraryItem item : itineraryItemList) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ItineraryTimeAdapter timeAdapter = (ItineraryTimeAdapter) inflater
						.inflate(R.layout.itinerary_time_item, null, false);
				timeAdapter.setValue(item, activity);
				timeAdapter.setOnClickListener(new DayHeaderClickListener(this));
				timeListLayout.addView(timeAdapter);
			}
		}
	}

	/**
	 * 删除行程项
	 * 
	 * @param view
	 */
	@OnClick(R.id.itinerary_show_day_close_rl)
	private void onDeleteClick(View view) {
		// An empty day offers to delete the day itself, or the whole itinerary; a day with items
		// offers only to clear those items.
		if (day.getItineraryItemList() == null
				|| day.getItineraryItemList().size() == 0) {
			try {
				// All stored items whose source_id equals this itinerary's id are loaded; the list
				// is handed only to the day-shift listener.
				List<ItineraryItem> items = dbUtils.findAll(Selector.from(
						ItineraryItem.class).where("source_id", "=",
						itinerary.getItinerary_id()));
				// If the lookup returns null, no dialog is shown and nothing happens.
				if (items != null) {
					// Equal start and end dates mean a one-day itinerary, so removing its only day
					// is offered as deleting the itinerary.
					if (endDate.compareTo(startDate) == 0) {
						ConfirmDialog dialog = new ConfirmDialog(activity);
						dialog.setMessage("确定要删除当前行程吗?");
						dialog.setTitle("删除行程");
						dialog.setPositiveButton("确定", new DeleteItineraryListener(this));
						dialog.setNegativeButton("取消", new DeleteCancelListener(this));
						dialog.create().show();
					} else {
						ConfirmDialog dialog = new ConfirmDialog(activity);
						dialog.setMessage("确定要删除行程中的一天吗?");
						dialog.setTitle("删除行程中的一天");
						final List<ItineraryItem> items1 = items;
						dialog.setPositiveButton("确定", new MoveItineraryDatesListener(this, items1));
						dialog.setNegativeButton("取消", new DayShiftCancelListener(this));
						dialog.create().show();
					}
				}
			} catch (DbException e) {
				// A database failure is only logged; the user sees no dialog.
				e.printStackTrace();
			}
			return;
		}

		// Reached only when the day has at least one item.
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessage("确定要删除当天中的所有行程项吗?");
		dialog.setTitle("删除行程项");
		dialog.setPositiveButton("确定", new ClearDayItemsListener(this));
		dialog.setNegativeButton("取消", new DayAdapterDismissListener(this));
		dialog.create().show();

	}

	public LinearLayout getItineraryShowDayTimeListLayout() {
		return timeListLayout;
	}

	/**
	 * 得到行程中添加时间的按钮
	 * 
	 * @return
	 */
	public TextView getItineraryShowDayAddTimeTv() {
		return addTimeTv;
	}

	public RelativeLayout getItineraryShowDayCloseRl() {
		return closeRl;
	}
}
