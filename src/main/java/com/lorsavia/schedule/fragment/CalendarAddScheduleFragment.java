/*
 * A fragment screen that creates or edits either a schedule entry or a to-do item with its to-do
 * sub-items, and writes the result through the DAO classes. The HomeActivity constructor reads
 * three things from the hosting activity: the item being edited, the to-do sub-items and the
 * selected date. onCreateView injects the views and clicks one tab, and each tab fills its form
 * only on its first visit. Saving runs on an AsyncTask that picks the schedule or to-do path from
 * the tab shown, then returns to the "me" or calendar screen according to the activity's previous
 * tag. The schedule form keeps its image paths and location values in Bimp's static drr and map
 * collections rather than in fields of this class.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.dao.AlarmDao;
import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.dao.ScheduleImageDao;
import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.entity.Alarm;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.ScheduleImage;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.DatePickerDialog;
import com.lorsavia.schedule.view.LoadingDialog;
import com.lorsavia.schedule.view.MyAlarmTimeBlock;
import com.lorsavia.schedule.view.MyPictureBlock;
import com.lorsavia.schedule.view.MyTimeBlock;
import com.lorsavia.schedule.view.MyTypeBlock;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * ValidFragment is suppressed because the fragment is built through a constructor that takes the
 * activity. The empty constructor leaves context null, and onCreateView uses context at once.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class CalendarAddScheduleFragment extends Fragment {
	// The simple class name. It is handed to myPictureBlock.init and stored as the activity's
	// previous tag before the map screen opens.
	private final String TAG = this.getClass().getSimpleName();
	@ViewInject(R.id.schedule_tab)
	private TextView scheduleTab;
	@ViewInject(R.id.todo_tab)
	private TextView todoTab;
	@ViewInject(R.id.date_tv)
	TextView dateTv;
	@ViewInject(R.id.type_block)
	private MyTypeBlock myTypeBlock;
	@ViewInject(R.id.time_block)
	MyTimeBlock myTimeBlock;
	@ViewInject(R.id.alarm_time_block)
	MyAlarmTimeBlock myAlarmTimeBlock;
	@ViewInject(R.id.title_et)
	private EditText titleEt;
	@ViewInject(R.id.picture_block)
	private MyPictureBlock myPictureBlock;
	@ViewInject(R.id.position_tv)
	private TextView positionTv;
	@ViewInject(R.id.position_clear_iv)
	private ImageView positionClearIv;
	@ViewInject(R.id.remark_et)
	private EditText remarkEt;
	@ViewInject(R.id.schedule_layout)
	private RelativeLayout scheduleLayout;
	@ViewInject(R.id.todo_layout)
	private RelativeLayout todoLayout;
	@ViewInject(R.id.todo_title_et)
	private EditText todoTitleEt;
	@ViewInject(R.id.todo_deadline_tv)
	TextView todoDeadlineTv;
	@ViewInject(R.id.todo_remark_et)
	private EditText todoRemarkEt;
	@ViewInject(R.id.todo_important_tv)
	private TextView todoImportantTv;
	@ViewInject(R.id.todo_important_iv)
	private ImageView todoImportantIv;
	@ViewInject(R.id.tabs)
	private LinearLayout tabs;
	@ViewInject(R.id.add_emoji_iv)
	ImageView addEmojiIv;
	@ViewInject(R.id.todo_modify_tv)
	private TextView todoModifyTv;
	@ViewInject(R.id.remark_done_iv)
	private View remarkDone;
	@ViewInject(R.id.schedule_modify_tv)
	private TextView scheduleModifyTv;
	@ViewInject(R.id.delete_btn)
	private Button deleteBtn;
	@ViewInject(R.id.todo_complete_rl)
	private RelativeLayout todoCompleteRl;
	@ViewInject(R.id.todo_menu_layout)
	LinearLayout todoMenuLayout;
	@ViewInject(R.id.todo_complete_iv)
	private ImageView todoCompleteIv;

	// True while the to-do tab is shown. SaveScheduleTask reads it to choose saveTodoData or
	// saveScheduleData.
	private boolean isTodo;
	private boolean isImportant;
	// Holds "0" or "1", kept in step with isImportant by setImport and setNoImport. This string is
	// written to the main to-do and to every sub-item.
	private String todoImportant = "0";

	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	// Parses and formats the yyyy-MM-dd day strings of the date field, the deadline field and the
	// to-do start and completion dates.
	SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd");

	// Formats the default start time that initViews hands to myTimeBlock.
	private SimpleDateFormat yyyyMMddHHmmssSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	HomeActivity context;

	// The tab last passed to switchTab. It stays disabled, so a further click on the tab already
	// shown does nothing.
	private View currentTabView;

	private DbUtils db;

	public CalendarAddScheduleFragment() {

	}

	// 是否正在点击修改日程
	boolean isScheduleEdit;
	// 是否第一次点击日程TAB
	private boolean isFirstSchedule = true;
	// 是否正在点击修改待办
	boolean isTodoEdit;
	// 是否第一次点击代表TAB
	private boolean isFirstTodo = true;
	// 修改日程传入参数
	Schedule schedule;
	// 修改的待办传入参数
	Todo todo;

	String date;
	private String todoStartDate;

	List<Alarm> scheduleAlarmList;
	List<ScheduleImage> scheduleImageList;

	public CalendarAddScheduleFragment(HomeActivity context) {
		this.context = context;
		schedule = context.getSchedule();

		todo = context.getTodo();
		menuTodos = context.getTodos();
		if (schedule != null) {
			isScheduleEdit = true;
		}
		if (todo != null) {
			isTodoEdit = true;
		}
		// initViews parses this value with yyyyMMddFormat, so it must be a yyyy-MM-dd string;
		// otherwise the ParseException is caught and the default start time stays null.
		date = context.getItineraryTitle();
		todoStartDate = date;
	}

	private View rootView;
	LayoutInflater inflater;
	ViewGroup container;
	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater and container are kept because initMenuTodos and menuCreate inflate
		// sub-item rows after onCreateView has returned.
		this.inflater = inflater;
		this.container = container;
		rootView = inflater.inflate(R.layout.calendar_add_schedule, container, false);
		// Fills the @ViewInject fields and binds the @OnClick and @OnFocusChange methods. Every
		// field use below depends on it running first.
		ViewUtils.inject(this, rootView);
		loadingDialog = new LoadingDialog(context);
		db = DbMigration.initDbUtils(context);
		// performClick runs the tab handler, which fills that tab's form. In either edit mode the
		// tab bar is hidden, so the user cannot switch to the other kind of item.
		if (isTodoEdit) {
			todoTab.performClick();
			tabs.setVisibility(View.GONE);
			todoModifyTv.setVisibility(View.VISIBLE);
		} else if (isScheduleEdit) {
			scheduleTab.performClick();
			tabs.setVisibility(View.GONE);
			scheduleModifyTv.setVisibility(View.VISIBLE);
		} else {
			scheduleTab.performClick();
		}
		return rootView;
	}

	// Bimp caches are cleared before the views are filled. initViewValues then adds the saved
	// images of the edited schedule to Bimp.drr, and clearing afterwards would drop them. The
	// listeners come first, so that the time block's init shows or hides the reminder row.
	private void initSchedule() {
		CommonUtil.clearBimpCache();
		initViewListeners();
		initViews();
		initViewValues();
	}

	@OnClick(R.id.schedule_tab)
	private void onScheduleTabClick(View v) {
		switchTab(v);
		todoLayout.setVisibility(View.GONE);
		scheduleLayout.setVisibility(View.VISIBLE);
		isTodo = false;
		// The guard fills the form only once. Later tab switches only swap the layouts, so text
		// already typed is kept.
		if (isFirstSchedule) {
			initSchedule();
			isFirstSchedule = false;
		}
	}

	@OnClick(R.id.todo_tab)
	private void onTodoTabClick(View v) {
		switchTab(v);
		todoLayout.setVisibility(View.VISIBLE);
		scheduleLayout.setVisibility(View.GONE);
		isTodo = true;
		// Same one-time fill as the schedule tab, for the to-do form.
		if (isFirstTodo) {
			initTodo();
			isFirstTodo = false;
		}
	}

	private void initTodo() {
		if (isTodoEdit) {

			todoTitleEt.setText(todo.getTitle());
			todoDeadlineTv.setText(todo.getEnd_date());
			if ("0".equals(todo.getImportant())) {
				setNoImport();
			} else {
				setImport();
			}
			todoRemarkEt.setText(todo.getRemark());
			deleteBtn.setVisibility(View.VISIBLE);

			// 加载headTodo的全部子清单
			initMenuTodos();

			if (todo.getStatus() == 1) {
				todoCompleteIv.setSelected(true);
			} else {
				todoCompleteIv.setSelected(false);
			}

		} else {
			todoTitleEt.setText("");
			todoDeadlineTv.setText("");
			todoDeadlineTv.setHint("未设置截止日期");
			todoRemarkEt.setText("");
			todoCompleteIv.setSelected(false);
			setNoImport();
		}

	}

	/**
	 * 完成待办
	 * 
	 * @param v
	 */
	@OnClick(R.id.todo_complete_rl)
	private void onFinish(View v) {
		// Toggles the main done mark and sets every sub-item row to the same state through
		// setTodoMenu.
		if (todoCompleteIv.isSelected()) {
			todoCompleteIv.setSelected(false);
			setTodoMenu(false);
		} else {
			todoCompleteIv.setSelected(true);
			setTodoMenu(true);
		}
	}

	private List<Todo> menuTodos;

	// Adds one row per entry of menuTodos, in list order, and adds nothing when the list is null.
	// Each row is attached before its child views are looked up, and its done mark is selected
	// when the entry's status is 1.
	private void initMenuTodos() {
		if (menuTodos != null) {
			for (int i = 0; i < menuTodos.size(); i++) {
				Todo todo = menuTodos.get(i);
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.calendar_todo_menu_layout, container, false);
				todoMenuLayout.addView(layout);
				EditText et = (EditText) layout.findViewById(R.id.todo_menu_et);
				RelativeLayout todo_complete_rl = (RelativeLayout) layout.findViewById(R.id.todo_complete_rl);
				RelativeLayout todo_delete_rl = (RelativeLayout) layout.findViewById(R.id.todo_delete_rl);
				ImageView todo_complete_iv = (ImageView) layout.findViewById(R.id.todo_complete_iv);

				et.setText(todo.getTitle());
				if (todo.getStatus() == 1) {
					todo_complete_iv.setSelected(true);
				} else {
					todo_complete_iv.setSelected(false);
				}
				// Both listeners receive the fragment together with the row or its check image, so
				// a click acts on that row alone.
				todo_delete_rl.setOnClickListener(new DeleteListClickListener(this, layout));
				todo_complete_rl.setOnClickListener(new ToggleSelectListener(this, todo_complete_iv));
			}
		}
	}

	private void setImport() {
		todoImportantTv.setSelected(true);
		todoImportant = "1";
		isImportant = true;
	}

	private void setNoImport() {
		todoImportantTv.setSelected(false);
		todoImportant = "0";
		isImportant = false;
	}

	@OnClick(R.id.todo_important_ll)
	private void todoImportantBtn(View v) {
		if (!isImportant) {
			setImport();
		} else {
			setNoImport();
		}
	}

	@OnClick(R.id.todo_deadline_tv)
	private void onTodoDeadlineClick(View v) {
		// The picker opens at the deadline shown, or at today when the field is empty. If parsing
		// fails, the exception skips setTime, so the calendar stays at the current moment.
		Calendar calendar = Calendar.getInstance();
		Date todo_date = calendar.getTime();
		String now_time = yyyyMMddFormat.format(todo_date);
		String todo_date_str = todoDeadlineTv.getText().toString();
		try {
			if (!"".equals(todo_date_str)) {
				todo_date = yyyyMMddFormat.parse(todo_date_str);
			}
			calendar.setTime(todo_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Today's date string is passed to the listener together with the fragment.
		new DatePickerDialog(context, new DeadlineDateListener(this, now_time), calendar).showDialog();
	}

	// The default start is the selected date at the current hour plus one, minute 0. For example,
	// with the clock at hour 14 it becomes 15:00:00 on that date. At hour 23, Calendar.add rolls
	// the result to 00:00:00 on the next day.
	private void initViews() {
		remarkEt.setHorizontallyScrolling(false);
		remarkEt.setSingleLine(false);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		// The hour is read before setTime, because setTime replaces all fields with the parsed
		// midnight of the selected date.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String startTime = null;
		try {
			Date dateToBeSelected = yyyyMMddFormat.parse(date);
			calendar.setTime(dateToBeSelected);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.MINUTE, 00);
			startTime = yyyyMMddHHmmssSdf.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Called with defaults here; initViewValues calls it again with the stored times when a
		// schedule is being edited.
		myTimeBlock.init(context, startTime, null, null, isScheduleEdit);
		myAlarmTimeBlock.init(context);
		myPictureBlock.init(context, TAG);
	}

	// Apart from the date text, everything here runs only in schedule edit mode and loads the
	// stored schedule into the blocks.
	private void initViewValues() {
		dateTv.setText(date);
		if (isScheduleEdit) {
			titleEt.setText(schedule.getTitle());

			String start_time = schedule.getStart_time();

			String end_time = schedule.getEnd_time();
			String time_type = schedule.getTime();
			myTimeBlock.init(context, start_time, end_time, time_type, isScheduleEdit);

			int type = schedule.getType();
			CommonUtil.setEmojiBackground(type, addEmojiIv);
			myTypeBlock.setmType(type);

			List<Integer> myIdList = new ArrayList<Integer>();
			scheduleAlarmList = AlarmDao.findAlarmsBySchedule(context, schedule);
			if (scheduleAlarmList != null) {
				// Stored alarms are turned back into option ids by matching them against the
				// schedule's start time. When the DAO returns null, the alarm block keeps its own
				// default.
				myIdList = CommonUtil.matchAlarms(schedule.getStart_time(), scheduleAlarmList);
				myAlarmTimeBlock.setMyIdList(myIdList);
			}

			scheduleImageList = ScheduleImageDao.findScheduleImages(context, schedule);
			if (scheduleImageList != null) {
				// The saved images are appended to Bimp.drr, and the picture block is initialised
				// again so that it shows them.
				for (ScheduleImage image : scheduleImageList) {
					String path = ScheduleImageDao.getImagePath(context, image);
					Bimp.drr.add(path);
				}
			}
			myPictureBlock.init(context, TAG);
			String position_name = schedule.getPosition_name();
			positionTv.setText(position_name);

			// The clear icon appears only when a place name is present, whether the name is null
			// or empty.
			if ("".equals(position_name) || position_name == null) {
				positionClearIv.setVisibility(View.GONE);
			} else {
				positionClearIv.setVisibility(View.VISIBLE);
			}

			// Bimp.map is replaced with the stored location. A save that never visits the map
			// screen therefore writes the same location back.
			Bimp.map.clear();
			Bimp.map.put("lng", schedule.getLng());
			Bimp.map.put("lat", schedule.getLat());
			Bimp.map.put("position_name", schedule.getPosition_name());
			remarkEt.setText(schedule.getRemark());
			deleteBtn.setVisibility(View.VISIBLE);
		}

	}

	private void initViewListeners() {
		// The type block and the time block call back into the fragment through these listener
		// objects.
		myTypeBlock.setOnCheck(new CalendarTypeCheckListener(this));
		myTimeBlock.setAlarmTimeView(new CalendarAlarmTimeListener(this));

	}

	/**
	 * 选择日期
	 * 
	 * @param v
	 */
	@OnClick(R.id.date_rl)
	private void selectDate(View v) {
		// The picker opens at the date in the field, or at today when the field is empty. A failed
		// parse leaves the calendar at today.
		Calendar calendar = Calendar.getInstance();
		if (dateTv.getText().length() == 0) {
			setDate(calendar);
		} else {
			try {
				calendar.setTime(yyyyMMddFormat.parse(dateTv.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			setDate(calendar);
		}
	}

	private void setDate(Calendar calendar) {
		new DatePickerDialog(context, new SelectDateListener(this), calendar).showDialog();
	}

	/**
	 * emoji
	 * 
	 * @param v
	 */
	@OnClick(R.id.add_emoji_iv_rl)
	private void addEmoji(View v) {
		// Toggles the type block and swaps the button image between its open and closed drawables.
		if (myTypeBlock.getVisibility() == View.GONE) {
			v.setBackgroundResource(R.drawable.emoji_close);
			myTypeBlock.setVisibility(View.VISIBLE);
		} else {
			v.setBackgroundResource(R.drawable.emoji_default);
			myTypeBlock.setVisibility(View.GONE);
		}
	}

	/**
	 * save Schedule
	 * 
	 * @param v
	 */
	@OnClick(R.id.add_finish_btn)
	private void saveClick(View v) {
		// The check passes if either title field has text, whichever tab is shown.
		if ("".equals(titleEt.getText().toString()) && "".equals(todoTitleEt.getText().toString())) {
			CommonUtil.showToast(context, "请输入标题");
		} else {
			new SaveScheduleTask().execute();
		}
	}

	// onPreExecute and onPostExecute run on the UI thread around the database writes done in
	// doInBackground.
	private class SaveScheduleTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (isTodo) {
				saveTodoData();
			} else {
				saveScheduleData();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onSaveFinished(result);
		}

		/**
		 * Bimp is cleared only here, after the DAO call has read Bimp.drr. setListChanged tells
		 * the activity that its lists need reloading.
		 */
		protected void onSaveFinished(Void result) {
			super.onPostExecute(result);
			CommonUtil.clearBimpCache();
			CommonUtil.hideKeyboard(context);
			CommonUtil.showToast(context, "保存成功");
			context.setListChanged(true);
			String currentTag = context.getPreviousTag();
			// Coming from the "me" screen, it returns there and resets the previous tag, so the
			// next return defaults to the calendar.
			if (HomeActivity.meTag.equals(currentTag)) {
				context.showFragment(HomeActivity.meTag);
				context.setPreviousTag("");
			} else {
				context.showFragment(HomeActivity.calendarTag);
			}
			loadingDialog.dismiss();
		}
	}

	// In edit mode it updates the passed-in object, so the schedule id is kept; a new schedule
	// gets a random UUID. All other fields are copied from the views and from Bimp.map.
	private void saveScheduleData() {
		Schedule schedule;
		String scheduleId;
		if (isScheduleEdit) {
			schedule = this.schedule;
			scheduleId = this.schedule.getSchedule_id();
		} else {
			schedule = new Schedule();// 新建日程
			scheduleId = UUID.randomUUID().toString();
		}
		schedule.setSchedule_id(scheduleId);
		schedule.setUser_id(UserPrefs.getUserId(context));

		schedule.setDate(dateTv.getText().toString());
		schedule.setType(myTypeBlock.getmType());
		schedule.setTitle(titleEt.getText().toString());
		schedule.setStart_time(myTimeBlock.getStartTime());
		schedule.setEnd_time(myTimeBlock.getEndTime());
		schedule.setTime(myTimeBlock.getTime());
		schedule.setSort(myTimeBlock.getSort());
		schedule.setRemark(remarkEt.getText().toString());
		schedule.setLng(Bimp.map.get("lng"));
		schedule.setLat(Bimp.map.get("lat"));
		schedule.setPosition_name(Bimp.map.get("position_name"));

		// Only an edited schedule keeps its source id; a new one gets an empty string.
		if (isScheduleEdit) {
			schedule.setSource_id(this.schedule.getSource_id());
		} else {
			schedule.setSource_id("");
		}

		// An edited schedule keeps its done status (the to-do tab's toggle is not shown then).
		int status = isScheduleEdit ? this.schedule.getStatus() : 0;
		if (todoCompleteIv.isSelected()) {
			status = 1;
		}
		schedule.setStatus(status);
		// Each save marks the record dirty and stamps it with the current time in milliseconds.
		schedule.setDirty(true);
		schedule.setUpdate_time(new Date().getTime());

		List<String> alarmTimes = new ArrayList<String>();
		// Time types listed in ApiConfig.periodNameList save an empty alarm list, so any alarms
		// already picked in myAlarmTimeBlock are dropped on save.
		if (ApiConfig.periodNameList.contains(myTimeBlock.getTime())) {
			alarmTimes.clear();
		} else {
			List<Integer> myIdList = myAlarmTimeBlock.getMyIdList();
			// Otherwise the alarm times are built from the chosen start time and the option ids
			// picked in the alarm block.
			alarmTimes = CommonUtil.buildAlarmTimes(myTimeBlock.getStartTime(), myIdList);
		}
		// The image paths in Bimp.drr go to the DAO together with the schedule and its alarm
		// times.
		if (!isScheduleEdit) {
			ScheduleDao.saveSchedule(context, schedule, alarmTimes, Bimp.drr);
		} else {
			ScheduleDao.updateSchedule(context, schedule, alarmTimes, Bimp.drr);
		}
	}

	// It builds or updates the main to-do from the form, then rewrites its sub-items from the rows
	// currently on screen. The main item is saved last.
	private void saveTodoData() {
		Todo todo;
		String todoId;
		if (isTodoEdit) {
			todo = this.todo;
			todoId = this.todo.getTodo_id();
		} else {
			todo = new Todo();
			todoId = UUID.randomUUID().toString();
		}
		todo.setTodo_id(todoId);
		String userId = UserPrefs.getUserId(context);
		todo.setUser_id(userId);
		todo.setTodo_pid("");
		todo.setTitle(todoTitleEt.getText().toString());
		String isImportant = todoImportant;
		todo.setImportant(isImportant);

		Calendar calendar = Calendar.getInstance();
		String now_time = yyyyMMddFormat.format(calendar.getTime());

		if (isTodoEdit) {
			// An edited to-do keeps its original start date; a new one starts today.
			todo.setStart_date(this.todo.getStart_date());
		} else {
			todo.setStart_date(now_time);
		}

		String endDate = todoDeadlineTv.getText().toString();
		todo.setEnd_date(endDate);
		// The completion date stays empty unless the main done mark is selected, in which case it
		// becomes today.
		todo.setComplete_date("");
		Long updateTime = new Date().getTime();
		todo.setUpdate_time(updateTime);

		// 状态是否完成
		int status = 0;
		if (todoCompleteIv.isSelected()) {
			todo.setComplete_date(now_time);
			status = 1;
		}
		todo.setStatus(status);
		Boolean dirty = true;
		todo.setDirty(dirty);

		String remark = todoRemarkEt.getText().toString();
		todo.setRemark(remark);

		int childCount = todoMenuLayout.getChildCount();

		// Every sub-item loaded at start is deleted, and every row now on screen is then saved as
		// a new to-do with a fresh UUID. Sub-item ids therefore change on each save, and rows
		// removed from the layout disappear from storage.
		if (menuTodos != null) {
			for (Todo t : menuTodos) {
				TodoDao.deleteTodo(context, t);
			}
		}
		for (int i = 0; i < childCount; i++) {
			LinearLayout item = (LinearLayout) todoMenuLayout.getChildAt(i);
			EditText todo_menu_et = (EditText) item.findViewById(R.id.todo_menu_et);
			RelativeLayout todo_complete_rl = (RelativeLayout) item.findViewById(R.id.todo_complete_rl);
			ImageView todo_complete_iv = (ImageView) item.findViewById(R.id.todo_complete_iv);
			String menuTitle = "";
			if (todo_menu_et != null) {
				menuTitle = todo_menu_et.getText().toString();
			}
			String menuId = UUID.randomUUID().toString();
			// Each sub-item takes today as its start date, plus the deadline, importance and
			// remark of the main item. Its status is then replaced by its own row's done mark.
			Todo menu_todo = new Todo(menuId, menuTitle, isImportant, now_time, endDate, "", updateTime, dirty, status, userId, todoId, remark);
			if (todo_complete_iv.isSelected()) {
				menu_todo.setStatus(1);
			} else {
				menu_todo.setStatus(0);
			}
			TodoDao.saveTodo(context, menu_todo);
		}

		if (!isTodoEdit) {
			TodoDao.saveTodo(context, todo);
		} else {
			TodoDao.updateTodo(context, todo);
		}

	}

	/**
	 * 位置信息
	 * 
	 * @param v
	 */
	@OnClick(R.id.position_tv)
	private void savePosition(View v) {
		// It records where to return and the current place text before the map screen is shown.
		context.setPreviousTag(TAG);
		context.setPendingTag(positionTv.getText().toString());

		context.showFragment(context.mapTag);
	}

	/**
	 * 清除地址
	 * 
	 * @param v
	 */
	@OnClick(R.id.position_clear_iv)
	private void clearPosition(View v) {
		// Empties the shared location, so a later save of the schedule takes its location values
		// from an empty Bimp.map.
		Bimp.map.clear();
		positionTv.setText("");
	}

	/**
	 * 删除日程
	 * 
	 * @param v
	 */
	@OnClick(R.id.delete_btn)
	private void onDeleteClick(View v) {
		String message = "";
		String title = "";
		// The delete button is shown only in edit mode. If both kinds are set, the to-do text is
		// used because it is assigned last.
		if (isScheduleEdit) {
			message = "确定要删除当前日程吗?";
			title = "删除日程";
		}
		if (isTodoEdit) {
			message = "确定要删除当前待办吗";
			title = "删除待办";
		}
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setMessage(message);
		dialog.setTitle(title);
		dialog.setPositiveButton("确定", new ScheduleDeleteConfirmListener(this)).setNegativeButton("取消", new ScheduleDeleteCancelListener(this));
		dialog.create().show();
	}

	// It re-enables the previous tab only when a different tab was clicked, and always disables
	// the clicked one.
	private void switchTab(View view) {
		if (currentTabView != null && currentTabView.getId() != view.getId()) {
			currentTabView.setEnabled(true);
		}
		view.setEnabled(false);
		currentTabView = view;
	}

	@OnClick(R.id.title_tab_back)
	private void backClick(View v) {
		CommonUtil.hideKeyboard(context);
		CommonUtil.clearBimpCache();
		String s = context.getPreviousTag();
		if (HomeActivity.meTag.equals(s)) {
			context.showFragment(context.meTag);
			context.setPreviousTag("");
		} else {
			context.showFragment(context.calendarTag);
		}

	}

	// With the itinerary-changed flag set, it re-initialises the picture block and resets the
	// flag; otherwise it empties Bimp.del. With the schedule-changed flag set, it shows the place
	// name from Bimp.map and resets that flag.
	public void refresh() {
		if (context.isItineraryChanged()) {

			myPictureBlock.init(context, TAG);
			context.setItineraryChanged(false);
		} else {
			Bimp.del.clear();
		}
		if (context.isScheduleChanged()) {
			positionTv.setText(Bimp.map.get("position_name").toString());
			String position_name = positionTv.getText().toString();
			if (!"".equals(position_name) && position_name != null) {
				positionClearIv.setVisibility(View.VISIBLE);
			} else {
				positionClearIv.setVisibility(View.GONE);
			}
			context.setScheduleChanged(false);
		}
	}

	@OnFocusChange(R.id.remark_et)
	private void onRemarkEtFocus(View v, boolean f) {
		// The done icon is visible only while the remark field has focus.
		if (f) {
			remarkDone.setVisibility(View.VISIBLE);
		} else {
			remarkDone.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.remark_done_iv)
	private void onRemarkDoneClick(View v) {
		// Clearing focus fires onRemarkEtFocus with false, which hides the done icon.
		CommonUtil.hideKeyboard(context);
		remarkEt.clearFocus();
	}

	@OnClick(R.id.todo_menu_add_tv)
	private void menuCreate(View v) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.calendar_todo_menu_layout, container, false);
		todoMenuLayout.addView(layout);
		RelativeLayout todo_complete_rl = (RelativeLayout) layout.findViewById(R.id.todo_complete_rl);
		RelativeLayout todo_delete_rl = (RelativeLayout) layout.findViewById(R.id.todo_delete_rl);
		ImageView todo_complete_iv = (ImageView) layout.findViewById(R.id.todo_complete_iv);
		todo_delete_rl.setOnClickListener(new NewMenuDeleteListener(this, layout));
		todo_complete_rl.setOnClickListener(new ToggleSelectedClickListener(this, todo_complete_iv));
	}

	@OnClick(R.id.todo_menu_clear_tv)
	private void menuClear(View v) {
		// The actual removal happens in CalendarClearListener, which runs only if the user
		// confirms.
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setMessage("确定要删除全部待办清单？");
		dialog.setTitle("删除全部待办清单");
		dialog.setPositiveButton("确定", new CalendarClearListener(this)).setNegativeButton("取消", new CalendarDismissListener(this));
		dialog.create().show();
	}

	// Sets the done mark of every sub-item row to f. Each row's own mark can still be toggled
	// afterwards.
	private void setTodoMenu(boolean f) {
		int childCount = todoMenuLayout.getChildCount();
		for (int j = 0; j < childCount; j++) {
			LinearLayout item = (LinearLayout) todoMenuLayout.getChildAt(j);
			EditText todo_menu_et = (EditText) item.findViewById(R.id.todo_menu_et);
			RelativeLayout todo_complete_rl = (RelativeLayout) item.findViewById(R.id.todo_complete_rl);
			ImageView todo_complete_iv = (ImageView) item.findViewById(R.id.todo_complete_iv);
			if (f) {
				todo_complete_iv.setSelected(true);
			} else {
				todo_complete_iv.setSelected(false);
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing for the analytics agent, keyed by the full class name.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Timing also starts and ends on hide and show, under the literal simple class name rather
		// than the full name used in onResume and onPause.
		if (!hidden) {
			MobclickAgent.onPageStart("CalendarAddScheduleFragment");
		} else {
			MobclickAgent.onPageEnd("CalendarAddScheduleFragment");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
