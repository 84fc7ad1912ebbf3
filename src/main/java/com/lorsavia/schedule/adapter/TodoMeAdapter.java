package com.lorsavia.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TodoMeAdapter extends BaseAdapter {
	private HomeActivity activity;

	private List<Todo> todos;

	DbUtils dbUtils;

	private String dateText;

	private LayoutInflater inflater;

	private String today;
	private BaseAdapter adapter;

	public TodoMeAdapter(HomeActivity activity, List<Todo> todos) {
		this.activity = activity;
		this.todos = todos;

		this.inflater = LayoutInflater.from(this.activity);
		this.dbUtils = DbMigration.initDbUtils(activity);

		Calendar c = Calendar.getInstance();
		// Today is formatted once here, and every row compares against this one string.
		this.today = DateFormats.dateFormat.format(c.getTime());
	}

	public int getCount() {
		// The list passed to the constructor must not be null, or counting throws.
		return this.todos.size();
	}

	public Todo getItem(int position) {
		return this.todos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TodoMeViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.todo_me_item, null);

			holder = new TodoMeViewHolder();
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.todo_me_item_title));
			holder.importantIcon = ((ImageView) convertView
					.findViewById(R.id.todo_me_item_import));
			holder.statusIcon = ((ImageView) convertView
					.findViewById(R.id.todo_me_item_status));
			holder.endDateView = ((TextView) convertView
					.findViewById(R.id.todo_me_item_enddate));

			holder.overdaysView = ((TextView) convertView
					.findViewById(R.id.todo_me_item_overdays));

			convertView.setTag(holder);
		} else {
			holder = (TodoMeViewHolder) convertView.getTag();
		}

		Todo todo = getItem(position);
		int status = todo.getStatus();
		String completeD = todo.getComplete_date();
		String title = todo.getTitle();
		String important = todo.getImportant();
		String startTime = todo.getStart_date();
		String endTime = todo.getEnd_date();
		String completeTime = todo.getComplete_date();

		holder.titleView.setText(title);
		
		// Show how many days the todo is overdue
		holder.overdaysView.setText("");
		if (endTime != null && this.today.compareTo(endTime) > 0)
			try {
				Date d1 = DateFormats.dateFormat.parse(this.today);
				Date d2 = DateFormats.dateFormat.parse(endTime);
				int days = Math.abs(CommonUtil.daysBetweenDates(d1, d2));
				if (status != 1) {
					holder.overdaysView.setText("超期" + days + "天");
				} else {
					d1 = DateFormats.dateFormat.parse(completeTime);
					days = Math.abs(CommonUtil.daysBetweenDates(d2, d1));
					if (days > 0)
						holder.overdaysView.setText("超期" + days + "天");
				}
			} catch (Exception ex) {

			}

		if ("1".equals(important))
			holder.importantIcon.setBackgroundResource(R.drawable.start_press);
		else {
			holder.importantIcon.setBackgroundResource(R.drawable.start_normal);
		}

		// The label prefers the completion date, then the end date, then a placeholder when both
		// are null or empty.
		if ((completeTime == null) || ("".equals(completeTime))) {
			if ((endTime == null) || ("".equals(endTime)))
				holder.endDateView.setText("截止于：未截止...");
			else
				holder.endDateView.setText("截止于：" + endTime);
		} else {
			holder.endDateView.setText("截止于：" + completeTime);
		}

		// Selection follows the todo's done state on every bind.
		holder.statusIcon.setSelected(1 == status);
		return convertView;
	}

	/**
	 * Views cached per row in the tag.
	 */
	static class TodoMeViewHolder {
		TextView titleView;
		ImageView importantIcon;
		ImageView statusIcon;
		TextView endDateView;
		TextView overdaysView;
	}
}
