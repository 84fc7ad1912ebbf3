package com.lorsavia.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.DbMigration;

import java.util.List;

public class TodoMenuAdapter extends BaseAdapter {

	HomeActivity activity;

	BaseAdapter adapter;

	DbUtils dbUtils;

	private List<Todo> todos;

	private LayoutInflater inflater;
	String completeDate;

	public TodoMenuAdapter(HomeActivity activity, List<Todo> todos,
			BaseAdapter adapter, String completeDate) {
		this.activity = activity;
		this.todos = todos;
		this.adapter = adapter;
		this.completeDate = completeDate;
		this.inflater = LayoutInflater.from(this.activity);
		this.dbUtils = DbMigration.initDbUtils(activity);
	}

	public int getCount() {
		return this.todos.size();
	}

	public Todo getItem(int position) {
		return this.todos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TodoMenuViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.calendar_todo_menu_item_layout, null);

			holder = new TodoMenuViewHolder();
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.todo_title_tv));
			holder.completeLayout = ((RelativeLayout) convertView
					.findViewById(R.id.todo_complete_rl));
			holder.completeIcon = ((ImageView) convertView
					.findViewById(R.id.todo_complete_iv));
			holder.deleteLayout = ((RelativeLayout) convertView
					.findViewById(R.id.todo_delete_rl));
			holder.deleteIcon = ((ImageView) convertView
					.findViewById(R.id.todo_delete_iv));

			convertView.setTag(holder);
		} else {
			holder = (TodoMenuViewHolder) convertView.getTag();
		}

		Todo todo = getItem(position);
		int status = todo.getStatus();
		// A status of -1 renders an empty row.
		if (-1 != status) {
			String title = todo.getTitle();

			holder.titleView.setText(title);

			holder.completeIcon.setSelected(1 == status);

			final ImageView ci = holder.completeIcon;
			// The status is captured at bind time, and a click flips from this value.
			final int pst = status;
			final Todo current = todo;
			holder.completeLayout.setOnClickListener(new TodoMenuCompleteListener(this,pst, current, ci));
			holder.deleteLayout.setOnClickListener(new TodoDeleteListener(this,current));
		} else {
			holder.titleView.setText("");
			holder.completeIcon.setSelected(false);
			holder.completeLayout.setOnClickListener(null);
			holder.deleteLayout.setOnClickListener(null);
		}
		return convertView;
	}

	static class TodoMenuViewHolder {
		TextView titleView;
		RelativeLayout completeLayout;
		ImageView completeIcon;
		RelativeLayout deleteLayout;
		ImageView deleteIcon;
	}
}
