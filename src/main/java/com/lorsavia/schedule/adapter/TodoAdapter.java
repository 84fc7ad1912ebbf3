package com.lorsavia.schedule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TodoAdapter extends BaseAdapter{

	protected List<Todo> todos;
	protected Context context;
	protected LayoutInflater inflater;

	public TodoAdapter(Context context,List<Todo> todos){
		this.context=context;
		this.todos=todos;
		inflater=LayoutInflater.from(context);
	}

	public int getCount() {
		return todos.size();
	}

	public Object getItem(int position) {
		return todos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TodoViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.todo_me_item, null);
			holder=new TodoViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(TodoViewHolder)convertView.getTag();
		}
		Todo todo=todos.get(position);
		holder.title.setText(todo.getTitle());
		if(TextUtils.isEmpty(todo.getEnd_date())){
			holder.endDate.setVisibility(View.GONE);
			holder.overDays.setVisibility(View.GONE);
		}else{
			holder.endDate.setVisibility(View.VISIBLE);
			// Dates are compared as yyyy-MM-dd strings, which order like the dates only if
			// end_date uses the same zero-padded form; an end date equal to today counts as not
			// overdue, and a later today shows the overdue label with the day count from
			// CommonUtil.daysBetween.
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			String currentDate=dateFormat.format(new Date());
			if(currentDate.compareTo(todo.getEnd_date())<=0){//未超时
				holder.overDays.setVisibility(View.GONE);
			}else{
				holder.overDays.setVisibility(View.VISIBLE);
				int days=CommonUtil.daysBetween(currentDate,todo.getEnd_date());
				holder.overDays.setText("超时"+days+"天");
			}
			holder.endDate.setText("截至日期"+todo.getEnd_date());
		}
		if(todo.getStatus()==1){
			holder.statusIcon.setImageResource(R.drawable.menu_press);
		}else{
			holder.statusIcon.setImageDrawable(holder.defaultStatusIcon);
		}
		// Importance is a string; only exactly "1" counts, so null or any other text shows the
		// default icon.
		if("1".equals(todo.getImportant())){
			holder.importIcon.setImageResource(R.drawable.start_press);
		}else{
			holder.importIcon.setImageDrawable(holder.defaultImportIcon);
		}
		return convertView;
	}

	public static class TodoViewHolder{//View管理类
		@ViewInject(R.id.todo_me_item_title)
		private TextView title;
		@ViewInject(R.id.todo_me_item_status)
		private ImageView statusIcon;
		@ViewInject(R.id.todo_me_item_import)
		private ImageView importIcon;
		@ViewInject(R.id.todo_me_item_enddate)
		private TextView endDate;
		@ViewInject(R.id.todo_me_item_overdays)
		private TextView overDays;
		private Drawable defaultStatusIcon;
		private Drawable defaultImportIcon;
		/**
		 * Injection fills the annotated fields from the row's view ids, so it must run before the
		 * default drawables are read from them.
		 */
		TodoViewHolder(View convertView){
			ViewUtils.inject(this, convertView);
			defaultStatusIcon=statusIcon.getDrawable();
			defaultImportIcon=importIcon.getDrawable();
		}
	}

}
