package com.lorsavia.schedule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.entity.Todo;

import java.util.Iterator;
import java.util.List;

class TodoCompleteListener implements View.OnClickListener {
	final TodoListAdapter adapter;
	final int status;
	final List list;
	final Todo todo;
	final ImageView completeIcon;

	TodoCompleteListener(TodoListAdapter adapter, int status, List list,
			Todo todo, ImageView completeIcon) {
		this.adapter = adapter;
		this.status = status;
		this.list = list;
		this.todo = todo;
		this.completeIcon = completeIcon;
	}

	public void onClick(View v) {
		if (1 == this.status) {
			if (this.list != null) {
				for (Iterator localIterator = this.list.iterator(); localIterator
						.hasNext();) {
					Todo x = (Todo) localIterator.next();
					x.setStatus(0);
					x.setComplete_date("");
					TodoDao.updateTodo(this.adapter.activity, x);
				}
			}
			this.todo.setStatus(0);
			this.todo.setComplete_date("");
			this.completeIcon.setSelected(false);
		} else {
			// Otherwise everything is marked done with the adapter's completeDate.
			if (this.list != null) {
				for (Iterator localIterator = this.list.iterator(); localIterator
						.hasNext();) {
					Todo x = (Todo) localIterator.next();
					x.setStatus(1);
					x.setComplete_date(this.adapter.completeDate);
					TodoDao.updateTodo(this.adapter.activity, x);
				}
			}
			this.todo.setComplete_date(this.adapter.completeDate);
			this.todo.setStatus(1);
			this.completeIcon.setSelected(true);
		}
		TodoDao.updateTodo(this.adapter.activity, this.todo);
		// The outer adapter is refreshed so rows rebind with the new status.
		this.adapter.listAdapter.notifyDataSetChanged();
	}
}
