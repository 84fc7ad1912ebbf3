/*
 * Shows SortUser rows grouped by their sort letters. A catalog header is visible only on the first
 * row of each group, and the nickname color and icon reflect the selected flag. A section is the
 * character code of the first sort letter, and getPositionForSection scans the list for the first
 * row whose upper-cased first letter has that code. The list is held by reference and replaced
 * through setSortUsers, which also triggers a redraw.
 */
package com.lorsavia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.SortUser;

import java.util.List;

public class SortedFriendAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortUser> sortUsers = null;
	private Context context;

	public SortedFriendAdapter(Context context, List<SortUser> list) {
		this.context = context;
		this.sortUsers = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void setSortUsers(List<SortUser> list) {
		this.sortUsers = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sortUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return sortUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final SortUser sortUser = sortUsers.get(position);
		// Rows are reused: a new view is inflated only when none is passed in, and its holder is
		// stored as the tag so later calls skip the view lookups.
		SortedViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.friend_sort_item, null);
			holder = new SortedViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (SortedViewHolder) view.getTag();
		}

		// For example, the sort letters "B" give section 66. The header shows only when this row
		// is the first one found with that code, and it is hidden on later "B" rows.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(sortUser.getSortLetters());
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}

		holder.nicknameView.setText(this.sortUsers.get(position).getNickname());

		// 根据选中状态设置颜色和图标
		if (sortUser.isSelected()) {
			holder.nicknameView.setTextColor(context.getResources().getColor(
					R.color.yellow));
			holder.avatarView.setImageResource(R.drawable.selected);
		} else {
			holder.nicknameView.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.avatarView.setImageResource(R.drawable.unselected);
		}

		return view;

	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the raw char code of the first sort letter, not an index into
		// getSections. An empty sort-letters string throws here.
		return sortUsers.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan that returns the first match and returns -1 when no row's upper-cased first
		// character equals sectionIndex. Because it calls getCount, it sees the current list.
		for (int i = 0; i < getCount(); i++) {
			String sortLetters = this.sortUsers.get(i).getSortLetters();
			char firstChar = sortLetters.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String toSectionLetter(String str) {
		// Trims the string, takes its first character and upper-cases it. For example, " zoe"
		// gives "Z", while a first character outside A–Z, such as "张", gives "#". An empty string
		// after trimming throws.
		String sortString = str.trim().substring(0, 1).toUpperCase();

		// 正则表达式，判断首字母是否是英文字母
		if (sortString.matches("[A-Z]")) {
			return sortString;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static final class SortedViewHolder {
		@ViewInject(R.id.friend_sort_catalog)
		TextView catalogView;
		@ViewInject(R.id.friend_sort_nickname)
		TextView nicknameView;
		@ViewInject(R.id.friend_sort_avatar)
		ImageView avatarView;

		public SortedViewHolder(View v) {
			ViewUtils.inject(this, v);
		}
	}

}
