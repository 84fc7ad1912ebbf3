/*
 * Cancel button of the delete-confirmation dialog raised by DeleteListClickListener; it only
 * dismisses the dialog, so the to-do row stays in place.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 取消点击监听器
 * default
 * 
 */
class CancelClickListener implements OnClickListener {
	/** 删除待办项目监听器 */
	final DeleteListClickListener  listener;

	CancelClickListener(DeleteListClickListener listener) {
		this.listener=listener;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}


}
