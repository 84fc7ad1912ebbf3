/*
 * Shows itineraries in two stacked lists. The local list is filled from getInitDatas on a
 * background task. The online list holds itineraries the logged-in user takes part in, parsed from
 * a server response, or from a disk-cached copy when the network is down. The flag set by each
 * subclass decides which online entries are kept, by comparing today's date string with each
 * itinerary's start and end dates. After every load or edit, setLayout hides the container of an
 * empty list and resizes both list views.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.adapter.ItineraryBaseAdapter;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.DiskCache;
import com.lorsavia.schedule.util.NetworkUtil;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.LoadingDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 行程界面，为我创建和我参与的行程的合集
 */
@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public abstract class ItineraryBaseFramgent extends Fragment {
	protected final String TAG = getClass().getSimpleName();

	protected HomeActivity context;
	// True until the first onCreateView has built the view; later calls return the same rootView
	// without running init again.
	protected boolean isFirst;

	protected ItineraryBaseAdapter adapter;
	// Rows behind the local list; insertItinerary, updateItinerary and deleteItinerary make this
	// the same list object as sourceDatas.
	protected LinkedList<Itinerary> datas;
	/**
	 * 数据源
	 */
	LinkedList<Itinerary> sourceDatas;

	protected ItineraryBaseAdapter onLineAdapter;
	protected LinkedList<Itinerary> onLineDatas;

	/**
	 * 数据源
	 */
	LinkedList<Itinerary> sourceOnlineDatas;

	protected DiskCache mCache;

	// Page size used by setMyData when appending further local rows to the adapter.
	protected final int eachCount = 10;

	@ViewInject(R.id.itinerary_local_list)
	protected ListView listView;

	@ViewInject(R.id.itinerary_online_list)
	protected ListView onLineListView;

	protected LoadingDialog loadingDialog;// 加载数据框

	@ViewInject(R.id.list_local_layout)
	protected LinearLayout listLocalLayout;

	@ViewInject(R.id.list_online_layout)
	protected LinearLayout listOnlineLayout;

	protected View rootView;

	// Set by each subclass constructor and passed on to parseJson to filter the online entries.
	int flag = 0;// 0所有，1进行中，2即将开始，3已结束

	public ItineraryBaseFramgent() {
	}

	// Stores the activity, the disk cache and the filter flag that init and the loaders rely on;
	// isFirst decides whether onCreateView builds the view.
	public ItineraryBaseFramgent(HomeActivity context, boolean isFirst, int flag) {
		this.context = context;
		mCache = DiskCache.getInstance(context);
		this.isFirst = isFirst;
		this.flag = flag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates, injects and initialises only once; when isFirst is false the earlier rootView
		// is returned unchanged.
		if (isFirst) {
			rootView = inflater.inflate(R.layout.itinerary_all, container,
					false);

			ViewUtils.inject(this, rootView);

			init();

			isFirst = false;
		}
		return rootView;
	}

	public void init() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();

		listView = (ListView) rootView.findViewById(R.id.itinerary_local_list);
		onLineListView = (ListView) rootView
				.findViewById(R.id.itinerary_online_list);

		listLocalLayout = (LinearLayout) rootView
				.findViewById(R.id.list_local_layout);
		listOnlineLayout = (LinearLayout) rootView
				.findViewById(R.id.list_online_layout);

		// The local lists and adapter must exist before adapterDatas runs, because its task fills
		// them in onPostExecute.
		datas = new LinkedList<>();
		sourceDatas = new LinkedList<>();
		adapter = new ItineraryBaseAdapter(context, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItineraryClickListener(this));

		adapterDatas();

		// 在线列表
		onLineDatas = new LinkedList<>();
		sourceOnlineDatas = new LinkedList<>();
		onLineAdapter = new ItineraryBaseAdapter(context, 1);
		onLineListView.setAdapter(onLineAdapter);
		onLineListView.setOnItemClickListener(new ItineraryOnlineClickListener(this));

		// The online list is only requested for a logged-in user; otherwise onLineDatas stays
		// empty and setLayout hides its container.
		if (UserPrefs.isLoggedIn(context)) {
			adapterOnlineDatas();
		}
	}

	// Clears the online lists and the adapter, then reads the cached response stored under the key
	// itineraryJsonStr.
	public void adapterOnlineDatas() {
		// 清理旧数据
		onLineDatas.clear();
		sourceOnlineDatas.clear();
		onLineAdapter.clearItineraries();
		String jsonStr = mCache.get("itineraryJsonStr");

		// The cached copy is used only when a value exists and the network is unavailable, and an
		// empty cached string shows nothing; in every other case, including a missing cache, the
		// list is fetched from the server.
		if (jsonStr != null && !NetworkUtil.isNetworkAvailable(context)) {
			if (!"".equals(jsonStr))
				parseJson(jsonStr, flag);
		} else {
			getDatasCache();
		}
	}

	/**
	 * 从网上获取缓存
	 */
	protected void getDatasCache() {
		HttpUtils mHttpUtils = new HttpUtils();

		// The current time in milliseconds is appended as the time parameter, so every request URL
		// is different.
		String url = ApiConfig.baseUrl + "api/itineraryParticipateIn?user_id="
				+ UserPrefs.getUserId(context)
				+ "&time=" + new Date().getTime();

		// The response goes to ItineraryListCallback, which is handed this fragment.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
				new ItineraryListCallback(this));

	}

	// 解析从网上获取的数据
	protected void parseJson(String jsonStr, int flag) {
		// Expects an object with an itinerarys array. Each element is mapped to an Itinerary, its
		// creater object to a User stored on the adapter by itinerary id, and its apply integer
		// decides whether the element is kept.
		Gson gson = new Gson();
		JsonObject response = gson.fromJson(jsonStr, JsonObject.class);
		JsonArray itinerarys = response.getAsJsonArray("itinerarys");

		// An empty array returns at once, without sorting or calling setLayout.
		if (itinerarys.size() > 0) {
			Calendar cal = Calendar.getInstance();
			// Today is formatted with DateFormats.dateFormat and compared with the stored start
			// and end dates as plain strings, so the ordering is lexicographic.
			String todayStr = DateFormats.dateFormat.format(cal.getTime());

			Iterator<JsonElement> iterator = itinerarys.iterator();
			while (iterator.hasNext()) {
				JsonObject obj = iterator.next().getAsJsonObject();
				Itinerary itinerary = gson.fromJson(obj, Itinerary.class);
				int apply = obj.get("apply").getAsInt();
				JsonObject creater = obj.get("creater").getAsJsonObject();
				User user = gson.fromJson(creater, User.class);
				onLineAdapter.putUser(itinerary.getItinerary_id(), user);

				// Only entries with a nonzero apply are kept, although the creator was already
				// stored on the adapter for every entry.
				if (apply != 0) {

					// 全部只取已参与的行程
					if (flag == 0) {
						onLineDatas.add(itinerary);
						sourceOnlineDatas.add(itinerary);
						onLineAdapter.addItinerary(itinerary);
					}

					// 进行中
					if (flag == 1
							&& todayStr.compareTo(itinerary.getStart_date()) >= 0
							&& todayStr.compareTo(itinerary.getEnd_date()) <= 0) {
						onLineDatas.add(itinerary);
						onLineAdapter.addItinerary(itinerary);
					}
					// 即将开始
					if (flag == 2
							&& todayStr.compareTo(itinerary.getStart_date()) < 0) {
						onLineDatas.add(itinerary);
						onLineAdapter.addItinerary(itinerary);
					}

					// 已结束
					if (flag == 3
							&& todayStr.compareTo(itinerary.getEnd_date()) > 0) {
						onLineDatas.add(itinerary);
						onLineAdapter.addItinerary(itinerary);
					}
				}
			}
			// The kept entries are sorted by latest start first and given to the adapter as the
			// whole list, replacing the rows that were added one by one above.
			DateSortComparator dateSorter = new DateSortComparator();
			Collections.sort(onLineDatas, dateSorter);
			onLineAdapter.setItineraries(onLineDatas);

			setLayout();
		}
	}

	// Clears the local lists and the adapter, then starts a new LoadDatasTask. A task that is
	// still pending or running is cancelled first; AsyncTask then skips its onPostExecute, so
	// stale rows are not appended after the clear.
	protected void adapterDatas() {
		// 清理旧数据
		datas.clear();
		sourceDatas.clear();
		adapter.clearItineraries();

		// 这里可以异步获取数据
		try {
			if (getDataTask != null
					&& getDataTask.getStatus() != AsyncTask.Status.FINISHED)
				getDataTask.cancel(true);
			getDataTask = new LoadDatasTask();
			getDataTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 插入一笔新纪录并显示
	 */
	public void insertItinerary(Itinerary itinerary) {
		// Adds the row, re-sorts by start date descending and points datas at sourceDatas before
		// handing it to the adapter; a null argument only refreshes the layout.
		if (itinerary != null) {
			sourceDatas.addFirst(itinerary);
			DateSortComparator dateSorter = new DateSortComparator();
			Collections.sort(sourceDatas, dateSorter);

			datas = sourceDatas;
			adapter.setItineraries(sourceDatas);
		}
		setLayout();

	}

	/**
	 * 更新一笔数据
	 */
	public void updateItinerary(Itinerary itinerary) {
		// Removes every row with the same itinerary id, so duplicates collapse into the single one
		// passed in, which is then re-added and re-sorted.
		if (itinerary != null) {
			Iterator<Itinerary> iterator = sourceDatas.iterator();
			while (iterator.hasNext()) {
				Itinerary item = iterator.next();
				if (item.getItinerary_id()
						.equals(itinerary.getItinerary_id())) {
					iterator.remove();
				}
			}
			sourceDatas.add(itinerary);
			DateSortComparator dateSorter = new DateSortComparator();
			Collections.sort(sourceDatas, dateSorter);

			datas = sourceDatas;
			adapter.setItineraries(sourceDatas);
		}
		setLayout();
	}

	/**
	 * 删除一笔数据
	 */
	public void deleteItinerary(Itinerary itinerary) {
		// Removes every row with a matching id; the remaining rows keep their order, so no re-sort
		// follows.
		if (itinerary != null) {
			Iterator<Itinerary> iterator = sourceDatas.iterator();
			while (iterator.hasNext()) {
				Itinerary item = iterator.next();
				if (item.getItinerary_id()
						.equals(itinerary.getItinerary_id())) {
					iterator.remove();
				}
			}
			datas = sourceDatas;
			adapter.setItineraries(sourceDatas);
		}
		setLayout();
	}

	// A raw Comparator: any element that is not an Itinerary fails at the cast with
	// ClassCastException.
	class DateSortComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareByStartDate((Itinerary) o1, (Itinerary) o2);
		}

		/**
		 * When start date a is greater than b as a string this returns -1, so a sorts first. Equal
		 * strings give 0, and Collections.sort keeps such rows in their existing relative order.
		 */
		public int compareByStartDate(Itinerary i1, Itinerary i2) {// 按开始日期降序
			String date1 = i1.getStart_date();
			String date2 = i2.getStart_date();
			return date1.compareTo(date2) > 0 ? -1 : (date1.compareTo(date2) < 0 ? 1 : 0);
		}

	}

	// Kept so that adapterDatas can cancel an unfinished load before it starts another one.
	protected LoadDatasTask getDataTask;


	protected class LoadDatasTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Written on the worker thread and read in onPostExecute; it stays null if getInitDatas
		 * throws, which leaves the local lists empty.
		 */
		private List<Itinerary> loadedList;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Runs on a worker thread and only loads the data; datas, sourceDatas and the
				// adapter are filled on the UI thread in onPostExecute.
				loadedList = getInitDatas(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			List<Itinerary> list = loadedList;
			if (list != null) {
				for (Itinerary itinerary : list) {
					datas.add(itinerary);
					sourceDatas.add(itinerary);
					adapter.addItinerary(itinerary);

				}
			}
			// Runs even when nothing was loaded, so the layout is refreshed and the loading dialog
			// shown in init is closed.
			adapter.notifyDataSetChanged();
			setLayout();
			loadingDialog.dismiss();
		}

	}

	// Supplies the local rows for the subclass's time range. It is called on the AsyncTask worker
	// thread, so it must not touch views.
	public abstract List<Itinerary> getInitDatas(HomeActivity context);

	// Appends the next page of up to eachCount rows from datas after the rows already in the
	// adapter. For example, with 10 rows shown and 25 in datas it adds indices 10 to 19; the next
	// call adds 20 to 24.
	protected void setMyData() {
		if (datas != null) {
			int count = adapter.getCount();
			if (count + eachCount <= datas.size()) {
				for (int i = count; i < count + eachCount; i++) {
					Itinerary itinerary = datas.get(i);
					adapter.addItinerary(itinerary);
				}
			} else {
				for (int i = count; i < datas.size(); i++) {
					Itinerary itinerary = datas.get(i);
					adapter.addItinerary(itinerary);
				}
			}
		}
	}

	/**
	 * 通过key找到对应的view
	 * 
	 * @param key
	 */
	protected View getView(String key) {
		// Returns the row view the adapter registered under the itinerary id, or null when there
		// is no adapter or no entry for that id.
		if (adapter != null && adapter.getJoinViews().containsKey(key)) {
			return adapter.getJoinViews().get(key);
		} else {
			return null;
		}
	}

	/**
	 * 根据获取的图文数据设置view赋值
	 * 
	 * @param itinerary
	 */
	public void setItemView(Itinerary itinerary) {
		// Writes the footprint count read from the database, and the total days, into the row view
		// registered for this itinerary.
		View view = getView(itinerary.getItinerary_id());
		if (view != null && itinerary != null) {
			TextView textView = (TextView) view
					.findViewById(R.id.itinerary_footprints_tv);
			textView.setText(DbMigration.countItineraryItems(context,
					itinerary) + "");

			textView = (TextView) view
					.findViewById(R.id.itinerary_totaldays_tv);
			textView.setText(itinerary.getTotal_days() + "");

		}
	}

	/**
	 * 根据是否加载数据调整界面布局
	 */
	final void setLayout() {
		listView.setFocusable(false);
		onLineListView.setFocusable(false);

		// Needs init to have created datas and onLineDatas; before init both are null.
		if (datas.size() == 0) {
			listLocalLayout.setVisibility(View.GONE);
		} else {
			listLocalLayout.setVisibility(View.VISIBLE);
		}
		if (onLineDatas.size() == 0) {
			listOnlineLayout.setVisibility(View.GONE);
		} else {
			listOnlineLayout.setVisibility(View.VISIBLE);
		}

		DateUtils.setListViewHeight(listView);
		DateUtils.setListViewHeight(onLineListView);

	}

	/**
	 * 根据搜索条件查询
	 * 
	 * @param str
	 */
	public void searchItinerarys(String str) {
		// Defers the search by posting an empty message to SearchHandler with a 100 ms delay; the
		// handler receives this fragment and the search text.
		new SearchHandler(this, str).sendEmptyMessageDelayed(0, 100);
	}

	public LinkedList<Itinerary> getSourceDatas() {
		return sourceDatas;
	}

	// Replaces only the source list; datas and the adapter keep their current rows until the next
	// reload or edit.
	public void setSourceDatas(LinkedList<Itinerary> sourceDatas) {
		this.sourceDatas = sourceDatas;
	}


}
