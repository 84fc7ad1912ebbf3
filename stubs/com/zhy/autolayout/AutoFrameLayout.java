// Stand-in for the AutoLayout library's AutoFrameLayout (screen-size scaling of a layout's
// children): a plain FrameLayout, the children keep the sizes the layout gives them.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

	public AutoFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
