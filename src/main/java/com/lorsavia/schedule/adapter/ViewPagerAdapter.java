/*
 * Pages over a fixed list of views, where each page's key object is the view itself.
 */
package com.lorsavia.schedule.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	
	public ViewPagerAdapter(ArrayList<View> views){
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);		
		// The view was just added at index 0; returning it as the key lets isViewFromObject match
		// pages by identity.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override  
	 public void destroyItem(View container, int position, Object object) { 
	     ((ViewPager) container).removeView(views.get(position));  
	}
}
