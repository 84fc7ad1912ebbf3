package com.lorsavia.schedule.adapter;

import android.content.DialogInterface;

import com.lorsavia.schedule.dao.TodoDao;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final TodoDeleteListener deleteListener;

	ConfirmDeleteListener(TodoDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		TodoDao.deleteTodo(
				this.deleteListener.menuAdapter.activity,
				this.deleteListener.todo);
		this.deleteListener.menuAdapter.adapter.notifyDataSetChanged();
	}
}
