// Stand-in for the AutoLayout library's AutoLinearLayout (screen-size scaling of a layout's
// children): a plain LinearLayout, the children keep the sizes the layout gives them.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

	public AutoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
