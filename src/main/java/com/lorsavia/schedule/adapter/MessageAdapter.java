package com.lorsavia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Message;

import java.util.List;

/**
 * List of messages; in edit mode the icon shows selection, otherwise read state.
 */
public class MessageAdapter extends BaseAdapter{

	List<Message> messages;
	Context context;
	LayoutInflater inflater;
	public MessageAdapter(Context context,List<Message> messages){
		this.messages=messages;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.message_item, null);
			holder=new MessageViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(MessageViewHolder)convertView.getTag();
		}
		// From id "0" marks a system message. Other rows never set a nickname, so a recycled view
		// keeps the previous label. A null from id throws.
		if(messages.get(position).getFrom_id().equals("0")){
			holder.nickname.setText("系统消息");
		}
		if(messages.get(position).isEdit()){
			if(messages.get(position).isSelect()){
				holder.readIcon.setImageResource(R.drawable.selected);
			}else{
				holder.readIcon.setImageResource(R.drawable.unselected);
			}
		}else{
			// Status 0 shows the yellow icon (unread); any other status shows the normal icon.
			if(messages.get(position).getStatus()!=0){
				holder.readIcon.setImageResource(R.drawable.message_icon);
			}else{
				holder.readIcon.setImageResource(R.drawable.message_yellow);
			}
		}
		holder.content.setText(messages.get(position).getContent());
		holder.date.setText(messages.get(position).getSend_time());
		return convertView;
	}

	private static class MessageViewHolder{
		@ViewInject(R.id.message_nickname)
		TextView nickname;
		@ViewInject(R.id.message_content)
		TextView content;
		@ViewInject(R.id.message_readed)
		ImageView readIcon;
		@ViewInject(R.id.message_date)
		TextView date;
		public MessageViewHolder(View view){
			ViewUtils.inject(this, view);
		}
	}
	
}
