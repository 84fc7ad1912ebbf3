package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.entity.Todo;

import java.util.List;

class TodoItemClickListener implements AdapterView.OnItemClickListener {

	final TodoLoadHandler handler;

	TodoItemClickListener(TodoLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Todo todo = handler.fragment.todoData.get(position);
		List<Todo> todos = TodoDao.findSubTodos(handler.fragment.context, todo);
		handler.fragment.context.setItineraryTitle(todo.getStart_date());
		handler.fragment.context.setSchedule(null);
		handler.fragment.context.setTodo(todo);
		handler.fragment.context.setTodos(todos);
		handler.fragment.context.setAddScheduleRefresh(true);
		handler.fragment.context.setPreviousTag(HomeActivity.meTag);
		handler.fragment.context.showFragment(HomeActivity.calendarAddScheduleTag);
	}
}
