/*
 * Settings screen that fills its views in initViews from stored data: the logged-in user, first
 * day of week, all-day alarm time and switch, last sync time, cache size and version name. Each
 * row then changes or starts one thing. The week and alarm rows follow one pattern: colour the
 * chosen option pink, colour the other black, and write the choice to UserPrefs, so the stored
 * value and the colours stay paired. Other rows start outside work (sync, cache deletion, update
 * check, store, mail and web pages). The logout row resets the stored user and passes control to
 * finishToClass with either MainActivity or LoginActivity.
 */
package com.lorsavia.schedule.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.AppRefreshUtils;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.NetworkUtil;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.TimePickerDialog;
import com.lorsavia.schedule.widget.TitleView;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.util.Calendar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity {

	// 标题栏
	@ViewInject(R.id.title_view)
	private TitleView titleView;
	// 账号区
	@ViewInject(R.id.avatar_iv)
	private ImageView avatarImage;
	@ViewInject(R.id.name_tv)
	private TextView nameTv;
	@ViewInject(R.id.login_btn)
	private Button loginButton;
	@ViewInject(R.id.account_tv)
	private TextView accountTv;

	// 分隔
	@ViewInject(R.id.sunday_tv)
	private TextView sundayTv;
	@ViewInject(R.id.monday_tv)
	private TextView mondayTv;
	@ViewInject(R.id.alarm_tv)
	TextView alarmTv;
	@ViewInject(R.id.open_tv)
	private TextView openTv;
	@ViewInject(R.id.close_tv)
	private TextView closeTv;
	@ViewInject(R.id.sync_tv)
	TextView syncTv;
	@ViewInject(R.id.cache_tv)
	TextView cacheTv;
	@ViewInject(R.id.version_tv)
	private TextView versionTv;

	// 全局资源文件
	private Resources resources;

	// 请求码
	private static final int REQUEST_CODE_USER_INFO = 1;
	private static final int REQUEST_CODE_ABOUT_US = 2;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initViews() {
		super.initViews();

		// 获取全局资源文件
		resources = activity.getResources();

		// 头像区域
		if (UserPrefs.isLoggedIn(activity)) {
			// When nobody is logged in, the header keeps whatever the layout defines. Otherwise
			// the user is looked up by the stored user id.
			User user = UserHelper.getUser(activity, UserPrefs.getUserId(activity));
			ImageDisplayUtil.displayImage(user.getAvatar(), avatarImage);
			nameTv.setText(user.getNickname());
			loginButton.setText("退出登录");
			accountTv.setText(user.getMobile());
		}

		// 标题栏
		titleView.setDelegate(new TitleView.Delegate() {

			@Override
			public void onClickLeftCtv(TextView titleCtv) {
				onBackPressed();
			}

			@Override
			public void onClickRightCtv(TextView titleCtv) {
			};
		});

		String weekStart = UserPrefs.getFirstDayOfWeek(activity);

		// Only "monday" and "sunday" are matched. Any other stored value, including null, leaves
		// both labels in their layout colour.
		if ("monday".equals(weekStart)) {
			mondayTv.setTextColor(resources.getColor(R.color.pink));
			sundayTv.setTextColor(resources.getColor(R.color.black));
		}
		if ("sunday".equals(weekStart)) {
			sundayTv.setTextColor(resources.getColor(R.color.pink));
			mondayTv.setTextColor(resources.getColor(R.color.black));
		}

		// 开启提醒相关
		String alarmTime = UserPrefs.getAllDayAlarm(activity);
		alarmTv.setText(alarmTime);

		// A SyncManager is created here only to read the stored sync time; no sync is started.
		long lastSyncopsDate = new SyncManager(activity).getSyncTime();
		String lastSync = DateUtils.formatDateTime(lastSyncopsDate);
		syncTv.setText(lastSync);

		// 设置提醒时间
		alarmTv.setText(UserPrefs.getAllDayAlarm(activity));

		// 提醒时间是否开启
		if (UserPrefs.isAlarmOpen(activity)) {
			// Off is the else branch, so exactly one of the open/close labels is pink after
			// initViews.
			openTv.setTextColor(resources.getColor(R.color.pink));
			closeTv.setTextColor(resources.getColor(R.color.black));
		} else {
			closeTv.setTextColor(resources.getColor(R.color.pink));
			openTv.setTextColor(resources.getColor(R.color.black));
		}

		// 缓存相关
		try {
			// A failure while measuring the cache folder is only logged, so the label keeps its
			// layout text and the rest of initViews still runs.
			cacheTv.setText(FileUtils.getFileSizeText(activity.getCacheDir().getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 版本相关
		versionTv.setText(AppRefreshUtils.getVersionName(activity));
	}

	// Events

	@Event(R.id.profile_layout)
	private void onProfileClick(View v) {
		// The tap does nothing when logged out. When logged in, the stored User is sent as the
		// "user" extra, which UserInfoActivity reads back with getSerializableExtra.
		if (UserPrefs.isLoggedIn(activity)) {
			User user = UserHelper.getUser(activity, UserPrefs.getUserId(activity));
			Intent intent = new Intent();
			intent.putExtra("user", user);
			intent.setClass(activity, UserInfoActivity.class);
			activity.startActivityForResult(intent, REQUEST_CODE_USER_INFO);
		}
	}

	@Event(R.id.sunday_tv)
	private void onSundayClick(View v) {
		// The event handlers read colours from the resources field set in initViews, so they rely
		// on initViews having run first.
		sundayTv.setTextColor(resources.getColor(R.color.pink));
		mondayTv.setTextColor(resources.getColor(R.color.black));
		UserPrefs.setFirstDayOfWeek(activity, "sunday");
	}

	@Event(R.id.monday_tv)
	private void onMondayClick(View v) {
		mondayTv.setTextColor(resources.getColor(R.color.pink));
		sundayTv.setTextColor(resources.getColor(R.color.black));
		UserPrefs.setFirstDayOfWeek(activity, "monday");
	}

	@Event(R.id.alarm_time_layout)
	private void onAlarmTimeClick(View v) {
		// The label's current text seeds the picker through DateUtils.parseTime, so the dialog
		// opens at the time already shown.
		Calendar calendar = DateUtils.parseTime(alarmTv.getText().toString());
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(int hour, int minute) {
				// Each part is zero-padded to two digits, so hour 7 and minute 5 become "07:05".
				// The same text is stored and shown, and it seeds the picker on the next tap.
				String time = String.format("%1$02d", hour) + ":" + String.format("%1$02d", minute);
				alarmTv.setText(time);
				UserPrefs.setAllDayAlarm(activity, time);
			}
		}, calendar).show();
	}

	@Event(R.id.open_layout)
	private void onOpenAlarmClick(View v) {
		openTv.setTextColor(resources.getColor(R.color.pink));
		closeTv.setTextColor(resources.getColor(R.color.black));
		UserPrefs.setAlarmOpen(activity, true);
	}

	@Event(R.id.close_layout)
	private void onCloseAlarmClick(View v) {
		closeTv.setTextColor(resources.getColor(R.color.pink));
		openTv.setTextColor(resources.getColor(R.color.black));
		UserPrefs.setAlarmOpen(activity, false);
	}

	@Event(R.id.sync_layout)
	private void onSyncClick(View v) {
		SyncManager syncTask = new SyncManager(activity);
		// The sync stores its time once the server's changes are in.
		syncTask.startSync();
		// The callback is set after the start and does nothing on success.
		syncTask.setListener(new SyncManager.SyncCallback() {

			@Override
			public void onSyncFinished() {
			}
		});
	}

	@Event(R.id.clear_cache_layout)
	private void onClearCacheClick(View v) {

		ConfirmDialog cfDialog = new ConfirmDialog(activity);
		cfDialog.setMessage("确认清空所有缓存么？");
		cfDialog.setTitle("清除缓存");
		cfDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before the deletion runs. The label is then set directly to
				// "0k" instead of measuring the folder again.
				dialog.cancel();
				FileUtils.deleteDirectory(activity.getCacheDir().getAbsolutePath());
				cacheTv.setText("0k");
			}
		});
		cfDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		cfDialog.create().show();

	}

	@Event(R.id.check_update_layout)
	private void onCheckUpdateClick(View v) {
		// With the automatic popup turned off, the check result goes to the listener below, which
		// opens the update dialog only when an update exists; "no update" stays silent.
		// setUpdateOnlyWifi(false) lets the forced check run on any network.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int update, UpdateResponse updateInfo) {
				switch (update) {
				case UpdateStatus.Yes: // has update
					UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
					break;
				case UpdateStatus.No: // has no update
					break;
				case UpdateStatus.NoneWifi: // none wifi
					Toast.makeText(activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case UpdateStatus.Timeout: // time out
					Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(activity);
	}

	@Event(R.id.about_us_layout)
	private void onAboutUsClick(View v) {
		Intent intent = new Intent(activity, AboutUsActivity.class);
		startActivityForResult(intent, REQUEST_CODE_ABOUT_US);
	}

	@Event(R.id.rate_layout)
	private void onRateClick(View v) {
		// If no installed app handles the market link, startActivity throws
		// ActivityNotFoundException and the catch opens the download web page in a browser
		// instead.
		try {
			Uri marketUri = Uri.parse("market://details?id=com.lorsavia.schedule");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(marketUri);
			startActivity(marketIntent);
		} catch (Exception e) {
			Uri downUri = Uri.parse("http://www.calendar-app.example/propagandaPage");
			Intent downIntent = new Intent(Intent.ACTION_VIEW, downUri);
			startActivity(downIntent);
		}
	}

	@Event(R.id.feedback_layout)
	private void onFeedbackClick(View v) {
		// ACTION_SENDTO with a mailto uri targets mail apps only. When none is installed, the
		// exception becomes a toast.
		try {
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse("mailto:support@calendar-app.example"));
			data.putExtra(Intent.EXTRA_SUBJECT, "旅行日历-Android意见反馈");
			data.putExtra(Intent.EXTRA_TEXT, "旅行日历意见反馈:");
			startActivity(data);
		} catch (Exception e) {
			CommonUtil.showToast(activity, "抱歉，此功能暂时用不了！");
		}

	}

	@Event(R.id.pro_layout)
	private void onPrivacyClick(View v) {
		// The privacy and terms rows open their web pages with a plain ACTION_VIEW intent.
		Uri pyUri = Uri.parse("http://www.calendar-app.example/ystk");
		Intent pyItent = new Intent(Intent.ACTION_VIEW, pyUri);
		startActivity(pyItent);
	}

	@Event(R.id.term_layout)
	private void onTermsClick(View v) {
		Uri tmUri = Uri.parse("http://www.calendar-app.example/sytk");
		Intent tmIntent = new Intent(Intent.ACTION_VIEW, tmUri);
		startActivity(tmIntent);
	}

	@Event(R.id.logout_layout)
	private void onLogoutClick(View v) {

		// A logged-in user needs a network connection and a confirmation before logging out. A
		// logged-out tap skips both, resets the stored user and goes to the login screen.
		if (UserPrefs.isLoggedIn(activity)) {

			if (!NetworkUtil.isNetworkAvailable(activity)) {
				CommonUtil.showToast(activity, "无网络不能退出登录");
			} else {

				final ConfirmDialog cfDialog = new ConfirmDialog(activity);
				cfDialog.setMessage("是否要退出");
				// The confirmation dialog reuses the title bar's current text as its title.
				cfDialog.setTitle(titleView.getTitleCtv().getText().toString());
				cfDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// On confirmation, the stored user is reset and a new session is started
						// before returning to MainActivity.
						UserPrefs.resetUser(activity);
						UserPrefs.initSession(activity);
						finishToClass(activity, MainActivity.class);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				cfDialog.create().show();
			}

		} else {
			// 1 清除相关缓存
			UserPrefs.resetUser(activity);
			// 2 定位登录界面
			finishToClass(activity, LoginActivity.class);
		}
	}

	/*** Activity Result ***/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			default:
				break;
			}
		}
	}
}
