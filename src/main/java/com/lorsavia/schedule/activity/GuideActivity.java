/*
 * Shows a four-page guide in a ViewPager with a row of indicator dots and leads on to
 * HomeActivity. onCreate inflates the pages and wires each page's start button and each dot to
 * onClick, then installs the adapter. Swipes arrive through onPageSelected and dot taps through
 * onClick, and both end in updateIndicator. updateIndicator keeps currentPosition and the one
 * disabled dot in step. A start button tap opens HomeActivity and finishes this activity.
 */
package com.lorsavia.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.adapter.ViewPagerAdapter;
import com.lorsavia.schedule.util.AppSetupHelper;

import java.util.ArrayList;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private ArrayList<View> pageViews;
	private View page1, page2, page3, page4;
	private ImageView[] indicatorDots;
	private int currentPosition;
	private Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not return from onCreate, so the layout below is still built after this
		// branch runs.
		if (AppSetupHelper.isFirstRun(GuideActivity.this)) {
			goToHomeActivity();
		}
		setContentView(R.layout.guide_layout);
		initViews();
		setupViewPager();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		page1 = inflater.inflate(R.layout.guide_page1, null);
		page2 = inflater.inflate(R.layout.guide_page2, null);
		page3 = inflater.inflate(R.layout.guide_page3, null);
		page4 = inflater.inflate(R.layout.guide_page4, null);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageViews = new ArrayList<View>();
		// Every page has its own button with id startBtn; the field ends up holding page1's
		// button, but all four share this listener.
		startButton = (Button) page4.findViewById(R.id.startBtn);
		startButton.setOnClickListener(this);
		startButton = (Button) page3.findViewById(R.id.startBtn);
		startButton.setOnClickListener(this);
		startButton = (Button) page2.findViewById(R.id.startBtn);
		startButton.setOnClickListener(this);
		startButton = (Button) page1.findViewById(R.id.startBtn);
		startButton.setOnClickListener(this);
	}

	private void setupViewPager() {
		pageViews.add(page1);
		pageViews.add(page2);
		pageViews.add(page3);
		pageViews.add(page4);
		// The indicators are set up for the page count before the adapter is attached.
		setupIndicators(pageViews.size());
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to two pages on each side of the current one alive rather than destroyed.
		viewPager.setOffscreenPageLimit(2);
	}

	private void setupIndicators(int size) {
		// The dots are the first size children of this layout, so it needs at least four children
		// or getChildAt returns null.
		LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.point);
		indicatorDots = new ImageView[size];
		for (int i = 0 ; i < size ; i++) {
			indicatorDots[i] = (ImageView)indicatorLayout.getChildAt(i);
			indicatorDots[i].setEnabled(true);
			indicatorDots[i].setOnClickListener(this);
			indicatorDots[i].setTag(Integer.valueOf(i));
		}
		currentPosition = 0;
		// A disabled dot marks the current page, and the guide starts on page 0.
		indicatorDots[currentPosition].setEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		updateIndicator(arg0);
	}

	@Override
	public void onClick(View v) {
		// The match is by id, and all start buttons share R.id.startBtn, so a tap on any page's
		// button goes home; every other click is treated as a dot.
		if (v.getId() == startButton.getId()) {			
			goToHomeActivity();
		} else {
			// indicator dots carry their page index as tag
			int position = (Integer) v.getTag();
			goToPage(position);
			// setCurrentItem may already have fired onPageSelected; whichever updateIndicator call
			// runs second finds currentPosition equal and changes nothing.
			updateIndicator(position);
		}
	}

	private void goToHomeActivity() {
		Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void goToPage(int position) {
		if (position >= 0 && position < 5) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * instantiateItem adds the page view at child index 0 and returns the view itself as the page
	 * key; destroyItem removes the same view by position.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return false;
		}

	}
	
	private void updateIndicator(int position) {
		// For example, a swipe from page 0 to page 2 disables dot 2, re-enables dot 0 and sets
		// currentPosition to 2; out-of-range or unchanged positions are ignored.
		if (position >= 0 && position <= 3 && currentPosition != position) {			
			indicatorDots[position].setEnabled(false);
			indicatorDots[currentPosition].setEnabled(true);
			currentPosition = position;
		}
	}

}
