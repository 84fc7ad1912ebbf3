/*
 * Runs a search for users and itineraries from one keyword, taken first from the starting intent's
 * "intent_search_content" extra and then from each submission in the search box. performSearch
 * rejects an empty keyword with a toast, and otherwise issues two separate HTTP requests whose
 * success callbacks each replace one list's adapter. In the user list, tapping a row's follow
 * button sends a follow or unfollow request depending on that user's followed flag. The callbacks
 * update both the User object and the button, so the next tap on the same row picks the opposite
 * action.
 */
package com.lorsavia.schedule.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.adapter.FollowFansAdapter;
import com.lorsavia.schedule.adapter.ItineraryLvAdapter;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.SearchView;
import com.lorsavia.schedule.widget.TitleView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 全局搜索
 */
public class SearchActivity extends BaseActivity {

	@ViewInject(R.id.title_view)
	private TitleView titleView;
	@ViewInject(R.id.search_view)
	private SearchView searchView;

	@ViewInject(R.id.user_layout)
	View userLayout;
	@ViewInject(R.id.itineray_layout)
	View itineraryLayout;

	// 人
	@ViewInject(R.id.user_list)
	private ListView userList;

	@ViewInject(R.id.itinerary_list)
	private ListView itineraryList;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	public void initViews() {
		super.initViews();

		// The extra may be absent, and then search is null; the initial performSearch below treats
		// that like an empty keyword and only shows the toast.
		String search = getIntent().getStringExtra("intent_search_content");

		// 搜索框相关
		searchView.setHint("用户昵称/手机号/活动名称");
		searchView.setContent(search);

		// Searching right away means the screen opens with results for the keyword it was started
		// with, before the user types anything.
		performSearch(search);

		searchView.setSearchViewListener(new SearchView.SearchListener() {

			@Override
			public void onSearch(String keyword) {
				performSearch(keyword);
			}
		});

		// 标题相关
		titleView.setDelegate(new TitleView.Delegate() {

			@Override
			public void onClickLeftCtv(TextView titleCtv) {
				onBackPressed();
			}

			@Override
			public void onClickRightCtv(TextView titleCtv) {
			};
		});
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so neither reaches the network. The two requests
	 * are independent: each success fills only its own list, and a failed one leaves its list as
	 * it was.
	 */
	private void performSearch(String keyword) {

		if (TextUtils.isEmpty(keyword)) {

			CommonUtil.showToast(activity, "请输入搜索内容");

		} else {

			// 搜索人
			searchUsers(keyword);
			// 搜索行程
			searchItineraries(keyword);
		}
	}

	private void searchUsers(String keyword) {

		// The user search sends the current user's id along with the keyword, while the itinerary
		// search below sends only the keyword and two fixed numbers.
		String url = ApiUrls.getSearchUserUrl(keyword, UserPrefs.getUserId(activity));
		HttpHelper.request(activity, url, true, new HttpCallback<List<User>>() {

			@Override
			protected void onSuccess(List<User> users) {
				super.onSuccess(users);
				showUserList(users);
			}
		});
	}

	private void searchItineraries(String keyword) {

		String url = ApiUrls.getSearchItineraryUrl(0, 20, keyword);
		HttpHelper.request(activity, url, true, new HttpCallback<List<Itinerary>>() {

			@Override
			protected void onSuccess(List<Itinerary> entity) {
				super.onSuccess(entity);
				showItineraryList(entity);
			}
		});
	}

	private void showUserList(List<User> data) {

		// A new adapter is built for every result, so each search replaces the whole list instead
		// of appending to it.
		FollowFansAdapter adapter = new FollowFansAdapter(activity, data, R.layout.item_followfans_lv, 2);
		userList.setAdapter(adapter);
		adapter.setDelegate(new FollowFansAdapter.Delegate() {

			@Override
			public void onClickFollowButton(FollowFansAdapter.FollowHolder holder, User user, Button followButton) {
				// The action depends on the flag in the User object, and the follow and unfollow
				// callbacks change that flag only on success. A failed request therefore leaves
				// the next tap doing the same action again.
				if (user.isFollowed()) {
					unfollowUser(user, followButton);
				} else {
					followUser(user, followButton);
				}
			}
		});
	}

	/**
	 * 
	 * 显示列表
	 * 
	 */
	private void showItineraryList(List<Itinerary> data) {

		ItineraryLvAdapter adapter = new ItineraryLvAdapter(this, activity, data, R.layout.item_search_itinerary);
		itineraryList.setAdapter(adapter);
	}

	/*** Actions **/

	private void followUser(final User user, final Button button) {

		String url = ApiUrls.getFollowUrl(UserPrefs.getUserId(activity), user.getUser_id());
		// onStart disables the button and onFinished re-enables it, so the button can't be tapped
		// again while this request is pending. The followed state changes only in onSuccess.
		HttpHelper.request(activity, url, false, new HttpCallback<String>() {

			@Override
			protected void onStart() {
				super.onStart();
				button.setEnabled(false);
				button.setClickable(false);
			}

			@Override
			protected void onSuccess(String entity) {
				super.onSuccess(entity);
				user.setFollowed(true);
				button.setSelected(true);
				// After a follow, a user marked as a friend gets the mutual-follow label and
				// anyone else gets the plain followed label; in both cases the button is put in
				// its selected state.
				if (user.isFriend()) {
					button.setText("互相关注");
				} else {
					button.setText("已关注");
				}
			}

			@Override
			protected void onFinished() {
				super.onFinished();
				button.setEnabled(true);
				button.setClickable(true);
			}
		});
	}

	private void unfollowUser(final User user, final Button button) {

		String url = ApiUrls.getUnfollowUrl(UserPrefs.getUserId(activity), user.getUser_id());
		HttpHelper.request(activity, url, false, new HttpCallback<String>() {

			@Override
			protected void onStart() {
				super.onStart();
				button.setEnabled(false);
				button.setClickable(false);
			}

			@Override
			protected void onSuccess(String entity) {
				super.onSuccess(entity);
				user.setFollowed(false);
				button.setSelected(false);
				// Unfollowing always sets the plain follow label and clears the selected state,
				// whether or not the user was a friend.
				button.setText("关注");
			}

			@Override
			protected void onFinished() {
				super.onFinished();
				button.setEnabled(true);
				button.setClickable(true);
			}
		});
	}
}
