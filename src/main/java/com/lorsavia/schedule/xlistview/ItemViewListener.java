package com.lorsavia.schedule.xlistview;

import android.view.View;

/**
 * item子项中的view被点击
 *
 */
public interface ItemViewListener
{
	/**
	 * 当view被点击的时候
	 * @param view 被点击的子view
	 */
	public void onViewClicked(View view);
}
