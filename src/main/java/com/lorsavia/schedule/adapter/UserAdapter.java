/*
 * Lists users with a nickname and an avatar. Row views are reused through a holder, and each
 * avatar is loaded by xUtils BitmapUtils, with one emoji drawable shown while loading and on
 * failure.
 */
package com.lorsavia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.view.CircleImageView;

import java.util.List;

public class UserAdapter extends BaseAdapter {
	List<User> users;
	Context context;
	/**
	 * Created once from the context and shared by every getView call.
	 */
	LayoutInflater inflater;

	public UserAdapter(Context context, List<User> users) {
		this.users = users;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder holder = null;
		// A view is inflated only when none is passed in. A recycled view brings its holder back
		// through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_item, null);
			holder = new UserViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		holder.nicknameView.setText(users.get(position).getNickname());
		// A new BitmapUtils is built for each row, and the same placeholder is configured for both
		// the loading state and the failed state.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.emoji_11);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.emoji_11);
		String avatar = users.get(position).getAvatar();
		// Loads the image named by the avatar string into the circular view. The placeholder
		// covers the row until that load finishes or fails.
		bitmapUtils.display(holder.avatarView, avatar);
		return convertView;
	}

	private static class UserViewHolder {
		@ViewInject(R.id.friend_item_nickname)
		TextView nicknameView;
		@ViewInject(R.id.friend_item_user_iv)
		CircleImageView avatarView;

		public UserViewHolder(View v) {
			ViewUtils.inject(this, v);
		}
	}
}
