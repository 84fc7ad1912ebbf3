package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.adapter.ItineraryMeAdapter;
import com.lorsavia.schedule.adapter.TodoAdapter;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.AvatarDownloader;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.CircleImageView;
import com.lorsavia.schedule.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class MeFragment extends Fragment {

	// 用户信息栏
	@ViewInject(R.id.fragment_me_avatar)
	private CircleImageView avatarView;
	@ViewInject(R.id.fragment_me_nickname)
	private TextView nicknameView;
	@ViewInject(R.id.me_flowed_user_num)
	TextView flowedUserNum;
	@ViewInject(R.id.itinerary_my_list)
	ListView itineraryListView;
	@ViewInject(R.id.todo_my_list)
	ListView todoListView;
	@ViewInject(R.id.message_unreaded)
	ImageView messageUnreaded;
	@ViewInject(R.id.scroll_view)
	private ScrollView scrollView;
	
	ItineraryMeAdapter itineraryAdapter;
	// Set from the DAO on the worker thread, then read by ItineraryLoadHandler after the task
	// finishes.
	List<Itinerary> itineraries;
	LinkedList<Itinerary> itineraryData;
	boolean isFirstSelItinerary = true;
	TodoAdapter todoAdapter;
	List<Todo> todoData;
	boolean isFirstSelTodo = true;
	private LoadingDialog loadingDialog;
	private LayoutInflater inflater;
	private LoadUserItinerariesTask loadTask;
	private User user;
	private DbUtils dbUtils;
	private final String tag = getClass().getSimpleName();
	// Created when the fragment object is constructed, keyed by the app's package string.
	private UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.lorsavia.schedule");

	// Host activity, set only by the one-argument constructor.
	HomeActivity context;

	public MeFragment() {
	}

	public MeFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.me, container, false);
		// Must precede refresh, which uses the injected scrollView and header views.
		ViewUtils.inject(this, rootView);
		refresh();
		return rootView;
	}

	private void refresh() {
		// Each refresh starts at the profile header instead of where the user last scrolled.
		scrollView.scrollTo(0, 0); //滚动到顶部
		// This local helper is used only for the user lookup below.
		DbUtils dbUtils = DbMigration.initDbUtils(context);

		loadingDialog = new LoadingDialog(context);

		// A cancelled AsyncTask skips onPostExecute, so the dialog is dismissed here rather than
		// by the task.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadingDialog.dismiss();
		}

		loadTask = new LoadUserItinerariesTask();
		loadTask.executeOnExecutor(Executors.newCachedThreadPool());

		new TodoLoadHandler(this).sendEmptyMessage(0);

		// On DbException the trace is printed and user keeps its previous value, which is null on
		// the first refresh.
		try {
			user = dbUtils.findById(User.class,
					UserPrefs.getUserId(context));
		} catch (DbException e) {
			e.printStackTrace();
		}
		showUser();
		
		// Both count requests use the stored user ID, whether or not the database lookup found a
		// user.
		loadFollowedCount(UserPrefs.getUserId(context));
		loadMessageCount(UserPrefs.getUserId(context));
	}

	private class LoadUserItinerariesTask extends
			AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The field is overwritten with whatever the DAO returns. The list is not built here;
			// ItineraryLoadHandler does that.
			itineraries = ItineraryDao.findAllItineraries(context);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// 更新adapter
			Log.d("setAdapter", new Date().getTime() + "");
			new ItineraryLoadHandler(MeFragment.this).sendEmptyMessage(0);
			Log.d("setAdapter", new Date().getTime() + "");
			loadingDialog.dismiss();
		}
	}
	
	// 获取关注人数
	private void loadFollowedCount(String userId) {
		HttpUtils http = new HttpUtils();

		http.send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
				ApiConfig.baseUrl + "api/getFollowedUserNums?user_id=" + userId + CommonUtil.buildTimeParam(),
				new FriendCountCallback(MeFragment.this));
	}
	
	// 获取未读消息数
	private void loadMessageCount(String userId) {
		HttpUtils http = new HttpUtils();
		
		String url = ApiConfig.baseUrl + "api/getMessageNum?status=0&user_id=" + userId + CommonUtil.buildTimeParam();
		http.send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
				url,
				new MessageUnreadCallback(this));
	}

	@OnClick(R.id.fragment_me_info_layout)
	private void onProfileClicked(View v) {
		context.showFragment(HomeActivity.meInfoTag);
	}

	/**
	 * 显示用户昵称和头像
	 */
	private void showUser() {
		// With no user row the header keeps whatever it showed before.
		if (null != user) {
			nicknameView.setText(user.getNickname());

					AvatarDownloader avatarCache = new AvatarDownloader(context);
			// 有本地头像则使用，否则下载显示并缓存
			if (avatarCache.hasAvatarFile(context)) {
				avatarView.setImageDrawable(Drawable.createFromPath(avatarCache.getAvatarPath()));
			} else {
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.user_icon_1);
				bitmapUtils.configDefaultLoadingImage(R.drawable.user_icon_1);
				bitmapUtils.display(avatarView, user.getAvatar());
				avatarCache.downloadAvatar(context, user.getAvatar());
			}
		}
	}
	
	@OnClick(R.id.me_flowed_user_num_layout)
	public void onFollowedClicked(View v) {
		context.showFragment(HomeActivity.friendListTag);
	}
	
	@OnClick(R.id.me_fans_num_layout)
	public void onFansClicked(View v) {
		context.showFragment(HomeActivity.friendAddTag);
	}
	

	@OnClick(R.id.me_message_layout)
	private void onMessagesClicked(View v) {
		context.showFragment(HomeActivity.messageListTag);
	}

	private File avatarFile;

	public void refreshAvatar() {
		// Does nothing unless avatarFile has been set and the file exists.
		if (null != avatarFile && avatarFile.exists())
			avatarView.setImageDrawable(Drawable.createFromPath(avatarFile
					.getAbsolutePath()));
	}

	@OnClick(R.id.settings_btn)
	private void onSettingsClicked(View v) {
		context.showFragment(HomeActivity.meSettingsTag);
	}

	private View rootView;

	// 按开始日期降序排列我的行程
	class ItineraryComparator implements Comparator<Itinerary> {
		@Override
		public int compare(Itinerary i1, Itinerary i2) {
			// The operands are swapped to sort in descending order: if i1 starts later than i2,
			// i2.compareTo(i1) is negative, so i1 sorts first.
			return i2.getStart_date().compareTo(i1.getStart_date());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MeFragment"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MeFragment");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each reshow runs the whole refresh again: a new load task, the user lookup and both
		// count requests.
		if (!hidden) { //显示的时候
			refresh();
			MobclickAgent.onPageStart("MeFragment");
		} else { //隐藏
			MobclickAgent.onPageEnd("MeFragment");
		}
	}
}
