package com.lorsavia.schedule.adapter;

import android.view.View;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Todo;

import java.util.List;

class TodoEditListener implements View.OnClickListener {
	final TodoListAdapter adapter;
	final Todo todo;
	final List list;

	TodoEditListener(TodoListAdapter adapter, Todo todo, List list) {
		this.adapter = adapter;
		this.todo = todo;
		this.list = list;
	}

	public void onClick(View arg0) {
		this.adapter.activity.setItineraryTitle(this.todo.getStart_date());
		this.adapter.activity.setSchedule(null);
		this.adapter.activity.setTodo(this.todo);
		this.adapter.activity.setTodos(this.list);
		this.adapter.activity.setAddScheduleRefresh(true);
		this.adapter.activity.showFragment(HomeActivity.calendarAddScheduleTag);
	}
}
