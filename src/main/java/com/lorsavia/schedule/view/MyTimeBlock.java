/*
 * Edits an event's time either as an exact start and end or as a rough period (all day, morning,
 * afternoon, night), exposing the result through time, sort, getStartTime and getEndTime. init
 * must follow inflation: it fixes the base date, fills the start and end views through applyTimes,
 * which picks the rough or detailed tab through setTimeView, then attaches the click listeners.
 * selectedView tracks the chosen period button across onClick, setTime and the tab handlers, and
 * each of them rewrites time and sort. Switching tabs also tells an optional OnToggleListener
 * whether the detailed view is shown.
 */
package com.lorsavia.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyTimeBlock extends LinearLayout implements View.OnClickListener {

	/**
	 * These belong to this instance, so each MyTimeBlock keeps its own start and end views.
	 */
	@ViewInject(R.id.start_time_tv)
	public TextView startTimeTv;
	@ViewInject(R.id.end_time_tv)
	public TextView endTimeTv;

	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Full timestamps passed to init and returned by getStartTime and getEndTime use this pattern,
	 * while timeFormat gives the HH:mm text shown in the views.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@ViewInject(R.id.allday_tv)
	private TextView alldayTv;
	@ViewInject(R.id.morning_tv)
	private TextView morningTv;
	@ViewInject(R.id.afternoon_tv)
	private TextView afternoonTv;
	@ViewInject(R.id.night_tv)
	private TextView nightTv;
	@ViewInject(R.id.detail_time_tv)
	private TextView detailTimeTv;
	@ViewInject(R.id.detail_time_layout)
	private LinearLayout detailTimeLayout;
	@ViewInject(R.id.dagai_time_tv)
	private TextView dagaiTimeTv;
	@ViewInject(R.id.dagai_time_layout)
	private LinearLayout dagaiTimeLayout;

	//大概时间选择的按钮集合
	private ArrayList<View> views;


	// 当前选中的view
	private View selectedView;
	private View lastView;

	// 開始和結束時間
	Date startDate, endDate;
	String startTime, endTime;
	// 基准日期，小时、分钟是单独编辑的
	Calendar baseCalendar, startCalendar, endCalendar;

	Context context;
	
	//是否已过期
	private boolean readOnly;

	private String time = null;
	/**
	 * sort holds HHmm as a number for exact times, or 600, 1200, 2400 and 2401 for the four
	 * periods.
	 */
	private Integer sort = null;

	// 闹钟时间的view对象，在显示详细时间的时候显示
	private OnToggleListener alarmTimeView;
	
	public MyTimeBlock(Context context) {
		super(context);
	}

	public MyTimeBlock(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public MyTimeBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this);
	}

	/**
	 * 保存是否已过期，以及保存开始时间和结束时间，初始化按钮可编辑或不可编辑的状态
	 * */
	public void init(Context context, String start, String end, String time, boolean readOnly) {
		this.context = context;
		this.readOnly = readOnly;
		// 把秒的部分重置为0
		baseCalendar = Calendar.getInstance();
		baseCalendar.set(Calendar.SECOND, 0);

		// An unparsable start leaves baseCalendar at the current time with seconds cleared; the
		// stack trace is only printed.
		if (start != null) {
			Date date;
			try {
				date = dateTimeFormat.parse(start);
				baseCalendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		applyTimes(start, end, time);
		bindListeners();
	}

	@OnClick(R.id.detail_time_tv)
	private void showDetail(View view) {
		// 选中详细时间按钮
		selectView(view);
		dagaiTimeLayout.setVisibility(View.GONE);
		detailTimeLayout.setVisibility(View.VISIBLE);
		// 显示alarmTimeView
		if (alarmTimeView != null) {
			alarmTimeView.onToggle(true);
		}

		// 记录时间，可能改变了全天状态
		if (selectedView != null) {
			// Once a period has been chosen, switching to detailed time takes time and sort from
			// the start text, though selectedView itself is not cleared.
			syncTimeFromStart();
		}
	}

	@OnClick(R.id.dagai_time_tv)
	private void showDagai(View view) {
		// 选中大概时间按钮
		selectView(view);
		dagaiTimeLayout.setVisibility(View.VISIBLE);
		detailTimeLayout.setVisibility(View.GONE);
		// 隐藏alarmTimeView
		if (alarmTimeView != null) {
			alarmTimeView.onToggle(false);
		}
		//初始化大概时间段内容
		if (!readOnly) {
			// Editable blocks reset to all day on entering the rough tab; read-only ones leave
			// time, sort and selectedView as they were.
			alldayTv.setSelected(true);
			setTime(alldayTv);
			selectedView = alldayTv;
		}
	}

	private void applyTimes(String start, String end, String time) {
		// 开始日期
		startCalendar = baseCalendar;
		// 结束日期
		endCalendar = (Calendar) baseCalendar.clone();

		// With no start, the time moves to the next whole hour, e.g. 14:37 becomes 15:00.
		if (start == null) {
			startCalendar.add(Calendar.HOUR_OF_DAY, 1);
			startCalendar.set(Calendar.MINUTE, 0);
		} else {
			// A parse failure is swallowed, keeping the calendar's current value.
			Date date;
			try {
				date = dateTimeFormat.parse(start);
				startCalendar.setTime(date);
			} catch (Exception e) {
			}
		}

		startDate = startCalendar.getTime();
		startTime = dateTimeFormat.format(startDate);
		String startTimeText = timeFormat.format(startDate);

		startTimeTv.setText(startTimeText);

		// A missing end becomes the next whole hour after the base date, e.g. a 09:20 start gives
		// 10:00; when start is also missing, start and end come out equal.
		if (end == null) {
			endCalendar.add(Calendar.HOUR_OF_DAY, 1);
			endCalendar.set(Calendar.MINUTE, 0);
		} else {
			Date date;
			try {
				date = dateTimeFormat.parse(end);
				endCalendar.setTime(date);
			} catch (Exception e) {
			}
		}

		endDate = endCalendar.getTime();
		endTime = dateTimeFormat.format(endDate);
		String endTimeText = timeFormat.format(endDate);
		endTimeTv.setText(endTimeText);

		// 选中大概或者详细时间
		setTimeView(time);
	}
	
	/**
	 * 给TextView添加监听事件
	 * */
	private void bindListeners() {
		views = new ArrayList<View>();
		// 设置具体的开始时间和结束时间是响应事件
		startTimeTv.setOnClickListener(new TimeClickListener(0));
		endTimeTv.setOnClickListener(new TimeClickListener(1));

		alldayTv.setOnClickListener(this);
		morningTv.setOnClickListener(this);
		afternoonTv.setOnClickListener(this);
		nightTv.setOnClickListener(this);

	}

	class TimeClickListener implements View.OnClickListener {

		final MyTimeBlock timeBlock = MyTimeBlock.this;
		int index;

		public TimeClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Picking an exact time drops any period selection; setTime on a time view takes its
			// default branch, so time and sort come from the start text.
			if (selectedView != null) {
				selectedView.setSelected(false);
				selectedView = null;
				setTime(v);
			}
			if (index == 0) {
				// baseCalendar is repointed at the calendar being edited, and the picker is handed
				// that same object.
				baseCalendar = startCalendar;
			}
			if (index == 1) {
				baseCalendar = endCalendar;
			}
			new TimePickerDialog(context, new TimeBlockPickerListener(this),
					baseCalendar).showDialog();
		}
	}

	
	/**
	 * 切换全天上午下午晚上的时间状态
	 * */
	@Override
	public void onClick(View v) {
		// Tapping the chosen period again toggles it; turning it off makes time and sort follow
		// the start time while selectedView still refers to it.
		if (v == selectedView) {
			if (v.isSelected()) { // 变成没选中的状态
				v.setSelected(false);
				// 根据开始时间设的时间
				syncTimeFromStart();
			} else {
				v.setSelected(true);
				setTime(v);
			}
		} else {
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			v.setSelected(true);
			setTime(v);
		}
		selectedView = v;
	}

	/**
	 * 切换大概时间状态
	 * @param view
	 */
	private void setTime(View view) {
		// Periods store fixed time and sort values; any other view takes them from the start time
		// instead.
		switch (view.getId()) {
		case R.id.allday_tv:
			time = "全天";
			sort = 2401;
			break;
		case R.id.morning_tv:
			time = "上午";
			sort = 600;
			break;
		case R.id.afternoon_tv:
			time = "下午";
			sort = 1200;
			break;
		case R.id.night_tv:
			time = "晚上";
			sort = 2400;
			break;
		default:
			syncTimeFromStart();
			break;
		}
	}

	/**
	 * 根据开始时间设的初始时间
	 * */
	final void syncTimeFromStart() {
		startTimeTv.setSelected(true);
		endTimeTv.setSelected(true);
		time = startTimeTv.getText().toString();
		// The colon is stripped from the HH:mm text, so "09:30" becomes 930.
		sort = 	Integer.parseInt(time.replace(":", ""));
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
	/**
	 * 设置大概、详细时间选择框的提示文字（显示？）和按钮圈
	 * @param time
	 */
	public void setTimeView(String time) {

		//activity_task_info根据到的大概时间字段，初始化圈圈
		if ("全天".equals(time)) {
			// An unrecognised or null time leaves selectedView unchanged, which on the first call
			// from init is still null, so the detailed tab is chosen.
			selectedView = alldayTv;
			sort =2401;
		} else if ("上午".equals(time)) {
			selectedView = morningTv;
			sort =600;
		} else if ("下午".equals(time)) {
			selectedView = afternoonTv;
			sort =1200;
		} else if ("晚上".equals(time)) {
			selectedView = nightTv;
			sort =2400;
		}

		// performClick runs showDagai, which selects all day when editable, so the given period
		// is chosen again just after it.
		if (selectedView != null) { // 如果存在大概时间的,选的是大概
			View chosen = selectedView;
			dagaiTimeTv.performClick();
			alldayTv.setSelected(false);
			setTime(chosen);
			selectedView = chosen;
			selectedView.setSelected(true);
		} else {
			// showDetail skips its own sync when no period is selected, so the start time is
			// copied into time and sort here.
			detailTimeTv.performClick();
			syncTimeFromStart();
		}

	}

	/**
	 * 切换大概时间段和详细时间的状态
	 * @param view
	 */
	private void selectView(View view) {
		// 与上次选的不同，把上次的禁用
		if (lastView != null && lastView.getId() != view.getId()) {
			// lastView remembers the chosen tab so that only one of the two tab buttons stays
			// selected.
			lastView.setSelected(false);
		}
		// 设置选中状态
		view.setSelected(true);

		lastView = view;

	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public OnToggleListener getAlarmTimeView() {
		return alarmTimeView;
	}

	public void setAlarmTimeView(OnToggleListener alarmTimeView) {
		this.alarmTimeView = alarmTimeView;
	}

	public interface OnToggleListener {
		void onToggle(boolean show);
	}

}
