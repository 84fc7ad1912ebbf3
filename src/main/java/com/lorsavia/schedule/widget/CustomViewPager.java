/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled, with paging on after
 * construction.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private boolean pagingEnabled;	

	
	public CustomViewPager(Context context) {
		super(context);
		
		pagingEnabled = true;
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		pagingEnabled = true;
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is off, the super call is skipped and false is returned, so the pager
        // neither handles nor intercepts touches and they reach its children.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
