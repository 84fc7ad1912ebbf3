package com.lorsavia.schedule.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorsavia.schedule.adapter.TodoAdapter;
import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.util.DateUtils;

class TodoLoadHandler extends Handler {

	final MeFragment fragment;
	
	TodoLoadHandler(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (fragment.isFirstSelTodo) {
			fragment.todoData = TodoDao.findRootTodos(fragment.context);
			if(fragment.todoData != null){
				fragment.todoAdapter = new TodoAdapter(fragment.context, fragment.todoData);
				fragment.todoListView.setAdapter(fragment.todoAdapter);
				DateUtils.setListViewHeight(fragment.todoListView);
				fragment.todoListView.setOnItemClickListener(new TodoItemClickListener(this));
			}
			// Cleared even when the DAO returns null, so the load is not attempted again.
			fragment.isFirstSelTodo = false;
		}
	}
}
