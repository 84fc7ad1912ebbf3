/*
 * Builds one TextView tab per page of a ViewPager in a horizontal LinearLayout and keeps
 * currentPosition in step with the pager. On onPageSelected it scrolls the strip toward the
 * selected tab's left edge and redraws, and onDraw paints a 3dp bar under that tab. setViewPager
 * reads the page count and titles at once, so the pager needs its adapter first. Tab taps and
 * layout are handled by TabClickListener and TabStripLayoutListener, which are given this strip.
 */
package com.lorsavia.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滑动的页签条: one tab a page title of the ViewPager; a tap selects the page, and the strip
 * scrolls to and underlines the current page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	ViewPager viewPager;
	int currentPosition;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(Color.parseColor("#f6aa56"));
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		pager.addOnPageChangeListener(this);
		// Removes the tabs of any earlier call before new ones are built.
		tabsContainer.removeAllViews();
		// Horizontal padding of each tab, 12dp.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
	}

	/** Scrolls so that the tab at position, moved by offset pixels, is in view. */
	void scrollToTab(int position, int offset) {
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		// position must index an existing tab; the scroll puts that tab's left edge, plus offset,
		// at the strip's left, as far as the scroll view allows.
		scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt gives null when currentPosition has no tab, for example before setViewPager,
		// and then no bar is drawn.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			float height = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		scrollToTab(position, 0);
		// Redraws so onDraw moves the bar under the new tab.
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
