/*
 * Lets the user pick friends from a list sorted by the first letter of each nickname's pinyin,
 * with a letter side bar to jump and a search box to filter, and returns the picked ids to the
 * caller. initViews takes ids already chosen from the select_result extra, wires the side bar and
 * shows a loading dialog. initData2 posts a load runnable after 1000 ms. setUserList then fills
 * sort letters, sorts, builds the adapter and only then attaches the search watcher. The title's
 * right button returns the selection with RESULT_OK, and the back button asks for confirmation
 * first.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.adapter.FriendAdapter;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;
import com.lorsavia.schedule.view.LoadingDialog;
import com.lorsavia.schedule.widget.TitleView;
import com.lorsavia.schedule.widget.sidebar.CharacterParser;
import com.lorsavia.schedule.widget.sidebar.PinyinComparator;
import com.lorsavia.schedule.widget.sidebar.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FriendActivity extends BaseActivity implements TextWatcher, SideBar.OnTouchingLetterChangedListener {
	@ViewInject(R.id.title_view)
	private TitleView titleView;
	
	@ViewInject(R.id.school_friend_member)
	private ListView memberList;
	
	@ViewInject(R.id.school_friend_member_search_input)
	private EditText searchInput;
	
	@ViewInject(R.id.school_friend_sidrbar)
	private SideBar sideBar;
	
	@ViewInject(R.id.school_friend_dialog)
	private TextView dialogText;
	
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	
	private List<User> userList = new ArrayList<User>();
	FriendAdapter friendAdapter;
	LoadingDialog loadingDialog;
	
	/**
	 * Ids of the chosen users: the caller's list replaces it when the intent carries a non-empty
	 * one, and toggleSelect adds or removes entries.
	 */
	private ArrayList<String> selectedIds = new ArrayList<String>();
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_friend);
	}

	@Override
	public void initViews() {
		super.initViews();
		ArrayList<String> results = getIntent().getStringArrayListExtra("select_result");
		if (results != null && results.size() > 0) {
			selectedIds = results;
		}
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(this);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		loadingDialog = new LoadingDialog(this);
		// Stays on screen until setUserList dismisses it.
		loadingDialog.show();
		titleView.setDelegate(new TitleListener());
	}
	
	@Override
	public void initData2() {
		super.initData2();
		handler.postDelayed(new FriendLoadRunnable(this), 1000);
	}
	
	void setUserList(List<User> friendList) {
		if(friendList != null) {
			// The given list is kept by reference, and fillSortLetters changes its users in place.
			this.userList = friendList;
			fillSortLetters(this.userList);
			// 根据a-z进行排序
			Collections.sort(this.userList, pinyinComparator);
		} else {
			// A null list empties the current one, so the adapter below still gets a list,
			// possibly empty.
			this.userList.clear();
		}
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		friendAdapter = new FriendAdapter(this, this.userList);
		memberList.setAdapter(friendAdapter);
		friendAdapter.setSelectedIds(selectedIds);
		// The watcher is attached only here, after the adapter exists, because filterUsers calls
		// friendAdapter on every keystroke.
		searchInput.addTextChangedListener(this);
		friendAdapter.setOnSelectListener(new FriendSelectListener(this));
	}
	

	class TitleListener extends TitleView.TitleViewDelegate { 
		@Override
		public void onBackClick() {
			super.onBackClick();
			ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(activity);
			dialog.setMessage("是否要放弃当前编辑的内容");
			dialog.setTitle(titleView.getTitleCtv().getText().toString());
			// Both button listeners receive this delegate, not the activity.
			dialog.setPositiveButton("是", new FriendExitConfirmListener(this))
			.setNegativeButton("否", new FriendExitCancelListener(this));
			dialog.create().show();
		}
		
		@Override
		public void onRightClick() {
			super.onRightClick();
			// The screen's onBack, not the delegate's own.
			FriendActivity.this.onBack();
		}
	}

	/**
	 * 为用户设置拼音缩写和排序字母
	 * 
	 * @param date
	 */
	private void fillSortLetters(List<User> date) {
		// Null users and users with a null nickname are skipped and keep whatever sort letter they
		// had. For example, a nickname whose pinyin starts with "zhang" gets "Z", one whose pinyin
		// is empty or starts with a digit gets "#", and any user whose utype is "1" gets "☆"
		// whatever the name.
		for (User user : date) {
			if(user != null && user.getNickname() != null) {
				// 汉字转换成拼音
				String pinyin = characterParser.toPinyin(user.getNickname());
				String encodeStr = CharacterParser.getInitials(user.getNickname());
				user.setSuoxie(encodeStr);
				// Only the first pinyin character counts, upper-cased; an empty pinyin gives "",
				// which then fails the [A-Z] test and falls to "#".
				String sortString = TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
				if("1".equals(user.getUtype())) {
					user.setSortLetters("☆");
				} else {
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						user.setSortLetters(sortString);
					} else {
						user.setSortLetters("#");
					}
				}
			}
		}
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		int position = 0;
		// 该字母首次出现的位置
		if (friendAdapter != null) {
			// Only the first character of the touched letter is used. While no adapter exists,
			// position stays 0 and the list jumps to the top. A -1 from the adapter leaves the
			// list where it is.
			position = friendAdapter.getPositionForSection(s.charAt(0));
		}

		if (position != -1) {
			memberList.setSelection(position);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
		filterUsers(s.toString(), userList);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	private void filterUsers(String filterStr, List<User> srcList) {
		List<User> filterDateList = new ArrayList<User>();		
		// An empty query shows the source list itself, not a copy, so the sort below reorders
		// userList.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = srcList;
		} else {
			filterDateList.clear();
			for (User user : srcList) {
				String name = user.getNickname();
				String suoxie = user.getSuoxie();
				if (name == null) {
					continue;
				}
				// A user matches when the query appears anywhere in the nickname or in its
				// initials, or when the query starts the nickname's pinyin; for example, "zh"
				// matches a user whose pinyin is "zhangsan".
				if (name.indexOf(filterStr.toString()) != -1
						|| suoxie.indexOf(filterStr.toString()) != -1
						|| characterParser.toPinyin(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(user);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		friendAdapter.updateList(filterDateList);
	}
	
	void toggleSelect(User user) {
		String id = user.getUser_id();
		// Ids are compared with equals, so a second tap on the same user removes the id that the
		// first tap added.
		if (selectedIds.contains(id)) {
			selectedIds.remove(id);
		} else {
			selectedIds.add(id);
		}
		friendAdapter.updateSelection(user);
	}

	private void onBack() {
		Intent intent = new Intent();
		// The result comes from the adapter, which was given selectedIds in setUserList.
		intent.putExtra("select_result", (ArrayList<String>)friendAdapter.getSelectedIds());
		// The chosen users themselves, for a screen that shows them.
		intent.putExtra("select_users", friendAdapter.getSelectedUsers());
		setResult(RESULT_OK, intent);
		this.finish();
	}
}
