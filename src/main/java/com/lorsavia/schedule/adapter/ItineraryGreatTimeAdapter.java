/*
 * A LinearLayout row for one ItineraryGreatItem showing time, type emoji, title, optional position
 * and remark, and a collapsible grid of image thumbnails. setValue must run once after inflation:
 * it injects views, creates a BitmapUtils and fills every field, then builds a GreatImageAdapter
 * over the item's image URLs and sizes the grid to fit its rows. The inner adapter reads the outer
 * bitmapUtils field, so thumbnails can only be drawn after setValue has set it. The expand control
 * toggles grid visibility and the arrow's selected state.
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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.calendar.utils.DensityUtil;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.ItineraryGreatItem;
import com.lorsavia.schedule.entity.ItineraryGreatItemImage;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;

import java.util.ArrayList;
import java.util.List;

public class ItineraryGreatTimeAdapter extends LinearLayout {

	@ViewInject(R.id.emoji_iv)
	private ImageView emojiIv;

	@ViewInject(R.id.schedule_starttime_tv)
	private TextView timeTv;

	@ViewInject(R.id.schedule_title_tv)
	private TextView titleTv;

	@ViewInject(R.id.schedule_edit_rl)
	private RelativeLayout editRl;

	@ViewInject(R.id.schedule_expand_rl)
	private RelativeLayout expandRl;

	@ViewInject(R.id.block_picture_gridview)
	private GridView imageGrid;

	@ViewInject(R.id.schedule_expand_Iv)
	private ImageView expandIv;

	@ViewInject(R.id.schedule_position_tv)
	private TextView positionTv;

	@ViewInject(R.id.schedule_remark_layout)
	private RelativeLayout remarkLayout;

	@ViewInject(R.id.schedule_remark_tv)
	private TextView remarkTv;

	/**
	 * 默认间隙
	 */
	private final int padding = DensityUtil.dip2px(getContext(), 10);
	private GreatImageAdapter imageAdapter;
	private BitmapUtils bitmapUtils;
	HomeActivity activity;
	private DbUtils dbUtils;
	private ItineraryGreatItem item;

	public ItineraryGreatTimeAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 设置值
	 * 
	 * @param item
	 * @param activity
	 */
	public void setValue(ItineraryGreatItem item, HomeActivity activity) {
		// Views must be injected before any of them is touched below.
		ViewUtils.inject(this);
		this.activity = activity;
		this.item = item;
		this.dbUtils = DbMigration.initDbUtils(this.activity);
		// Created before the grid adapter, which uses it to display every thumbnail.
		this.bitmapUtils = new BitmapUtils(this.activity);
		String time = this.item.getTime();
		timeTv.setText(time);
		CommonUtil.setEmojiBackground(this.item.getType(), emojiIv);
		titleTv.setText(this.item.getTitle());
		String position = this.item.getPosition_name();
		// Position and remark are hidden when null or empty, so the row shrinks instead of showing
		// blank lines.
		if (position == null || "".equals(position)) {
			positionTv.setVisibility(View.GONE);
		} else {
			positionTv.setVisibility(View.VISIBLE);
			positionTv.setText(this.item.getPosition_name());
		}
		String remarkString = this.item.getRemark();
		if (remarkString == null || "".equals(remarkString)) {
			remarkLayout.setVisibility(View.GONE);
		} else {
			remarkLayout.setVisibility(View.VISIBLE);
			remarkTv.setText(this.item.getRemark());
		}

		List<ItineraryGreatItemImage> itineraryItemImages = this.item
				.getItineraryItemImages();
		List<String> urls = new ArrayList<String>();
		for (ItineraryGreatItemImage image : itineraryItemImages) {
			urls.add(image.getUrl());
		}
		// With no image URLs the expand control is hidden, though the empty grid is still
		// attached.
		if (urls.size() == 0) {
			expandRl.setVisibility(View.GONE);
		} else {
			expandRl.setVisibility(View.VISIBLE);
		}

		imageAdapter = new GreatImageAdapter(this.activity, urls);
		imageGrid.setAdapter(imageAdapter);
		// Height is computed after setAdapter because the measurement reads the grid's adapter.
		setListViewHeightBasedOnChildren(imageGrid);
		imageGrid.setOnItemClickListener(new ItineraryGreatTimeItemClickListener(
				this, urls));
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
	 * 设置GridView控件的高度<br >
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

		// 当一行大于3时在params.height后面加上一个padding值来调节gridview的高度,来达到对控件的大小进行调整

		params.height = totalHeight;
		// More than 3 images means at least two rows; for example 4 images of height h give 2h
		// plus the padding.
		if (listAdapter.getCount() > 3) {
			params.height = totalHeight + padding;
		}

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
	 *
	 */
	public class GreatImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<String> urls;

		public GreatImageAdapter(HomeActivity activity, List<String> urls) {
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
			GreatImageHolder holder;
			// Recycled views reuse the holder stored in their tag, so findViewById runs only when
			// a view is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.picture_add_grid_item, parent, false);
				holder = new GreatImageHolder();
				holder.imageIv = (ImageView) convertView
						.findViewById(R.id.image_iv);
				convertView.setTag(holder);
			} else {
				holder = (GreatImageHolder) convertView.getTag();
			}

			// Each call reassigns the image, so a recycled view never keeps the previous
			// position's picture.
			bitmapUtils.display(holder.imageIv, this.urls.get(position));

			return convertView;
		}

		public class GreatImageHolder {
			public ImageView imageIv;
		}
	}
}
