/*
 * Shows one itinerary taken from the hosting HomeActivity: its background image, title, dates, day
 * count and remark, then a list of day views that is built off the UI thread. init fills the
 * header and starts BuildDaysTask, which walks forward from the start date one day at a time
 * through addOneDay, and updateUI turns the resulting dayList into ItineraryDayAdapter views. The
 * fields maxday and lastNumber hold the next date and day number, and addDay keeps extending from
 * them. editItineray toggles the edit controls across the header, each day and each time row. The
 * remaining handlers move to other fragments through HomeActivity tags, open confirm dialogs, copy
 * items into schedules and store a new background image.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.calendar.utils.DensityUtil;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.activity.PopDialogActivity;
import com.lorsavia.schedule.adapter.ItineraryDayAdapter;
import com.lorsavia.schedule.adapter.ItineraryTimeAdapter;
import com.lorsavia.schedule.dao.ItineraryImageDao;
import com.lorsavia.schedule.dao.ItineraryItemAlarmDao;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.dao.ItineraryItemImageDao;
import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.entity.Day;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryImage;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemAlarm;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.util.AccountUtils;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.ItineraryImageLoader;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.LoadingDialog;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class ItineraryShowFragment extends Fragment {

	// The simple class name is set as the previous tag and sent to PopDialogActivity, so other
	// screens can tell they were opened from here.
	private final String TAG = getClass().getSimpleName();
	@ViewInject(R.id.itinerary_show_name_tv)
	private TextView itineraryShowNameTv;
	@ViewInject(R.id.itinerary_show_startdate_tv)
	private TextView itineraryShowStartDateTv;
	@ViewInject(R.id.itinerary_show_enddate_tv)
	private TextView itineraryShowEndDateTv;
	@ViewInject(R.id.itinerary_show_totaldays_tv)
	private TextView itineraryShowTotaldaysTv;
	@ViewInject(R.id.itinerary_show_daylist_layout)
	private LinearLayout itineraryShowDayListLayout;
	@ViewInject(R.id.itinerary_show_bg_iv)
	private ImageView itineraryShowBgIv;
	@ViewInject(R.id.itinerary_show_changebg_layout)
	private RelativeLayout itineraryShowChangebgLayout;
	@ViewInject(R.id.itinerary_show_add_day_layout)
	private LinearLayout itineraryShowAddDayLayout;
	@ViewInject(R.id.remark_tv)
	private TextView remarkTv;
	@ViewInject(R.id.see_more_tv)
	private TextView seeMoreTv;
	@ViewInject(R.id.remark_title_tv)
	private TextView remarkTitleTv;
	@ViewInject(R.id.itinerary_edit_rl)
	private RelativeLayout itineraryEditRl;
	// True while the remark is expanded to full length, false while it is capped at three lines;
	// seeMoreClick flips it.
	boolean isClosed = false;
	private View rootView;
	
	HomeActivity context;
	LayoutInflater inflater;
	ViewGroup container;
	Itinerary itinerary;
	// One-based number given to the next day that addOneDay builds; BuildDaysTask resets it to 1.
	private int lastNumber = 1;
	// The zero-padded yyyy-MM-dd form makes plain string comparison of dates match date order,
	// which addDay relies on when it compares maxday with the end date.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	// Date string of the day after the last day built so far; each addOneDay call moves it forward
	// one day.
	String maxday;
	private BuildDaysTask getDataTask;
	private LoadingDialog loadingDialog;
	// Replaced on the background thread by BuildDaysTask and read on the UI thread by updateUI, so
	// it must not be touched while that task is running.
	private List<Day> dayList;
	private SimpleDateFormat yyyyMMddHHmmssSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private boolean isEdit;
	DbUtils db;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.itinerary_show, container, false);
		this.inflater = inflater;
		this.container = container;

		ViewUtils.inject(this, rootView);
		init();
		return rootView;
	}
	// init reads context at once, so the fragment must be created through the HomeActivity
	// constructor before its view is made.
	public ItineraryShowFragment(){}
	public ItineraryShowFragment(HomeActivity context){
		this.context = context;
	}

	// Runs on each view creation and again from onHiddenChanged when a picture refresh is pending,
	// so every step here must tolerate being repeated.
	public void init() {
		itinerary = context.getItinerary();
		db = DbMigration.initDbUtils(context);
		String previousTag = context.getPreviousTag();
		// A previous tag matching neither constant leaves isEdit at its former value, and the tag
		// is cleared only when one of them matched.
		if(HomeActivity.itineraryTag.equals(previousTag)){
			isEdit = false;
			context.setPreviousTag("");
		}else if(HomeActivity.itineraryAddTag.equals(previousTag)){
			isEdit = true;
			context.setPreviousTag("");
		}
		loadingDialog = new LoadingDialog(context);
		
		ItineraryImageLoader.loadBackground(context, itinerary, itineraryShowBgIv);

		itineraryShowNameTv.setText(itinerary.getTitle());
		itineraryShowStartDateTv.setText(itinerary.getStart_date());
		itineraryShowEndDateTv.setText(itinerary.getEnd_date());
		itineraryShowTotaldaysTv.setText("天=" + itinerary.getTotal_days());

		String remark = itinerary.getRemark();
		remarkTv.setText(remark);
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Width of the whole remark drawn on a single line, truncated to whole pixels.
		int textLen = (int)remarkTv.getPaint().measureText(remark);
		// Screen width minus twice DensityUtil.dip2px(context, 15), taken as the width one line of
		// remark can use.
		double showLen = (double) wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 15.0F)*2;
		
		// estimated number of lines the remark needs at the screen width
		int count = (int)Math.ceil(textLen/showLen);
		// Because textLen is divided by a double, the line count keeps its fraction before ceil:
		// with textLen 4000 and showLen 990 the ratio is about 4.04, count is 5, and the remark is
		// capped at three lines with see-more shown; with textLen 2000 the count is 3 and see-more
		// is hidden.
		if(count<=3){
			seeMoreTv.setVisibility(View.GONE);
		}else{
			remarkTv.setMaxLines(3);
			remarkTv.setEllipsize(TruncateAt.END);
			seeMoreTv.setVisibility(View.VISIBLE);
		}

		// Cancels a build still in progress before starting another, so two tasks never fill
		// dayList at the same time; the dialog is dismissed here because a cancelled task never
		// reaches onPostExecute.
		if (getDataTask != null
				&& getDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			getDataTask.cancel(true);
			loadingDialog.dismiss();
		}
		getDataTask = new BuildDaysTask();
		// A new cached thread pool is created on every init call to run the task.
		getDataTask.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@OnClick(R.id.position_btn)
	private void showFootprints(View view) {
		context.setPreviousTag(TAG);
		context.setItinerary(itinerary);
		context.showFragment(HomeActivity.mapShowTag);
	}

	@OnClick(R.id.see_more_tv)
	private void seeMoreClick(View view) {
		if(isClosed){
			remarkTv.setMaxLines(3);
			remarkTv.setEllipsize(TruncateAt.END);
			isClosed = false;
		}else{
			// Lifts the three-line cap by using the wallpaper's desired minimum height as the line
			// limit, and clears the ellipsis so the whole text shows.
			remarkTv.setMaxLines(context.getWallpaperDesiredMinimumHeight());
			remarkTv.setEllipsize(null);
			isClosed = true;
		}
	}

	@OnClick(R.id.itinerary_show_add_day_layout)
	private void addDay(View view) {
		SyncManager syncManager = new SyncManager(context);
		// After BuildDaysTask, maxday is the day after the end date; for example, with 3 total
		// days, maxday is the start date plus 3, so the comparison succeeds, total_days becomes 4
		// and the end date becomes maxday.
		if (maxday.compareTo(itinerary.getEnd_date()) > 0) {
			itinerary.setTotal_days(itinerary.getTotal_days() + 1);
			itinerary.setEnd_date(maxday);		
			itinerary.setUpdate_time(new Date().getTime());
			try {
				db.update(itinerary);
				syncManager.saveUpdateTime();
			} catch (DbException e) {
				e.printStackTrace();
			}
			itineraryShowEndDateTv.setText(maxday);
			itineraryShowTotaldaysTv.setText("天=" + itinerary.getTotal_days());
			AccountUtils.saveItinerary(context, itinerary);
		}
		// This Day only backs the new view; addOneDay then builds its own Day for the same date,
		// adds that one to dayList and advances maxday and lastNumber.
		Day day = new Day();
		day.setDateStr(maxday);

		day.setNumber("" + lastNumber);
		ItineraryDayAdapter ida = (ItineraryDayAdapter) inflater.inflate(
				R.layout.itinerary_day_item, container, false);
		ida.setValue(context, itinerary, day);
		itineraryShowDayListLayout.addView(ida);
		// A day added this way is shown with its add-time and close controls visible, matching
		// edit mode, since the add-day control is visible only while editing.
		ida.getItineraryShowDayAddTimeTv().setVisibility(View.VISIBLE);
		ida.getItineraryShowDayCloseRl().setVisibility(View.VISIBLE);	
		addOneDay();
	}

	// Creates the Day for maxday with its items loaded from the database, adds it to dayList, then
	// moves maxday forward one calendar day and increments lastNumber; Calendar rolls over month
	// and year ends.
	private void addOneDay() {
		Calendar c = Calendar.getInstance();
		Day day = new Day(maxday);
		day.setNumber("" + lastNumber);
		List<ItineraryItem> itineraryItemList = ItineraryItemDao.findItineraryItemsByDate(context, itinerary, maxday);
		day.setItineraryItemList(itineraryItemList);
		dayList.add(day);
		try {
			c.setTime(sdf.parse(maxday));
			c.add(Calendar.DAY_OF_MONTH, 1);
			maxday = sdf.format(c.getTime());	
			lastNumber++;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	// Rebuilds every day view from dayList, then reapplies the current edit state, because newly
	// inflated views start with the layout's default visibility.
	private void updateUI(){
		itineraryShowEndDateTv.setText(itinerary.getEnd_date());
		itineraryShowTotaldaysTv.setText("天=" + itinerary.getTotal_days());
		itineraryShowDayListLayout.removeAllViews();
		for(Day day :dayList){
			ItineraryDayAdapter ida = (ItineraryDayAdapter) inflater.inflate(
					R.layout.itinerary_day_item, container, false);
			ida.setValue(context, itinerary, day);
			itineraryShowDayListLayout.addView(ida);
		}
		editItineray(isEdit);
	}

	@OnClick(R.id.itinerary_show_gv_rl)
	private void showPopWindow(View arg0)
	{
		// The activity, not this fragment, starts the dialog with request code 0, so the result is
		// delivered to the activity's onActivityResult.
		Intent pop = new Intent(context,PopDialogActivity.class);
		pop.putExtra("status", itinerary.getStatus());
		pop.putExtra("user_id", itinerary.getUser_id());
		pop.putExtra("itinerary_id", itinerary.getItinerary_id());
		pop.putExtra("itinerary_name", itinerary.getTitle());
		pop.putExtra("tag", TAG);
		pop.putExtra("isCacheShow", context.isMenuVisible());
		context.startActivityForResult(pop, 0);
	}
	
	// Each child of the day list layout is cast to ItineraryDayAdapter, and each child of its time
	// list to ItineraryTimeAdapter, so only those views may be added to these layouts.
	public void editItineray(boolean isEdit){
		this.isEdit = isEdit;
		if(isEdit){
			itineraryShowAddDayLayout.setVisibility(View.VISIBLE);
			itineraryEditRl.setVisibility(View.VISIBLE);
			itineraryShowChangebgLayout.setVisibility(View.VISIBLE);
		}else{
			itineraryEditRl.setVisibility(View.GONE);
			itineraryShowAddDayLayout.setVisibility(View.GONE);
			itineraryShowChangebgLayout.setVisibility(View.GONE);
		}
		for(int i = 0; i < itineraryShowDayListLayout.getChildCount(); i++){
			ItineraryDayAdapter dayAdapter = (ItineraryDayAdapter) itineraryShowDayListLayout.getChildAt(i);
			TextView dayAddTextView = dayAdapter.getItineraryShowDayAddTimeTv();
			RelativeLayout showDayCloseRelativeLayout = dayAdapter.getItineraryShowDayCloseRl();
			if(isEdit){
				dayAddTextView.setVisibility(View.VISIBLE);
				showDayCloseRelativeLayout.setVisibility(View.VISIBLE);
			}else{
				dayAddTextView.setVisibility(View.GONE);
				showDayCloseRelativeLayout.setVisibility(View.GONE);
			}
			for (int j=0; j < dayAdapter.getItineraryShowDayTimeListLayout().getChildCount(); j++) {
				ItineraryTimeAdapter timeAdapter = (ItineraryTimeAdapter) dayAdapter.getItineraryShowDayTimeListLayout().getChildAt(j);	
				RelativeLayout editRl = timeAdapter.getEditRl();
				if(isEdit){
					editRl.setVisibility(View.VISIBLE);
				}else{
					editRl.setVisibility(View.GONE);
				}
			}
		}
	}

	public void applyItinerary() {
		// When no user is logged in it goes to the me screen; otherwise it asks for confirmation
		// to apply the itinerary to the calendar, with the outcome left to the listeners.
		if (!UserPrefs.isLoggedIn(context)) {
			context.showFragment(HomeActivity.meTag);
		} else {
			ConfirmDialog confirmDialog = new ConfirmDialog(context);
			confirmDialog.setMessage("确定要把当前行程应用到日历中吗?");
			confirmDialog.setTitle("应用行程");
			confirmDialog.setPositiveButton("确定", new ApplyConfirmListener(this));
			confirmDialog.setNegativeButton("取消", new ApplyCancelListener(this));
			confirmDialog.create().show();
		}	
	}
	
	public void deleteItinerary() {
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setMessage("确定要删除当前行程吗?");
		confirmDialog.setTitle("删除行程");
		confirmDialog.setPositiveButton("确定", new ItineraryDeleteConfirmListener(this));
		confirmDialog.setNegativeButton("取消", new ItineraryDeleteCancelListener(this));
		confirmDialog.create().show();
	}
	@OnClick(R.id.itinerary_edit_rl)
	private void onItineraryEditClick(View view){
		context.setPreviousTag(TAG);
		context.setItinerary(itinerary);
		context.showFragment(HomeActivity.itineraryAddTag);
	}

	// The whole extras bundle goes to ExitConfirmListener; only itinerary_name is read here, to
	// name the itinerary in the prompt.
	public void exitItinerary(Intent msg){
		Bundle bundle = msg.getExtras();
		String itineraryName = bundle.getString("itinerary_name");
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setMessage("确定要退出你参与的这个行程："+itineraryName);
		confirmDialog.setTitle("退出行程");
		confirmDialog.setPositiveButton("确定", new ExitConfirmListener(this,bundle));
		confirmDialog.setNegativeButton("取消", new ExitCancelListener(this));
		confirmDialog.create().show();
	}

	@OnClick(R.id.back_btn)
	private void back(View view){
		// Returns to the me screen only when that was the previous tag, clearing it; every other
		// case goes to the itinerary screen and keeps the tag.
		String tag = context.getPreviousTag();
		if(HomeActivity.meTag.equals(tag)){
			context.showFragment(HomeActivity.meTag);
			context.setPreviousTag("");
		}else{
			context.showFragment(HomeActivity.itineraryTag);
		}		
	}
	
	// Copies every listed field of the item, including its id as the schedule id, into a new
	// Schedule, and saves it together with the item's alarm dates and image paths; a null item is
	// ignored.
	public void startScheduleSave(ItineraryItem itineraryItem) {
		if (itineraryItem != null) {
			Schedule schedule = new Schedule();
			schedule.setSchedule_id(itineraryItem.getItinerary_item_id());
			schedule.setTitle(itineraryItem.getTitle());
			schedule.setDate(itineraryItem.getDate());
			schedule.setTime(itineraryItem.getTime());
			schedule.setSort(itineraryItem.getSort());
			schedule.setStart_time(itineraryItem.getStart_time());
			schedule.setEnd_time(itineraryItem.getEnd_time());
			schedule.setType(itineraryItem.getType());
			schedule.setCategory(itineraryItem.getCategory());
			schedule.setRemark(itineraryItem.getRemark());
			schedule.setLng(itineraryItem.getLng());
			schedule.setLat(itineraryItem.getLat());
			schedule.setUser_id(itineraryItem.getUser_id());
			schedule.setPosition_name(itineraryItem.getPosition_name());
			schedule.setSource_id(itineraryItem.getSource_id());
			schedule.setUpdate_time(itineraryItem.getUpdate_time());
			schedule.setStatus(itineraryItem.getStatus());
			schedule.setDirty(itineraryItem.isDirty());
			
			List<String> alarmDateList = getAlarmDateList(itineraryItem);
			List<String> imagePaths = ItineraryItemImageDao.getImagePaths(context, itineraryItem);
			
			ScheduleDao.saveSchedule(context, schedule, alarmDateList, imagePaths);
		}
	}
	// Returns an empty list, never null, when the item has no alarms or the DAO returns null.
	private List<String> getAlarmDateList(ItineraryItem itineraryItem){
		List<String> alarmDateList = new ArrayList<String>();
		List<ItineraryItemAlarm> itineraryItemAlarms = ItineraryItemAlarmDao.findItemAlarms(context, itineraryItem);
		if(itineraryItemAlarms != null){
			for(ItineraryItemAlarm i : itineraryItemAlarms){
				alarmDateList.add(i.getAlarm_date());
			}
		}
		return alarmDateList;
	}
	@OnClick(R.id.itinerary_show_changebg_layout)
	private void onChangeBgClick(View view) {
		context.setPreviousTag(TAG);
        context.showFragment(HomeActivity.pictureImageGridTag);
    }
	
	// The image is written and recorded first, so the loader reads the new file rather than the
	// old one.
	public void changeBg(Bitmap bitmap){
		saveItineraryImage(bitmap);
		ItineraryImageLoader.loadBackground(context, itinerary, itineraryShowBgIv);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	// Builds dayList off the UI thread, making one database query per day, and touches views only
	// in onPreExecute and onPostExecute.
	private class BuildDaysTask extends AsyncTask<Void, Void, Void> {
		
		
		protected void onPreExecute() {
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Resets the day counter and start date so a rebuild always begins from the
			// itinerary's first day, for total_days calls of addOneDay.
			lastNumber = 1;
			maxday = itinerary.getStart_date();
			dayList = new ArrayList<Day>();
			for (int i = 1; i <= itinerary.getTotal_days(); i++) {				
				addOneDay();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			updateUI();
			loadingDialog.dismiss();
		}

	}
	
	private class RemarkLinesTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(remarkTv.getLineCount() <= 3){
				seeMoreTv.setVisibility(View.GONE);
			}else{
				remarkTv.setMaxLines(3);
				remarkTv.setEllipsize(TruncateAt.END);
				seeMoreTv.setVisibility(View.VISIBLE);
			}
		}

	}
	
	// Page statistics are started here and ended in onPause, and also in onHiddenChanged, since
	// hiding a fragment does not pause it.
	public void onResume() 
	{

		super.onResume();				
		// 友盟页面统计
		MobclickAgent.onPageStart("ItineraryShowFragment");	
	}
	
	public void onPause() {

		super.onPause();

		MobclickAgent.onPageEnd("ItineraryShowFragment");

	}	
	  
	@Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden) {
        	// When a picture change is flagged, the flag is cleared first, then the itinerary is
        	// saved and init rebuilds the whole view from it.
        	if(context.isPictureRefresh()){
        		context.setPictureRefresh(false);
        		AccountUtils.saveItinerary(context, itinerary);
        		init();
        	}
        	// 友盟页面统计
    		MobclickAgent.onPageStart("ItineraryShowFragment");		
        }else{
        	// 友盟页面统计
    		MobclickAgent.onPageEnd("ItineraryShowFragment");
        }
    }	
	
	// The file name is fixed by the itinerary id, so a new background overwrites the previous file
	// at the same path.
	private void saveItineraryImage(Bitmap bitmap){
		String file_name = itinerary.getItinerary_id() + ".JPEG";
		String itineraryDir = FileUtils.getItineraryDir(context);
		String imagePath = itineraryDir + file_name;
		FileUtils.saveBitmap(context, bitmap, imagePath);
		ItineraryImage itiImage = ItineraryImageDao.findImageByItinerary(context, itinerary);
		// Updates the existing image record for this itinerary or creates one, so each itinerary
		// keeps at most one record here.
		boolean isUpdate = true;
		if(itiImage == null){
			isUpdate = false;
			itiImage = new ItineraryImage();
			itiImage.setItinerary_id(itinerary.getItinerary_id());
		}
		
		itiImage.setPath(imagePath);
		itiImage.setFile_name(file_name);
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		itiImage.setCreate_date(yyyyMMddHHmmssSdf.format(now));
		itiImage.setUrl("");
		itiImage.setStatus(0);
		SyncManager syncManager = new SyncManager(context);
		itiImage.setUser_id(UserPrefs.getUserId(context));
		itiImage.setUpdate_time(new Date().getTime());
		// The record is marked dirty with status 0, an empty url and the current update time.
		itiImage.setDirty(true);
		if(isUpdate){
			ItineraryImageDao.updateImage(context, itiImage);			
		}else{
			ItineraryImageDao.saveImage(context, itiImage);			
		}
	}
}
