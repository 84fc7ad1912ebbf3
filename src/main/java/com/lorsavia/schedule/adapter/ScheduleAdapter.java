/*
 * Feeds schedules into a ListView, one row each, showing times, type icon, title, source
 * itinerary, place, remark and attached pictures. Each bind creates listener objects that hold
 * this adapter and use its package fields: the HomeActivity for navigation, db for saving, and
 * gridPadding and adjustGridHeight for resizing the picture grid. Picture paths are gathered on
 * every bind from stored image records; files not yet on disk are downloaded, and each finished
 * download appends its path to that row's list.
 */
package com.lorsavia.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.calendar.utils.DensityUtil;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.dao.ScheduleImageDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.ScheduleImage;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter{
	
	/**
	 * Package-visible so the listener classes can pass state to the activity and switch fragments.
	 */
	HomeActivity activity;
	private LayoutInflater inflater;
	private List<Schedule> schedules;
	private BaseAdapter pictureAdapter;
	/**
	 * End times are stored in the full date-time form below and shown as hours and minutes only,
	 * e.g. 14:30:00 on any day shows as 14:30.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private BitmapUtils bitmapUtils;
	/**
	 * 10dp converted to pixels for the screen density in the constructor; added to the grid height
	 * for grids of more than three items and to the container height on expand.
	 */
	int gridPadding = 0;
	/**
	 * Opened once per adapter and shared with the listeners, which save schedules and images
	 * through it.
	 */
	DbUtils db;

	@Override
	public Object getItem(int position) {
		return getSchedule(position);
	}

	public ScheduleAdapter(HomeActivity activity,List<Schedule> schedules,BaseAdapter pictureAdapter){
		this.activity= activity;
		inflater=LayoutInflater.from(activity);
		this.schedules = schedules;
		this.pictureAdapter = pictureAdapter;
		bitmapUtils = new BitmapUtils(activity);
		db = DbMigration.initDbUtils(activity);
		gridPadding = DensityUtil.dip2px(activity,10f);
	}

	@Override
	public int getCount() {
		return schedules.size();
	}

	public Schedule getSchedule(int position) {
		return schedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ScheduleViewHolder holder;
		// The holder cast below requires every convertView handed back to have been inflated and
		// tagged here.
		if(convertView==null||-1==getSchedule(position).getStatus()){
			convertView=inflater.inflate(R.layout.calendar_schedule_item, null);
			holder=new ScheduleViewHolder();
			holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.schedule_item_layout);
			holder.titleText=(TextView) convertView.findViewById(R.id.schedule_title_tv);
			holder.startTimeText=(TextView) convertView.findViewById(R.id.schedule_starttime_tv);
			holder.endTimeText=(TextView)convertView.findViewById(R.id.schedule_endtime_tv);
			holder.emojiIcon=(ImageView) convertView.findViewById(R.id.emoji_iv);
			holder.completeLayout=(RelativeLayout) convertView.findViewById(R.id.schedule_complete_rl);
			holder.completeIcon=(ImageView) convertView.findViewById(R.id.schedule_complete_iv);
			holder.expandLayout=(RelativeLayout)convertView.findViewById(R.id.schedule_expand_rl);
			holder.expandIcon=((ImageView) convertView.findViewById(R.id.schedule_expand_Iv));
			holder.editLayout=(RelativeLayout)convertView.findViewById(R.id.schedule_edit_rl);
			holder.editIcon=(ImageView)convertView.findViewById(R.id.schedule_edit_iv);
			holder.positionText=(TextView)convertView.findViewById(R.id.schedule_position_tv);
			holder.remarkText=(TextView)convertView.findViewById(R.id.schedule_remark_tv);
			holder.remarkLayout=(RelativeLayout) convertView.findViewById(R.id.schedule_remark_layout);
			holder.sourceText=(TextView)convertView.findViewById(R.id.schedule_source_tv);
			holder.pictureGrid=(GridView) convertView.findViewById(R.id.block_picture_gridview);
			convertView.setTag(holder);
		}else{
			holder=(ScheduleViewHolder) convertView.getTag();
		}
		Schedule schedule = getSchedule(position);
		int status = schedule.getStatus();

		// Rows with status -1 get a freshly inflated view and are left unbound.
		if(-1.0!=status){

			if(1==status){
				holder.completeIcon.setSelected(true);
			}else{
				holder.completeIcon.setSelected(false);
			}
			String startTime = schedule.getTime();
			holder.startTimeText.setText(startTime);

			// Start times listed in periodNameList get no end time; their end text is cleared.
			if(!ApiConfig.periodNameList.contains(startTime)){
				Calendar calendar = Calendar.getInstance();

				// If the stored end time doesn't fit the yyyy-MM-dd HH:mm:ss pattern, the error is
				// only logged and the end text keeps what the view last showed.
				try {
					Date end = dateTimeFormat.parse(schedule.getEnd_time());
					calendar.setTime(end);
					String endTime = timeFormat.format(end);
					holder.endTimeText.setText(endTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}else{
				holder.endTimeText.setText("");
			}

			int emoji = schedule.getType();
			CommonUtil.setEmojiBackground(emoji, holder.emojiIcon);
			String title=schedule.getTitle();
			holder.titleText.setText(title);
			String sourceId = schedule.getSource_id();
			// The label is shown whenever a source id is set, but its text is replaced only when
			// an itinerary with that id is found in the local database.
			if(sourceId!=null&&!"".equals(sourceId)){
				holder.sourceText.setVisibility(View.VISIBLE);
				try {
					Itinerary itinerary = db.findById(Itinerary.class,sourceId);
					if(itinerary!=null){
						String itineraryTitle = itinerary.getTitle();
						holder.sourceText.setText("来自行程："+itineraryTitle);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}else{
				holder.sourceText.setVisibility(View.GONE);
			}
			String positionName = schedule.getPosition_name();
			if(positionName!=null&&!"".equals(positionName)){
				holder.positionText.setVisibility(View.VISIBLE);
				holder.positionText.setText(schedule.getPosition_name());		
			}else{
				holder.positionText.setVisibility(View.GONE);
			}
			
			String remark = schedule.getRemark();
			if(remark!=null&&!"".equals(remark)){
				holder.remarkLayout.setVisibility(View.VISIBLE);
				holder.remarkText.setText(schedule.getRemark());		
			}else{
				holder.remarkLayout.setVisibility(View.GONE);
			}			
			// Listeners are made on every bind so they hold this position's schedule rather than
			// the one a recycled view showed before.
			holder.editLayout.setOnClickListener(new ScheduleEditClickListener(this,schedule));

			ImageView completeIcon = holder.completeIcon;
			// The status read at bind time decides which way the next click toggles.
			holder.completeLayout.setOnClickListener(new CompleteToggleListener(this,status,schedule,completeIcon));
			
			GridView pictureGrid = holder.pictureGrid;
			ImageView expandIcon = holder.expandIcon;
			 // Images already on disk are in the list now; missing ones are downloaded and
			 // appended to this same list later by ImageDownloadCallback.
			 List<String> paths = this.getImagePaths(schedule);
			 PictureGridAdapter gridAdapter = new PictureGridAdapter(activity, paths);
			 holder.pictureGrid.setAdapter(gridAdapter);
			// Based on files present at bind time, so a row whose images are all still downloading
			// hides its expand control until it is bound again.
			if(paths.size()==0){
				holder.expandLayout.setVisibility(View.GONE);
			}else{
				holder.expandLayout.setVisibility(View.VISIBLE);
			}
			// parent is the ListView passed to getView, so expanding changes the list's own height
			// by the grid's height plus padding.
			holder.expandLayout.setOnClickListener(new ExpandToggleListener(this,pictureGrid,expandIcon,parent));
			
			holder.pictureGrid.setOnItemClickListener(new PictureItemClickListener(this,paths));			
		}
		return convertView;
	}

	/**
	 * Returns local paths of the schedule's stored images, in the order the DAO gives them; a null
	 * result yields an empty list. For each file not on disk a download to its local path starts
	 * instead, and its callback adds the path afterwards, so the returned list can grow after this
	 * returns.
	 */
	private List<String> getImagePaths(Schedule schedule){
		List<String> paths = new ArrayList<String>();
		 List<ScheduleImage> images = ScheduleImageDao.findScheduleImages(activity, schedule);
		 if(images!=null){
            for(ScheduleImage image:images){
                   String path = ScheduleImageDao.getImagePath(activity, image);
                   String url = image.getUrl();
                   File file = new File(path);
                   if(!file.exists()){
						HttpUtils utils = new HttpUtils();
						utils.download(url,
								path,
								true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
								true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
								new ImageDownloadCallback(this,image,path,paths));
                   }else{
                	   paths.add(path);
                   }
            }
		 }
		return paths;
	}

	private void checkChildTag(int index,ListView listView){
		int visiblePostion = listView.getFirstVisiblePosition();
		View itemLayout = listView.getChildAt(index-visiblePostion);
		ScheduleViewHolder holder = (ScheduleViewHolder) itemLayout.getTag();
		if(holder!=null){
			
		}
	}
	

	public List<Schedule> getSchedules() {
		return schedules;
	}

	public void setSchedules(ArrayList<Schedule> schedules) {
		this.schedules = schedules;
	}


	/**
	 * Sums the measured heights of the first item in each row of three, applies that to the grid,
	 * plus gridPadding when there are more than three items, and returns the sum without padding.
	 * E.g. five 100px items: items 0 and 3 are measured, 200 is returned and the grid becomes
	 * 210px with 10px padding. Without an adapter nothing changes and 0 is returned.
	 */
	public int adjustGridHeight(GridView gridView) {
		int height = 0;
		ListAdapter adapter = gridView.getAdapter();
		if (adapter != null) {
			// one measured item per row of three
			for (int i = 0; i < adapter.getCount(); i+= 3) {
				// A new view is requested without a convertView, so measuring doesn't disturb
				// views already on screen.
				View item = adapter.getView(i, null, gridView);
				// A spec of 0 is MeasureSpec.UNSPECIFIED, so each item reports its natural height
				// with no limit from the grid.
				item.measure(0, 0);
				height += item.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = height;
			if (adapter.getCount() > 3) {
				params.height = height + gridPadding;
			}
			gridView.setLayoutParams(params);
		}

		return height;
	}
	
	/**
	 * Child views found once when a row is inflated, kept as the row's tag so recycled rows skip
	 * the lookups.
	 */
	static class ScheduleViewHolder {
		LinearLayout itemLayout;
		TextView titleText;
		TextView startTimeText;
		TextView endTimeText;
		RelativeLayout completeLayout;
		ImageView completeIcon;
		RelativeLayout expandLayout;
		ImageView expandIcon;
		RelativeLayout editLayout;
		ImageView editIcon;
		GridView pictureGrid;
        ImageView emojiIcon;
		Button button;
		TextView positionText;
		TextView remarkText;
		RelativeLayout remarkLayout;
		TextView sourceText;
	}
	
	/**
	 * Grid adapter for one row's pictures. It reads the shared path list live, so paths added by
	 * finished downloads count on the grid's next layout; images load through the outer adapter's
	 * BitmapUtils.
	 */
	public class PictureGridAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List<String> paths;		
		
		public class PictureViewHolder{
			public ImageView imageView;
		}
		
		public PictureGridAdapter(HomeActivity activity,List<String> paths){
			inflater = LayoutInflater.from(activity);	
			this.paths = paths;
		}
		
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int positon) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PictureViewHolder holder;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.picture_add_grid_item, parent, false);
				holder = new PictureViewHolder();
				holder.imageView=(ImageView) convertView.findViewById(R.id.image_iv);
				convertView.setTag(holder);
			}else{
				holder=(PictureViewHolder) convertView.getTag();				
			}
			ImageView imageView = holder.imageView;
			String path = paths.get(position);			
			// The local path is passed straight to BitmapUtils, which loads the image into the
			// recycled ImageView.
			bitmapUtils.display(imageView, path);
		
			return convertView;
		}
		
	}
	
}
