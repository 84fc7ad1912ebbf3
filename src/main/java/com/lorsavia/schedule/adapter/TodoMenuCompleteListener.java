package com.lorsavia.schedule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Todo;

class TodoMenuCompleteListener implements View.OnClickListener {
	final TodoMenuAdapter menuAdapter;
	final int status;
	final Todo todo;
	final ImageView completeIcon;

	TodoMenuCompleteListener(TodoMenuAdapter menuAdapter, int status, Todo todo,
			ImageView completeIcon) {
		this.menuAdapter = menuAdapter;
		this.status = status;
		this.todo = todo;
		this.completeIcon = completeIcon;
	}

	public void onClick(View v) {
		if (1 == this.status) {
			this.todo.setStatus(0);
			this.todo.setComplete_date("");
			this.completeIcon.setSelected(false);
		} else {
			this.todo.setComplete_date(this.menuAdapter.completeDate);
			this.todo.setStatus(1);
			this.completeIcon.setSelected(true);
		}
		try {
			// Only the status and complete_date columns are written; a database error is printed
			// and the UI keeps the new state.
			this.menuAdapter.dbUtils.update(this.todo, "status", "complete_date");
		} catch (DbException ex) {
			ex.printStackTrace();
		}
		this.menuAdapter.adapter.notifyDataSetChanged();
	}
}
