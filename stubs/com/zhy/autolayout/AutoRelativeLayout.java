// Stand-in for the AutoLayout library's AutoRelativeLayout (screen-size scaling of a layout's
// children): a plain RelativeLayout, the children keep the sizes the layout gives them.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

	public AutoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
