/*
 * Clears an active search when the user pages away from the first page of ItineraryFragment's
 * pager.
 */
package com.lorsavia.schedule.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

/**
 * 翻页监听器
 * default
 * 
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	/** 外部类  */
	final ItineraryFragment fragment;
	
	PageChangeListener(ItineraryFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Selecting page 0, or any page while the field is empty, changes nothing.
		if (!TextUtils.isEmpty(fragment.searchEt.getText().toString())&&arg0!=0) {
			fragment.searchEt.setText("");
			if (fragment.mItineraryAllFramgent!=null) {
				fragment.mItineraryAllFramgent.searchItinerarys("");
				// Reselecting the chosen page keeps it current if clearing the text moved the
				// pager, as SearchInputWatcher does when it jumps to page 0.
				fragment.mPager.setCurrentItem(arg0);
			}
		}
	}

}
