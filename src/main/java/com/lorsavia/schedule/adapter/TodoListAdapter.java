package com.lorsavia.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.DbMigration;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TodoListAdapter extends BaseAdapter {

	BaseAdapter listAdapter;

	HomeActivity activity;
	DbUtils dbUtils;

	private List<Todo> todos;
	private String today;

	String completeDate;

	private LayoutInflater inflater;

	public TodoListAdapter(HomeActivity activity, List<Todo> todos,
			BaseAdapter listAdapter, String completeDate) {
		this.activity = activity;
		this.todos = todos;
		this.listAdapter = listAdapter;
		this.completeDate = completeDate;

		this.inflater = LayoutInflater.from(this.activity);
		this.dbUtils = DbMigration.initDbUtils(activity);

		Calendar c = Calendar.getInstance();
		// Today is fixed at construction, so overdue counts use the day this adapter was built.
		this.today = DateFormats.dateFormat.format(c.getTime());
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
		TodoViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.calendar_todo_item,
					null);

			holder = new TodoViewHolder();
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.todo_title_tv));
			holder.importantIcon = ((ImageView) convertView
					.findViewById(R.id.todo_important_iv));
			holder.completeLayout = ((RelativeLayout) convertView
					.findViewById(R.id.todo_complete_rl));
			holder.completeIcon = ((ImageView) convertView
					.findViewById(R.id.todo_complete_iv));
			holder.editLayout = ((RelativeLayout) convertView
					.findViewById(R.id.todo_edit_rl));
			holder.startTimeView = ((TextView) convertView
					.findViewById(R.id.start_time_tv));
			holder.endTimeView = ((TextView) convertView
					.findViewById(R.id.end_time_tv));
			holder.menuLayout = ((LinearLayout) convertView
					.findViewById(R.id.menu_layout));
			holder.menuList = ((ListView) convertView
					.findViewById(R.id.todo_menu_list));

			holder.remarkLayout = ((RelativeLayout) convertView
					.findViewById(R.id.remark_layout));
			holder.remarkView = ((TextView) convertView
					.findViewById(R.id.remark_tv));

			holder.distanceView = ((TextView) convertView
					.findViewById(R.id.distance_tv));

			convertView.setTag(holder);
		} else {
			holder = (TodoViewHolder) convertView.getTag();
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

		holder.distanceView.setText("");
		// Show how many days the todo is overdue
		if (endTime != null && this.today.compareTo(endTime) > 0)
			try {
				Date d1 = DateFormats.dateFormat.parse(this.today);
				Date d2 = DateFormats.dateFormat.parse(endTime);
				int days = Math.abs(CommonUtil.daysBetweenDates(d1, d2));
				if (status != 1) {
					holder.distanceView.setText("超期" + days + "天");
				} else {
					d1 = DateFormats.dateFormat.parse(completeTime);
					days = Math.abs(CommonUtil.daysBetweenDates(d2, d1));
					if (days > 0)
						holder.distanceView.setText("超期" + days + "天");
				}
			} catch (Exception ex) {

			}

		// Queried on every bind, which means one lookup per visible row.
		List<Todo> subTodos = TodoDao.findSubTodos(this.activity, todo);

		// Passing this adapter lets sub-item toggles and deletes call notifyDataSetChanged on this
		// list.
		TodoMenuAdapter menuAdapter = new TodoMenuAdapter(this.activity,
				subTodos, this, this.completeDate);
		holder.menuList.setAdapter(menuAdapter);

		// The menu area is hidden for both a null and an empty result.
		if (subTodos == null)
			holder.menuLayout.setVisibility(View.GONE);
		else if (subTodos.size() == 0)
			holder.menuLayout.setVisibility(View.GONE);
		else {
			holder.menuLayout.setVisibility(View.VISIBLE);
		}
		DateUtils.setListViewHeight(holder.menuList);

		if ("1".equals(important))
			holder.importantIcon.setBackgroundResource(R.drawable.start_press);
		else {
			holder.importantIcon.setBackgroundResource(R.drawable.start_normal);
		}

		holder.startTimeView.setText(startTime);
		// A completion date takes precedence over the deadline; when neither is set, a not-yet-due
		// placeholder shows.
		if ((completeTime == null) || ("".equals(completeTime))) {
			if ((endTime == null) || ("".equals(endTime)))
				holder.endTimeView.setText("截止于：未截止...");
			else
				holder.endTimeView.setText("截止于：" + endTime);
		} else {
			holder.endTimeView.setText("截止于：" + completeTime);
		}

		// Status 1 counts as done here and in the listeners, which set a completion date along
		// with it.
		holder.completeIcon.setSelected(1 == status);

		final List<Todo> subs = subTodos;
		final Todo current = todo;
		final ImageView ci = holder.completeIcon;
		// The status is captured at bind time; the listener flips from this value, and the rebind
		// after its notify captures the new one.
		final int pst = status;
		holder.completeLayout.setOnClickListener(new TodoCompleteListener(this,
				pst, subs, current, ci));

		holder.editLayout.setOnClickListener(new TodoEditListener(this,
				current, subs));
		String remark = todo.getRemark();
		// The remark row is hidden when the remark is null or empty.
		if ((remark != null) && (!"".equals(remark))) {
			holder.remarkLayout.setVisibility(View.VISIBLE);
			holder.remarkView.setText(remark);
		} else {
			holder.remarkLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Row views cached in the tag so that reuse skips findViewById.
	 */
	static class TodoViewHolder {
		TextView titleView;
		TextView startTimeView;
		TextView endTimeView;
		ImageView importantIcon;
		RelativeLayout completeLayout;
		ImageView completeIcon;
		RelativeLayout editLayout;
		LinearLayout menuLayout;
		ListView menuList;
		RelativeLayout remarkLayout;
		TextView remarkView;
		TextView distanceView;
	}
}
