/*
 * Shows the users that the signed-in user follows. loadFriends sends a GET for them when the view
 * is first created and again each time the fragment stops being hidden, so the list is fetched
 * anew whenever the screen returns. FriendListLoadCallback gets the reply along with this
 * fragment. fillList replaces the whole list view content with a new UserAdapter over the given
 * users.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.UserPrefs;

import java.util.List;

/**
 * 好友：the users I follow, loaded from the server each time the list is shown.
 */
@SuppressLint("ValidFragment")
public class FriendListFragment extends Fragment {

	@ViewInject(R.id.friend_list_userlist)
	private ListView listView;
	List<User> userlist;

	HomeActivity context;

	public FriendListFragment() {
	}

	public FriendListFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.friend_list, container, false);
		ViewUtils.inject(this, rootView);
		loadFriends();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only the change to visible triggers a request; being hidden sends nothing.
		if (!hidden) {
			loadFriends();
		}
	}

	private void loadFriends() {
		// The id comes from UserPrefs for the host activity, and CommonUtil.buildTimeParam()
		// appends more query text after it.
		String url = ApiConfig.baseUrl + "api/getFollowedUser?user_id=" + UserPrefs.getUserId(context)
				+ CommonUtil.buildTimeParam();
		// A fresh HttpUtils is made for each request, so two quick reloads can both be pending and
		// both will answer.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new FriendListLoadCallback(this));
	}

	final void fillList(List<User> users) {
		// A new adapter each time, so the rows are exactly the given list and none are kept from
		// an earlier load.
		listView.setAdapter(new UserAdapter(context, users));
	}

	@OnClick(R.id.friend_list_add)
	private void onAddClick(View view) {
		context.showFragment(HomeActivity.friendAddTag);
	}

	@OnClick(R.id.back_btn)
	private void onBackClick(View view) {
		context.navigateBack(HomeActivity.friendListTag);
	}
}
