package com.lorsavia.schedule.adapter;

import android.view.View;

import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;

class TodoDeleteListener implements View.OnClickListener {
	final TodoMenuAdapter menuAdapter;
	final Todo todo;

	TodoDeleteListener(TodoMenuAdapter menuAdapter, Todo todo) {
		this.menuAdapter = menuAdapter;
		this.todo = todo;
	}

	public void onClick(View v) {
		ConfirmDialog builder = new ConfirmDialog(this.menuAdapter.activity);
		builder.setMessage("确定要删除该项待办清单");
		builder.setTitle("删除待办清单");
		builder.setPositiveButton("确定", new ConfirmDeleteListener(this))
				.setNegativeButton("取消", new CancelDeleteListener(this));
		builder.create().show();
	}
}
