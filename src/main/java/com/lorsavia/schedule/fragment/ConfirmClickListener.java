package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 确认点击监听器
 * default
 * 
 */
class ConfirmClickListener implements OnClickListener {
	/** 删除待办项目监听器 */
	final DeleteListClickListener  fragment;

	ConfirmClickListener(DeleteListClickListener fragment) {
		this.fragment=fragment;
	}


	/**
	 * Removes the row held by the outer delete listener from the to-do menu.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.fragment.todoMenuLayout.removeView(fragment.layout);
	}

}
