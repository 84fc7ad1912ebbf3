package com.lorsavia.schedule.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.calendar.lunar.CalendarCache;
import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.entity.HeaderItem;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Displays the schedules and todos of each date, with a sticky date header.
 */
public class CalendarScheduleAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
	/** selected position */
	private int selectedPosition;
	/** HomeActivity */
	private HomeActivity activity;
	private LayoutInflater inflater;
	/**
	 * Avenir Light font, loaded from assets once per adapter and applied to every header title.
	 */
	Typeface typeface;
	/** list of data */
	private ArrayList<HeaderItem> headerItems;
	
	@Override
	public Object getItem(int position) {
		// Items are the HeaderItem objects themselves; their text is the yyyy-MM-dd date string
		// that rows query by and headers parse.
		return getHeaderItem(position);
	}

	/**
	 * construction
	 */
	public CalendarScheduleAdapter(HomeActivity activity, ArrayList<HeaderItem> headerItems) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AvenirLTLight.ttf");
		this.headerItems = headerItems;
	}
	
	@Override
	public int getCount() {
		return headerItems.size();
	}
	
	public HeaderItem getHeaderItem(int position) {
		return headerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DayViewHolder holder;
		// A recycled row keeps its DayViewHolder in the view tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new DayViewHolder();
			convertView = inflater.inflate(R.layout.calendar_schedule_todo_list, parent, false);
			holder.todoList =  (ListView) convertView.findViewById(R.id.list_todo);
			holder.scheduleList =  (ListView) convertView.findViewById(R.id.list_schedule);
			holder.todoLayout =  (LinearLayout) convertView.findViewById(R.id.todo_list_layout);
			holder.scheduleLayout =  (LinearLayout) convertView.findViewById(R.id.schedule_list_layout);
			holder.emptyText = (TextView) convertView.findViewById(R.id.nothingTv);
			convertView.setTag(holder);
		} else {
			holder = (DayViewHolder) convertView.getTag();
		}
		String dateStr = getHeaderItem(position).text;
		
		//日程
		List<Schedule> dbScheduleList = ScheduleDao.findSchedulesByDate(activity, dateStr);
		// A null or empty result hides the whole schedule section rather than showing an empty
		// inner list.
		if (dbScheduleList != null && dbScheduleList.size() != 0 ) {
			holder.scheduleLayout.setVisibility(View.VISIBLE);
			ScheduleAdapter scheduleAdapter = new ScheduleAdapter(activity, dbScheduleList, this);
			holder.scheduleList.setAdapter(scheduleAdapter);
			// set scheduleList height
			DateUtils.setListViewHeight(holder.scheduleList);
			
		} else {
			holder.scheduleLayout.setVisibility(View.GONE);
		}
		
		//备忘
		List<Todo> dbTodoList = TodoDao.findTodosByDate(activity, dateStr);
		if (dbTodoList != null && dbTodoList.size() != 0) {
			holder.todoLayout.setVisibility(View.VISIBLE);
			TodoListAdapter todoAdapter = new TodoListAdapter(activity, dbTodoList, this, dateStr);
			holder.todoList.setAdapter(todoAdapter);
			// set todoList height
			DateUtils.setListViewHeight(holder.todoList);
		} else {
			holder.todoLayout.setVisibility(View.GONE);
		}
		
		//没有安排
		if ((dbScheduleList == null || dbScheduleList.size() == 0)
				&& (dbTodoList == null || dbTodoList.size() == 0)) {
			holder.emptyText.setVisibility(View.VISIBLE);
		} else {
			holder.emptyText.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.calendar_header, parent, false);
			holder.titleText = (TextView) convertView.findViewById(R.id.header_tv);
			holder.lunarText = (TextView) convertView.findViewById(R.id.header_lunar_tv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		String dateStr = headerItems.get(position).text;
		holder.titleText.setText(dateStr);
		holder.titleText.setTypeface(typeface);
		
		// A new formatter per call; header texts must be in this pattern for the lunar date and
		// relative-day labels to be worked out.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;
		try {
			nowDate = sdf.parse(headerItems.get(position).text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		CalendarCache mCalendarCache = new CalendarCache();
		Calendar selectedCalendar = Calendar.getInstance();
		selectedCalendar.setTime(nowDate);
		Calendar nowCalendar = Calendar.getInstance();
		// Calendar months are zero-based, so MONTH + 1 passes 1 to 12, e.g. March is 2 + 1 = 3.
		String lunar = mCalendarCache.getLunarDate(
				selectedCalendar.get(Calendar.YEAR),
				selectedCalendar.get(Calendar.MONTH) + 1,
				selectedCalendar.get(Calendar.DAY_OF_MONTH));
		// 判断 传入的calendar 是否代表今天
		if (nowCalendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR) && 
				selectedCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH) && 
				selectedCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH)) {
			lunar = lunar + " 今天";
		} else {
		// 判断 传入的calendar 是否代表昨天
			nowCalendar.add(Calendar.DAY_OF_MONTH, -1);
			// nowCalendar has been moved back one day, so this compares against yesterday; add()
			// rolls over months and years, so on the 1st it checks the last day of the month
			// before.
			if (nowCalendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR) && 
					selectedCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH) && 
					selectedCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH)) {
				lunar = lunar + " 昨天";
			} else {
		// 判断 传入的calendar 是否代表明天
				nowCalendar.add(Calendar.DAY_OF_MONTH, 2);
				// The +2 moves from yesterday to tomorrow, e.g. on the 10th the checks run against
				// the 10th, the 9th and the 11th, and any other date gets no suffix.
				if (nowCalendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR) && 
						selectedCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH) && 
						selectedCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH)) {
					lunar = lunar + " 明天";
				}
			}
		}
		holder.lunarText.setText(lunar);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Each position has its own header id, so headers are never shared and every date row has
		// its own header.
		return position;
	}

	public void resetHeaderItems() {
		// Swaps in a new empty list without notifying; anyone holding the old list keeps it.
		this.headerItems = new ArrayList<HeaderItem>();
	}
	
	/**
	 * There are no sections: every position maps to section 0 and getSections returns null.
	 */
	public int getPositionForSection(int section) {
		return 0;
	}	  
	  
	public int getSectionForPosition(int position) {
		return 0;
	}
	  
	public Object[] getSections() {
	  return null;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public ArrayList<HeaderItem> getHeaderItems() {
		return headerItems;
	}

	public void setHeaderItems(ArrayList<HeaderItem> list){
		this.headerItems = list;
	}
	
	class DayViewHolder {
		/** 日期 */
		TextView dateText;
		/** 备忘录ListView */
		ListView todoList;
		/** 日程安排列表界面 */
		ListView scheduleList;
		/** 备忘录显示界面 */
		LinearLayout todoLayout;
		/** 日程安排列表界面 */
		LinearLayout scheduleLayout;
		/** 没有行程时的提示 */
		TextView emptyText;
	}
	
	class HeaderViewHolder {
		/** 日期标题 */
		TextView titleText;
		/** 农历日历 */
		TextView lunarText;
	}
}
