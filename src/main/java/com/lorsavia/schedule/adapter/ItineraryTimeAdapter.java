/*
 * A LinearLayout row for one ItineraryItem showing start and end time, type emoji, title, optional
 * position and remark, and a collapsible thumbnail grid, with buttons to edit the item, add an
 * entry, or show the position on the map. setValue must run once after inflation. Image sources
 * depend on the activity's menu state: when visible, the item is a server item and its image URLs
 * are used; otherwise images come from the local DAO, and missing files are downloaded in the
 * background. The inner ItineraryImageAdapter checks the same menu state when drawing, choosing
 * the network or local loader, and shares the URL list so later downloads can appear in it.
 */
package com.lorsavia.schedule.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.calendar.utils.DensityUtil;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryItemImageDao;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemImage;
import com.lorsavia.schedule.entity.ItineraryServerItem;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ItineraryTimeAdapter extends LinearLayout {

	@ViewInject(R.id.schedule_title_tv)
	private TextView titleTv;

	@ViewInject(R.id.schedule_starttime_tv)
	private TextView startTimeTv;

	@ViewInject(R.id.schedule_endtime_tv)
	private TextView endTimeTv;

	@ViewInject(R.id.emoji_iv)
	private ImageView emojiIv;

	@ViewInject(R.id.schedule_expand_Iv)
	private ImageView expandIv;

	@ViewInject(R.id.schedule_expand_rl)
	RelativeLayout expandRl;

	@ViewInject(R.id.schedule_position_tv)
	private TextView positionTv;

	// positionTv左边的图片
	@ViewInject(R.id.schedule_position_iv)
	private ImageView positionIv;

	@ViewInject(R.id.schedule_remark_tv)
	private TextView remarkTv;

	@ViewInject(R.id.schedule_remark_layout)
	private RelativeLayout remarkLayout;

	@ViewInject(R.id.schedule_edit_rl)
	private RelativeLayout editRl;

	@ViewInject(R.id.block_picture_gridview)
	GridView imageGrid;

	ItineraryImageAdapter imageAdapter;

	private ImageLoader localLoader;

	private ImageLoader netLoader;

	DbUtils dbUtils;

	HomeActivity activity;

	private ItineraryItem item;

	private final int padding = DensityUtil.dip2px(getContext(), 10);

	/**
	 * Formats the parsed end time as hours and minutes; an end_time ending in 14:30:00 is shown as
	 * 14:30.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public ItineraryTimeAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 设置值
	 * 
	 * @param item
	 * @param activity
	 */
	public void setValue(ItineraryItem item, HomeActivity activity) {
		// Views must be injected before any of them is touched below.
		ViewUtils.inject(this);
		this.activity = activity;
		this.item = item;
		this.dbUtils = DbMigration.initDbUtils(this.activity);
		// Both loaders are the shared ImageLoader with 3 threads, newest request served first
		// (LIFO), so the visible image loads before older queued ones.
		this.localLoader = ImageLoader.getInstance(3,
				ImageLoader.Type.LIFO);
		this.netLoader = ImageLoader.getInstance(3,
				ImageLoader.Type.LIFO);
		String time = this.item.getTime();
		startTimeTv.setText(time);
		startTimeTv.setText(time);

		// Times that are named periods in ApiConfig.periodNameList get no end time; a parse
		// failure is only logged and leaves endTimeTv unchanged.
		if (!ApiConfig.periodNameList.contains(time)) {

			Calendar calendar = Calendar.getInstance();
			try {
				Date date = dateTimeFormat.parse(this.item.getEnd_time());
				calendar.setTime(date);
				String endTime = timeFormat.format(date);
				endTimeTv.setText(endTime);
			} catch (ParseException e) {

				e.printStackTrace();
			}
		}

		CommonUtil.setEmojiBackground(this.item.getType(), emojiIv);
		titleTv.setText(this.item.getTitle());
		String position = this.item.getPosition_name();
		// The position icon is hidden together with the text, so no stray marker remains.
		if (position == null || "".equals(position)) {
			positionTv.setVisibility(View.GONE);
			positionIv.setVisibility(View.GONE);
		} else {
			positionIv.setVisibility(View.VISIBLE);
			positionTv.setVisibility(View.VISIBLE);
			positionTv.setText(this.item.getPosition_name());
		}
		String remark = this.item.getRemark();
		if (remark == null || "".equals(remark)) {
			remarkLayout.setVisibility(View.GONE);
		} else {
			remarkLayout.setVisibility(View.VISIBLE);
			remarkTv.setText(this.item.getRemark());
		}

		// 加载图片
		List<String> urls = new ArrayList<String>();
		List<Integer> images = new ArrayList<Integer>();
		if (activity.isMenuVisible()) {
			// In the server state the item is cast to ItineraryServerItem, so setValue must
			// receive a server item whenever the menu is visible.
			List<ItineraryItemImage> itineraryItemImages = ((ItineraryServerItem) this.item)
					.getItineraryItemImages();
			if (itineraryItemImages != null) {
				for (ItineraryItemImage image : itineraryItemImages) {
					urls.add(image.getUrl());
				}
			}
		} else {
			List<ItineraryItemImage> itineraryItemImages = ItineraryItemImageDao
					.findItineraryItemImages(activity, item);
			if (itineraryItemImages != null) {
				for (ItineraryItemImage image : itineraryItemImages) {
					// Images whose stored path contains "simple" are read from the simple folder
					// under the storage root by file name, without any existence check.
					if (image.getPath().indexOf("simple") != -1) {
						urls.add(FileUtils.getStorageRoot(activity)
								+ "/simple/" + image.getFile_name());
					} else {

						// Other images are resolved to their own local path; an existing file is
						// shown directly.
						String path = ItineraryItemImageDao.getImagePath(
								activity, image);
						String url = image.getUrl();
						File file = new File(path);

						// A missing local file is downloaded in the background; its path is added
						// to urls by the callback, not here, so it is absent when the grid is
						// first sized, and the callback sizes the grid again.
						if (!file.exists()) {
							HttpUtils http = new HttpUtils();
							http.download(url, path, true, true,
									new ItineraryImageDownloadCallback(this,
											image, path, urls));
						} else {
							urls.add(path);
						}
					}
				}
			}

		}

		// The expand toggle is hidden when no images are known yet, which includes the case where
		// all are still downloading; a finished download shows it.
		if (urls.size() == 0) {
			expandRl.setVisibility(View.GONE);
		} else {
			expandRl.setVisibility(View.VISIBLE);
		}
		// The adapter keeps the same urls list object, so paths added later by download callbacks
		// are visible through it.
		imageAdapter = new ItineraryImageAdapter(activity, urls);

		imageGrid.setAdapter(imageAdapter);
		// Called after setAdapter because the measurement reads the grid's adapter.
		setListViewHeightBasedOnChildren(imageGrid);
		imageGrid.setOnItemClickListener(new ItineraryTimeItemClickListener(
				this, urls));
	}

	/**
	 * 进入详情编辑页面
	 * 
	 * @param view
	 */
	@OnClick(R.id.schedule_edit_rl)
	private void onDetailClick(View view) {
		// Opens the add/edit screen with this row's item, and uses the item's date as the title.
		activity.setAddScheduleRefresh(true);
		activity.setItineraryTitle(this.item.getDate());
		activity.setItineraryItem(item);
		activity.showFragment(HomeActivity.itineraryAddScheduleTag);
	}

	/** 在地图上显示行程点 */
	@OnClick(R.id.schedule_position_tv)
	private void onPositionClick(View view) {
		// Only the item is handed to the activity before the map fragment is shown.
		activity.setItineraryItem(item);
		activity.showFragment(HomeActivity.mapItemShowTag);
	}

	/**
	 * 点击展开缩回
	 * 
	 * @param view
	 */
	@OnClick(R.id.schedule_expand_rl)
	private void onExpandClick(View view) {
		// A selected arrow marks the collapsed state; expanding clears it.
		if (imageGrid.getVisibility() == View.GONE) {
			expandIv.setSelected(false);
			imageGrid.setVisibility(View.VISIBLE);
		} else {
			expandIv.setSelected(true);
			imageGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加时间节点
	 * 
	 * @param view
	 */
	@OnClick(R.id.schedule_addbuttom_tv)
	private void onAddTimeClick(View view) {
		// Sets the same activity state as the edit button, passing this row's item rather than
		// null.
		activity.setAddScheduleRefresh(true);
		activity.setItineraryTitle(this.item.getDate());
		activity.setItineraryItem(item);
		activity.showFragment(HomeActivity.itineraryAddScheduleTag);
	}

	/**
	 * 设置GridView控件的高度<br>
	 * 以每行显示3列为基准设置高度
	 * 
	 * @param gridView
	 */
	public void setListViewHeightBasedOnChildren(GridView gridView) {
		// 获取gridview的适配器
		ListAdapter listAdapter = gridView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// 遍历grid所有项，获取每项的高度值
		// 在我们的项目中每行显示3列所以我们叠加的次数应该乘以3
		// 代码中的3表示每行显示多少个
		for (int i = 0; i < listAdapter.getCount(); i += 3) {
			// 获取grid每项的高度值
			View listItem = listAdapter.getView(i, null, gridView);

			// 测量grid单项的高度
			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();

		params.height = totalHeight;
		gridView.setLayoutParams(params);

	}

	/**
	 * 编辑
	 * 
	 * @return
	 */
	public RelativeLayout getEditRl() {
		return editRl;
	}

	/**
	 * 缩略图适配器
	 */
	public class ItineraryImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<String> urls;

		public ItineraryImageAdapter(HomeActivity activity, List<String> urls) {
			this.inflater = LayoutInflater.from(activity);
			this.urls = urls;

		}

		@Override
		public int getCount() {
			return this.urls.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItineraryImageHolder holder;
			// Recycled views reuse the holder stored in their tag, so findViewById runs only on
			// first inflation.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.picture_add_grid_item,
						parent, false);
				holder = new ItineraryImageHolder();
				holder.imageIv = (ImageView) convertView
						.findViewById(R.id.image_iv);
				convertView.setTag(holder);
			} else {
				holder = (ItineraryImageHolder) convertView.getTag();
			}
			// The loader is chosen at draw time, so it should match the menu state that supplied
			// the URLs in setValue: server URLs use the network loader and local paths the local
			// one.
			if (activity.isMenuVisible()) {
				netLoader.loadImage(this.urls.get(position), holder.imageIv, true);
			} else {
				localLoader.loadImage(this.urls.get(position), holder.imageIv);
			}
			return convertView;
		}

		public class ItineraryImageHolder {
			public ImageView imageIv;
		}
	}
}
