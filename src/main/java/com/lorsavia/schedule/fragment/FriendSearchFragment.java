/*
 * Searches users by keyword and lets the user follow one. Its helper classes each get this
 * fragment: FriendSearchEditorListener on the edit text, FriendSearchLoadCallback for the server's
 * reply, and FriendSearchItemClickListener for row taps. The item click listener also gets the
 * current user id and the list being shown. Unlike the friend list, nothing is loaded when the
 * screen opens; rows appear only after a search.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.adapter.UserAdapter;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.UserPrefs;

import java.util.List;

/**
 * 搜索用户：the keyword goes to the server on the keyboard's search action; a tap on a found user
 * asks to follow them.
 */
@SuppressLint("ValidFragment")
public class FriendSearchFragment extends Fragment {

	@ViewInject(R.id.friend_search_edit)
	private EditText searchEt;
	@ViewInject(R.id.friend_search_list)
	private ListView listView;
	List<User> userslist;

	HomeActivity context;

	public FriendSearchFragment() {
	}

	public FriendSearchFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.friend_search, container, false);
		ViewUtils.inject(this, rootView);
		// The search is sent from the editor action listener, not from a button.
		searchEt.setOnEditorActionListener(new FriendSearchEditorListener(this));
		return rootView;
	}

	final void getUserList(String keyword) {
		// Uri.encode escapes the keyword so it stays one query value. For example, "a&b" is sent
		// as "a%26b", and spaces and Chinese characters are percent-encoded.
		String url = ApiConfig.baseUrl + "api/searchUser?user_id=" + UserPrefs.getUserId(context) + "&keyword="
				+ Uri.encode(keyword);
		// The reply goes to FriendSearchLoadCallback with this fragment.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new FriendSearchLoadCallback(this));
	}

	/**
	 * The click listener gets the same list object that userslist holds, so both read one row for
	 * one position.
	 */
	final void fillList(List<User> users) {
		listView.setAdapter(new UserAdapter(context, users));
		// Each fill replaces both the adapter and the click listener, so a tap after a new search
		// acts on the new results, never on the old ones.
		listView.setOnItemClickListener(new FriendSearchItemClickListener(this, UserPrefs.getUserId(context), users));
	}

	@OnClick(R.id.back_btn)
	private void onBackClick(View view) {
		// Back passes this screen's own tag, friendSearchTag.
		context.navigateBack(HomeActivity.friendSearchTag);
	}
}
