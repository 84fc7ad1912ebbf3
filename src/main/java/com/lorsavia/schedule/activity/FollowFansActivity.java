/*
 * Shows either the follow list or the fans list of one user, chosen by the integer extra
 * followfans_flag (0 or 1) and the user_id extra, both read in initViews. initViews sets the title
 * and creates the title delegate and the click handler. initData2 posts a load runnable on the
 * BaseActivity handler after 1000 ms. onBack builds the matching list URL and hands the response
 * to a list callback. followUser and unfollowUser send the logged-in user's follow or unfollow
 * request for another user, each with its own callback.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.adapter.FollowFansAdapter;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.block.FollowFansListView;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.TitleView;

import org.xutils.view.annotation.ViewInject;

public class FollowFansActivity extends BaseActivity {
	
	@ViewInject(R.id.title_view)
	private TitleView titleView;
	
	@ViewInject(R.id.followfans_list)
	FollowFansListView listView;
	
	/**
	 * Typed as the adapter's item listener, not as an adapter: it holds the click handler created
	 * in initViews.
	 */
	FollowFansAdapter.OnItemListener adapter;
	
	private String userId;
	int flag;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_followfans);
	}

	@Override
	public void initViews() {
		super.initViews();
		Intent intent = getIntent();
		// Defaults to 0, so an intent without the extra gets the follow-list title and URL; any
		// value other than 0 or 1 leaves the title as the layout set it.
		flag = intent.getIntExtra("followfans_flag", 0);
		userId = intent.getStringExtra("user_id");
		switch (flag) {
		case 0:
			titleView.setTitleText("关注列表");
			break;
		case 1:
			titleView.setTitleText("粉丝列表");
			break;
		default:
			break;
		}
		titleView.setDelegate(new FollowFansTitleDelegate(this));
		adapter = new FollowFansClickHandler(this);
	}
	
	@Override
	public void initData2() {
		super.initData2();
		handler.postDelayed(new FollowFansLoadRunnable(this), 1000);
	}

	// flag 0 loads the follow list, flag 1 the fans list
	final void onBack() {
		String url = "";
		switch(flag) {
		case 0:
			url = ApiUrls.getFollowListUrl(userId, 0, 20);
			break;
		case 1:
			url = ApiUrls.getFansListUrl(userId, 0, 20);
			break;
		default:
			break;
		}
		// Both lists ask for the first page, offset 0 with 20 entries; this request passes true
		// where follow and unfollow pass false.
		HttpHelper.request(activity, url, true, new FollowFansListCallback(this));
	}
	
	void followUser(User user) {
		// The follower is the logged-in user from UserPrefs and the target is the list entry's
		// user, so user must be non-null.
		String url = ApiUrls.getFollowUrl(UserPrefs.getUserId(activity), user.getUser_id());
		HttpHelper.request(activity, url, false, new FollowRequestCallback(this));
	}
	
	void unfollowUser(User user) {
		String url = ApiUrls.getUnfollowUrl(UserPrefs.getUserId(activity), user.getUser_id());
		HttpHelper.request(activity, url, false, new UnfollowRequestCallback(this));
	}
}
