/*
 * Grid of picked pictures followed by an add tile, backed by the shared path list Bimp.drr. init
 * must run after inflation with the host activity: it creates the image loader and adapter, sizes
 * the grid to fit its rows, and installs a PictureItemClickListener that carries the given string.
 * The adapter reads Bimp.drr on every call, so cells follow whatever that list holds when the grid
 * redraws, while the grid height is computed only inside init.
 */
package com.lorsavia.schedule.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.calendar.utils.DensityUtil;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Bimp;

/**
 * 自定义图片选择器
 * */
public class MyPictureBlock extends LinearLayout {

	/**
	 * Extra height of 10dp in pixels, added when the grid has more than one row; getContext is
	 * usable here because the superclass constructor has already run.
	 */
	private final int spacing = DensityUtil.dip2px(getContext(), 10.0F);
	
	@ViewInject(R.id.block_picture_gridview)
	private GridView gridView;
		
	private PictureAdapter adapter;
	
	HomeActivity activity;
	private BitmapUtils bitmapUtils;
	
	public MyPictureBlock(Context context) {
		super(context);
	}
	
	public MyPictureBlock(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public MyPictureBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this);
	}

	public void init(HomeActivity activity,String str) {
		this.activity = activity;
		bitmapUtils = new BitmapUtils(this.activity);
		adapter = new PictureAdapter(this.activity);
		gridView.setAdapter(adapter);
		//调用了setListViewHeightBasedOnChildren设置listview能够完全的显示出来
		setListViewHeightBasedOnChildren(gridView);
		gridView.setOnItemClickListener(new PictureItemClickListener(this,str));
	}
	
	public class PictureAdapter extends BaseAdapter {
		public PictureAdapter(HomeActivity atc) {
			this.inflater = LayoutInflater.from(atc);
		}

		@Override
		public int getCount() {
			// 需要把添加图片剪出来,所以需要加1.
			return (Bimp.drr.size() + 1);

		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		private LayoutInflater inflater; // 视图容器

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled cells keep their holder in the view tag, so the ImageView lookup runs once
			// per inflated cell.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.picture_add_grid_item,
						parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image_iv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//需要把绘制添加图片的图片给绘制出来，才能达到效果.所以需要判断是否为最后一个.
			if (position == Bimp.drr.size()) {
				if (Bimp.drr.size() == 9) {
					holder.imageView.setVisibility(View.GONE);
				} else {
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.icon_addpic_unfocused));
				}
			} else {
				
				// Any other position hands the path at that index to BitmapUtils to load into the
				// cell.
				bitmapUtils.display(holder.imageView, Bimp.drr.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView imageView;
		}

	}
	
	 /**
     * 动态设置ListView的高度
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // One cell per row is measured by stepping three positions at a time, matching three
        // columns; with four pictures the count is 5, so positions 0 and 3 are measured for two
        // rows.
        for (int i = 0, len = listAdapter.getCount(); i < len; i+=3) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        // More than three items means a second row, and a single spacing is added however many
        // rows follow.
        if (listAdapter.getCount() > 3) {
        	params.height = totalHeight + spacing;
        }
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
