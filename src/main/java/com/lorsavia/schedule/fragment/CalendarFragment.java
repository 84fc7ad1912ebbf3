package com.lorsavia.schedule.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.adapter.CalendarScheduleAdapter;
import com.lorsavia.schedule.adapter.WeekTitleAdapter;
import com.lorsavia.schedule.calendar.model.DayMarker;
import com.lorsavia.schedule.calendar.views.CalendarView;
import com.lorsavia.schedule.entity.HeaderItem;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import hirondelle.date4j.DateTime;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 日历页：月或周视图，下方按日列出日程和待办（日期标题吸顶）。
 * The list holds the days of the month of the selected date; the calendar and the list follow each
 * other.
 */
@SuppressLint("ValidFragment")
public class CalendarFragment extends Fragment {
	private static final String[] WEEK_TITLES = { "日", "一", "二", "三", "四", "五", "六" };

	@ViewInject(R.id.calendar_view)
	CalendarView calendarView;
	@ViewInject(R.id.list)
	private StickyListHeadersListView listView;
	@ViewInject(R.id.show_month_view)
	private TextView monthText;
	@ViewInject(R.id.weekday_gridview_cn)
	private GridView weekTitleGrid;
	@ViewInject(R.id.largeProgressBar)
	private ProgressBar progressBar;

	HomeActivity context;
	// Set by a month/week switch, so that the next draw keeps the loaded list.
	boolean isToggle;
	boolean isLoadingFinish;
	CalendarScheduleAdapter calendarListAdapter;
	Map<DateTime, DayMarker> currentDateMapCircle = new HashMap<DateTime, DayMarker>();
	// The first and last day in the list.
	DateTime firstDateTime, lastDateTime;
	// The selected date.
	private DateTime baseDate;
	private CalendarUpdateHandler handler;
	// What the last load found, shown by updateUI; loadId tells the last load from earlier ones.
	private int loadId;
	private ArrayList<HeaderItem> loadedItems;
	private Set<Integer> eventDays;

	public CalendarFragment() {
	}

	public CalendarFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.calendar, container, false);
		ViewUtils.inject(this, rootView);
		handler = new CalendarUpdateHandler(this);
		List<String> titles = new ArrayList<String>(Arrays.asList(WEEK_TITLES));
		// Moves Sunday to the end: 日一二三四五六 becomes 一二三四五六日.
		if ("monday".equals(UserPrefs.getFirstDayOfWeek(context))) {
			titles.add(titles.remove(0));
		}
		weekTitleGrid.setAdapter(new WeekTitleAdapter(context, R.layout.calendar_week_title, titles));
		calendarListAdapter = new CalendarScheduleAdapter(context, new ArrayList<HeaderItem>());
		listView.setAdapter(calendarListAdapter);
		listView.setOnStickyHeaderChangedListener(new StickyHeaderListener(this));
		setListener();
		// firstDateTime is still null here, so this first call always loads.
		setBase(DateUtils.today());
		return rootView;
	}

	/**
	 * The month or week view that the calendar shows gets the listeners and the days with entries;
	 * after a switch the calendar's height is animated to the new view's.
	 */
	void setListener() {
		calendarView.setOnDateClickListener(new DateClickListener(this));
		calendarView.setOnPageChangeListener(new DateSelectListener(this));
		calendarView.setOnToggleListener(new CalendarToggleListener(this));
		calendarView.setOnDrawFinishListener(new MonthChangeListener(this));
		calendarView.setHasList(eventDays);
		int width = calendarView.getWidth();
		// Runs only after a switch and once laid out, since width is 0 before the first layout. A
		// measure at the exact width with an open height gives the new view's own height as the
		// end of the animation.
		if (isToggle && width > 0) {
			int from = calendarView.getHeight();
			calendarView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			new HeaderAnimator().animate(calendarView, from, calendarView.getMeasuredHeight(), View.VISIBLE,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Selects the date: the list scrolls to it, or loads its month when the date is outside the
	 * list.
	 */
	void setBase(DateTime date) {
		baseDate = date;
		monthText.setText(date.format("YYYY年M月"));
		// A date outside the listed month loads that month. A date inside scrolls to the day's
		// row, e.g. the 15th with the list from the 1st is row 14. While a load runs no scroll
		// happens; updateUI calls here again to do it.
		if (firstDateTime == null || date.lt(firstDateTime) || date.gt(lastDateTime)) {
			loadingListData();
		} else if (isLoadingFinish) {
			listView.setSelection(firstDateTime.numDaysFrom(date));
		}
		// Last, because a date outside the shown month turns the page, which selects again.
		calendarView.setSelectedMarker(currentDateMapCircle.get(date), date);
	}

	/**
	 * The list was scrolled to the date: the calendar selects it, the list stays.
	 */
	void setListScroll(DateTime date) {
		// The same date again does nothing, so repeated header events for one day cost nothing.
		if (date == null || date.equals(baseDate)) {
			return;
		}
		baseDate = date;
		monthText.setText(date.format("YYYY年M月"));
		calendarView.setSelectedMarker(currentDateMapCircle.get(date), date);
	}

	/**
	 * Loads the month of the selected date off the main thread; CalendarUpdateHandler then calls
	 * updateUI.
	 */
	void loadingListData() {
		isLoadingFinish = false;
		progressBar.setVisibility(View.VISIBLE);
		// The range is set before the load ends, so another date in this month does not start a
		// second load.
		firstDateTime = DateUtils.monthStart(baseDate);
		lastDateTime = DateUtils.monthEnd(baseDate);
		int id;
		// loadId is also read by onListLoaded on the load thread, so it changes only under the
		// fragment's lock.
		synchronized (this) {
			id = ++loadId;
		}
		// A result of an earlier load that waits in the queue is dropped.
		handler.removeMessages(1);
		new Thread(new CalendarLoadTask(this, id, firstDateTime, lastDateTime)).start();
	}

	synchronized void onListLoaded(int id, ArrayList<HeaderItem> items, Set<Integer> days) {
		// A load that a newer one has replaced is dropped here.
		if (id == loadId) {
			loadedItems = items;
			eventDays = days;
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Synchronized so the items and the day marks of one load are read together.
	 */
	synchronized void updateUI() {
		calendarListAdapter.setHeaderItems(loadedItems);
		calendarListAdapter.notifyDataSetChanged();
		calendarView.setHasList(eventDays);
		progressBar.setVisibility(View.GONE);
		isLoadingFinish = true;
		// Loading is now finished and baseDate lies in the range, so this scrolls the list.
		setBase(baseDate);
	}

	/**
	 * Called each time the tab is shown again: a saved or deleted entry reloads the list.
	 */
	public void refresh() {
		// The flag is cleared first, so one change reloads once.
		if (context.isListChanged()) {
			context.setListChanged(false);
			loadingListData();
		}
	}

	@OnClick(R.id.today_circle_view)
	private void onTodayClick(View v) {
		// The month or week view is built again at today.
		calendarView.refresh();
		setListener();
		setBase(DateUtils.today());
	}

	@OnClick(R.id.add_circle_view)
	private void onAddClick(View v) {
		// The add page opens empty, for the selected date.
		context.setItineraryTitle(DateUtils.formatDate(baseDate));
		context.setSchedule(null);
		context.setTodo(null);
		context.setTodos(null);
		context.setAddScheduleRefresh(true);
		context.showFragment(HomeActivity.calendarAddScheduleTag);
	}

	/**
	 * Animates a view's height; at the end the view gets the given visibility and height.
	 */
	class HeaderAnimator {
		/**
		 * At the end the view takes targetHeight, e.g. WRAP_CONTENT, so it can still change size
		 * later.
		 */
		void animate(View view, int fromHeight, int toHeight, int visibility, int targetHeight) {
			ValueAnimator animator = ValueAnimator.ofFloat(fromHeight, toHeight);
			animator.addUpdateListener(new HeightAnimatorUpdateListener(this, view.getLayoutParams(), view));
			animator.addListener(new ExpandCollapseAnimatorListener(this, visibility, view, targetHeight));
			animator.setDuration(300);
			animator.start();
		}
	}
}
