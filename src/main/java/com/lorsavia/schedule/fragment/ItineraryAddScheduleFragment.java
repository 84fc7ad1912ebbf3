/*
 * Creates a new itinerary item or edits an existing one for a chosen date, using the itinerary,
 * item and date string that HomeActivity supplies. A non-null item switches the form into edit
 * mode. onCreateView inflates the layout and injects views and click handlers through xUtils, then
 * init fills the time, alarm, picture and type blocks. The static Bimp fields drr, map and del
 * carry pictures and the picked position between this form and other screens, and refresh reads
 * them back when the activity flags a change. Saving copies the form into the item, builds alarm
 * times, writes through ItineraryItemDao and switches the activity to the itinerary-show fragment.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryItemAlarmDao;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.dao.ItineraryItemImageDao;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemAlarm;
import com.lorsavia.schedule.entity.ItineraryItemImage;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.DatePickerDialog;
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
import java.util.List;
import java.util.UUID;

/**
 * "ValidFragment" is suppressed because the fragment takes a HomeActivity through a non-default
 * constructor.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class ItineraryAddScheduleFragment extends Fragment{
	
	@ViewInject(R.id.remark_et)
	private EditText remarkEt;
	@ViewInject(R.id.date_tv)
	TextView dateTv;
	@ViewInject(R.id.time_block)
	MyTimeBlock myTimeBlock;
	@ViewInject(R.id.alarm_time_block)
	MyAlarmTimeBlock myAlarmTimeBlock;
	@ViewInject(R.id.picture_block)
	private MyPictureBlock myPictureBlock;
	@ViewInject(R.id.type_block)
	private MyTypeBlock myTypeBlock;
	@ViewInject(R.id.title_et)
	private EditText titleEt;
	@ViewInject(R.id.position_tv)
	private TextView positionTv;
	@ViewInject(R.id.position_clear_iv)
	private ImageView positionClearIv;
	@ViewInject(R.id.delete_btn)
	private Button deleteBtn;
	@ViewInject(R.id.add_emoji_iv)
	ImageView addEmojiIv;
	@ViewInject(R.id.remark_done_iv)
	private View remarkDone;
	
	// Filled only in edit mode, from the stored alarms of the item being edited.
	List<ItineraryItemAlarm> itItemAlarmList;
	List<ItineraryItemImage> itineraryItemImageList;
	private DbUtils db;
	
	private final String TAG =getClass().getSimpleName();
	private View rootView;// 缓存Fragment view
	SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
	SimpleDateFormat yyyyMMddsdf=new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd");
	// Formats the default start time built in initViews.
	private SimpleDateFormat yyyyMMddHHmmssSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	HomeActivity context;
	Itinerary it;
	ItineraryItem itItem;
	String date;

	// Chooses between save and update in saveClick and shows the delete button in initViewValues.
	boolean isEdit;
	
	public ItineraryAddScheduleFragment(){}
	
	// The date string must be in yyyy-MM-dd form, because initViews parses it with that pattern to
	// build the default start time.
	public ItineraryAddScheduleFragment(HomeActivity context) {
		super();
		this.context=context;
		it=context.getItinerary();
		itItem=context.getItineraryItem();
		date=context.getItineraryTitle();
		if(itItem!=null){
			isEdit=true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.itinerary_add_schedule, container, false);
		ViewUtils.inject(this, rootView);
		init();
		return rootView;
	}
	

	
	// The cache clear runs before initViewValues, which fills Bimp.drr and Bimp.map for an edit.
	private void init(){
		CommonUtil.clearBimpCache();
		initViews();
		initViewValues();
		initViewListeners();
	}
	
	private void initViews() {
		remarkEt.setHorizontallyScrolling(false);
		remarkEt.setSingleLine(false);
		db=DbMigration.initDbUtils(context);
		
		// The default start is the chosen date at the next whole hour with seconds zeroed. At
		// 14:37 the hour becomes 15, giving 15:00:00. At 23:xx the hour becomes 24, which the
		// lenient Calendar rolls to 00:00 of the next day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		String startTime = null;
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		hour+=1;
		try {
			calendar.setTime(yyyyMMddFormat.parse(date));
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, 0);
			startTime = yyyyMMddHHmmssSdf.format(calendar.getTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// In edit mode initViewValues calls init again with the stored times, replacing this
		// default.
		myTimeBlock.init(context,startTime,null,null, isEdit);
		myAlarmTimeBlock.init(context);
		myPictureBlock.init(context,TAG);
	}

	private void initViewValues() {
		DateUtils.weekdayName(date);
		dateTv.setText(date);
		if(isEdit){
			deleteBtn.setVisibility(View.VISIBLE);
			titleEt.setText(itItem.getTitle());
			String startTime = itItem.getStart_time();
			String endTime = itItem.getEnd_time();
			String time = itItem.getTime();
			myTimeBlock.init(context,startTime,endTime,time, isEdit);
			int type=itItem.getType();
			CommonUtil.setEmojiBackground(type, addEmojiIv);
			myTypeBlock.setmType(type);
			itItemAlarmList = new ArrayList<ItineraryItemAlarm>();
			itItemAlarmList=ItineraryItemAlarmDao.findItemAlarms(context, itItem);
			if(itItemAlarmList!=null){
				// The ids ticked in the alarm block are derived from the stored alarms and the
				// item's start time.
				List<Integer> items=CommonUtil.matchItineraryAlarms(itItem.getStart_time(),itItemAlarmList);
				myAlarmTimeBlock.setMyIdList(items);
			}
			//初始化图片展示
			
			Bimp.drr=ItineraryItemImageDao.getImagePaths(context, itItem);
			// Bimp.drr is filled first so the re-initialised picture block shows the stored
			// images, and saveClick later passes the same list to the DAO.
			myPictureBlock.init(context,TAG);
			//初始化图片展示-END
			String position_name=itItem.getPosition_name();
			positionTv.setText(position_name);
			// The clear icon is hidden when the stored name is null or empty.
			if("".equals(position_name) || position_name ==null){
				positionClearIv.setVisibility(View.GONE);
			}else{
				positionClearIv.setVisibility(View.VISIBLE);
			}
			// Seeding Bimp.map with the stored location means an unchanged save writes back the
			// same lng, lat and name.
			Bimp.map.clear();
			Bimp.map.put("lng", itItem.getLng());
			Bimp.map.put("lat", itItem.getLat());
			Bimp.map.put("position_name", itItem.getPosition_name());
			
			remarkEt.setText(itItem.getRemark());
		}
	}

	private void initViewListeners() {
		myTypeBlock.setOnCheck(new TypeCheckListener(this));
		
		myTimeBlock.setAlarmTimeView(new AlarmTimeListener(this));
	}


	// Opens the picker at the date shown. If the text is empty or fails to parse, the Calendar
	// keeps the current date.
	@OnClick(R.id.date_block)
	private void selectDate(View view){
		Calendar calendar = Calendar.getInstance();
		if(dateTv.getText().length()==0){
			setDate(calendar);
		}else{
			try {
				java.util.Date birthday = yyyyMMddFormat.parse(dateTv.getText().toString());
				calendar.setTime(birthday);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			setDate(calendar);
		}
	}

	/**
	 * 日期选择
	 */
	private void setDate(Calendar calendar) {
		DatePickerDialog datePicker = new DatePickerDialog(context, new DateSetListener(this), calendar);
		datePicker.show();
	}
	
	@OnClick(R.id.add_emoji_iv)
	private void addEmoji(View view){
		if(myTypeBlock.getVisibility() == View.GONE){
			view.setBackgroundResource(R.drawable.emoji_close);
			myTypeBlock.setVisibility(View.VISIBLE);
		}else{
			view.setBackgroundResource(R.drawable.emoji_default);
			myTypeBlock.setVisibility(View.GONE);
		}
		
	}
	
	@OnClick(R.id.save_btn)
	private void saveClick(View view){
		// Only an exactly empty title is rejected, so a title of spaces is accepted.
		if("".equals(titleEt.getText().toString())){
			CommonUtil.showToast(context, "请输入标题");
			return;
		}
		ItineraryItem itineraryItem;
		// An edit keeps the existing object and its id. A new item gets a random UUID.
		if(isEdit){
			itineraryItem=itItem;
			itineraryItem.getItinerary_item_id();
		}else{
			itineraryItem=new ItineraryItem();
			itineraryItem.setItinerary_item_id(UUID.randomUUID().toString());
		}
		itineraryItem.setUser_id(UserPrefs.getUserId(context));
		itineraryItem.setDate(dateTv.getText().toString());
		itineraryItem.setType(myTypeBlock.getmType());
		itineraryItem.setTitle(titleEt.getText().toString());
		itineraryItem.setStart_time(myTimeBlock.getStartTime());
		itineraryItem.setEnd_time(myTimeBlock.getEndTime());
		itineraryItem.setTime(myTimeBlock.getTime());
		itineraryItem.setSort(myTimeBlock.getSort());
		itineraryItem.setRemark(remarkEt.getText().toString());
		// Location comes from Bimp.map. After clearPosition these values are null.
		itineraryItem.setLng(Bimp.map.get("lng"));
		itineraryItem.setLat(Bimp.map.get("lat"));
		itineraryItem.setPosition_name(Bimp.map.get("position_name"));
		itineraryItem.setSource_id(it.getItinerary_id());
		// Every save, new or edited, sets dirty, stamps the update time in epoch milliseconds and
		// sets status 0.
		itineraryItem.setDirty(true);
		itineraryItem.setUpdate_time(new java.util.Date().getTime());
		itineraryItem.setUser_id(UserPrefs.getUserId(context));
		itineraryItem.setStatus(0);
		
		List<String> alarmTimes = new ArrayList<String>();
		//这些时间形式默认不创建任何闹钟
		if(ApiConfig.periodNameList.contains(myTimeBlock.getTime())){
			alarmTimes.clear();
		}else{
			List<Integer> ids = myAlarmTimeBlock.getMyIdList();
			alarmTimes = CommonUtil.buildAlarmTimes(myTimeBlock.getStartTime(),ids);
		}
		
		if(!isEdit){
			ItineraryItemDao.saveItineraryItem(context,itineraryItem,alarmTimes,Bimp.drr);
		}else{
			ItineraryItemDao.updateItineraryItem(context, itineraryItem, alarmTimes, Bimp.drr);
		}
		// Bimp is cleared only after the DAO has taken Bimp.drr. The picture-refresh flag is set
		// before switching fragments.
		CommonUtil.clearBimpCache();
		CommonUtil.hideKeyboard((Activity) context);
		CommonUtil.showToast(context, "保存成功");
		context.setPictureRefresh(true);
		context.showFragment(HomeActivity.itineraryShowTag);
	}
	
	// Records this fragment's tag and the current position text in the activity before switching
	// to the map fragment.
	@OnClick(R.id.position_block)
	private void savePosition(View view){
		context.setPreviousTag(TAG);
		context.setPendingTag(positionTv.getText().toString());
		context.showFragment(HomeActivity.mapTag);
	}
	
	@OnClick(R.id.position_clear_iv)
	private void clearPosition(View view){
		// Emptying Bimp.map makes a later save write null lng, lat and position name.
		Bimp.map.clear();
		positionTv.setText("");
	}
	
	@OnClick(R.id.delete_btn)
	private void onDeleteClick(View view){
		ConfirmDialog dialog =new ConfirmDialog(context);
		dialog.setMessage("确定要删除当前行程项吗?");
		dialog.setTitle("删除行程项");
		// Deleting and cancelling are handled by the listener classes, which are given this
		// fragment.
		dialog.setPositiveButton("确定", new DeleteConfirmListener(this));
		dialog.setNegativeButton("取消", new DeleteCancelListener(this));
		dialog.create().show();
	}
	
	@OnClick(R.id.back_btn)
	private void backClick(View view){
		// Leaves without saving and drops the pictures and position held in Bimp.
		CommonUtil.hideKeyboard((Activity) context);
		CommonUtil.clearBimpCache();
		context.showFragment(HomeActivity.itineraryShowTag);
	}
	
	
	// Applies changes the activity has flagged. The item-changed flag re-initialises the picture
	// block, and otherwise Bimp.del is emptied. Each flag is reset so its change is applied once.
	public void refresh() {
		if(context.isItineraryChanged()){
			myPictureBlock.init(context,TAG);
			context.setItineraryChanged(false);
		}
		else{
			Bimp.del.clear();
		}
		if(context.isScheduleChanged()){
			// When the schedule-changed flag is set, Bimp.map must hold position_name, since
			// toString is called on it.
			positionTv.setText(Bimp.map.get("position_name").toString());
			String pos=positionTv.getText().toString();
			if("".equals(pos) || pos ==null){
				positionClearIv.setVisibility(View.GONE);
			}else{
				positionClearIv.setVisibility(View.VISIBLE);
			}
			context.setScheduleChanged(false);
		}
	}
	
	@OnFocusChange(R.id.remark_et)
	private void onRemarkEtFocus(View view,boolean hasFocus){
		// The done button is shown only while the remark field has focus.
		if(hasFocus){
			remarkDone.setVisibility(View.VISIBLE);
		}else{
			remarkDone.setVisibility(View.GONE);
		}
	}
	
	@OnClick(R.id.remark_done_li)
	private void onRemarkDoneClick(View view){
		CommonUtil.hideKeyboard((Activity) context);
		remarkEt.clearFocus();
	}
	
	@Override
	public  void onResume(){
		super.onResume();
		// Page timing starts here and in onHiddenChanged, because hiding or showing a fragment
		// does not call onResume or onPause.
		MobclickAgent.onPageStart("ItineraryAddScheduleFragment");
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ItineraryAddScheduleFragment");
	}
	
	

	@Override
	public void onHiddenChanged (boolean  hidden){
			// Pairs page start and end with show and hide, for the activity's showFragment
			// switching.
			if(!hidden){
				MobclickAgent.onPageStart("ItineraryAddScheduleFragment");
			}else{
				MobclickAgent.onPageEnd("ItineraryAddScheduleFragment");
			}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	

}
