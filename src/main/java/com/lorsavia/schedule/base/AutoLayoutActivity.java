/*
 * Activity base that swaps the three plain layout tags met during inflation for their AutoLayout
 * counterparts, so a layout XML that uses FrameLayout, LinearLayout or RelativeLayout gets the
 * AutoLayout classes without naming them.
 */
package com.lorsavia.schedule.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class AutoLayoutActivity extends FragmentActivity {
	private static final String LINEAR_LAYOUT_TAG = "LinearLayout";
	private static final String FRAME_LAYOUT_TAG = "FrameLayout";
	private static final String RELATIVE_LAYOUT_TAG = "RelativeLayout";

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Only exact bare tag names match. A fully qualified name or any other tag falls through
		// to the default inflation.
		View view;
		view = null;
		if (name.equals(FRAME_LAYOUT_TAG))
			view = new AutoFrameLayout(context, attrs);

		if (name.equals(LINEAR_LAYOUT_TAG))
			view = new AutoLinearLayout(context, attrs);

		if (name.equals(RELATIVE_LAYOUT_TAG))
			view = new AutoRelativeLayout(context, attrs);

		return view != null ? view : super.onCreateView(name, context, attrs);
	}



}
