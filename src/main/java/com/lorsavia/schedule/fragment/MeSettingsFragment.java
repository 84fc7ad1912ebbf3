/*
 * Reads each setting's current value in onCreateView from UserPrefs, the cache directory and this
 * app's package info. Changes come through @OnClick handlers bound by ViewUtils.inject. The Wi-Fi
 * sync toggle takes effect at once. The alarm time, cache clearing, logout and update check each
 * hand their result to a helper listener that is given this fragment; cachesize, alldayalarm and
 * sdf are package-visible, within reach of those helpers. About us and back navigate through
 * HomeActivity by tag.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.TimePickerDialog;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;
import com.umeng.update.UmengUpdateAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 设置：Wi-Fi 同步、全天日程提醒时间、清除缓存、检查更新、关于我们、退出登录。
 */
@SuppressLint({ "SimpleDateFormat", "ValidFragment" })
public class MeSettingsFragment extends Fragment {

	@ViewInject(R.id.me_setting_cachesize)
	TextView cachesize;
	@ViewInject(R.id.me_setting_alldayalarm)
	TextView alldayalarm;
	@ViewInject(R.id.me_setting_wifisync)
	private TextView wifisync;
	@ViewInject(R.id.me_setting_currentversion)
	private TextView currentversion;
	@ViewInject(R.id.me_setting_exitforlogin)
	private View exitforlogin;

	// The format of the all-day alarm time, as UserPrefs stores it ("10:30").
	final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	HomeActivity context;

	public MeSettingsFragment() {
	}

	public MeSettingsFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.me_setting, container, false);
		ViewUtils.inject(this, rootView);
		// The stored text is shown as is and parsed later with sdf, so it must keep the "HH:mm"
		// form.
		alldayalarm.setText(UserPrefs.getAllDayAlarm(context));
		// The size shown is that of the app's own cache directory only.
		cachesize.setText(FileUtils.getFileSizeText(context.getCacheDir().getAbsolutePath()));
		showWifiSync();
		try {
			// The version name of this app's own package. On NameNotFoundException the stack trace
			// is only printed and the text stays as the layout set it.
			currentversion.setText(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 未登录时没有可退出的账号
		exitforlogin.setVisibility(UserPrefs.isLoggedIn(context) ? View.VISIBLE : View.GONE);
		return rootView;
	}

	private void showWifiSync() {
		// The label always reflects the stored flag, never a local copy.
		wifisync.setText(UserPrefs.isWifiSyncEnabled(context) ? "开启" : "关闭");
	}

	@OnClick(R.id.me_setting_wifisync_layout)
	private void onWifiSyncClick(View view) {
		// Flips the stored value and then reads it back for the label, so label and storage cannot
		// drift apart.
		UserPrefs.setWifiSync(context, !UserPrefs.isWifiSyncEnabled(context));
		showWifiSync();
	}

	@OnClick(R.id.me_setting_alldayalarm_layout)
	private void onAllDayAlarmClick(View view) {
		// Starts at the current time. If the label parses, the calendar takes that time of day, on
		// the default date a time-only pattern gives; for example, "10:30" gives hour 10 and
		// minute 30. If parsing fails, the exception is only printed and the picker opens at the
		// current time.
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(alldayalarm.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The same calendar object goes to both the dialog and AllDayAlarmTimeListener.
		new TimePickerDialog(context, new AllDayAlarmTimeListener(this, calendar), calendar).show();
	}

	@OnClick(R.id.me_setting_cleancache)
	private void onCleanCacheClick(View view) {
		// Clearing happens only on "确定", through CacheClearListener; "取消" just closes the dialog
		// through DismissDialogListener.
		new ConfirmDialog(context).setTitle("清除缓存").setMessage("确认清空所有缓存么？")
				.setPositiveButton("确定", new CacheClearListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this)).create().show();
	}

	@OnClick(R.id.me_setting_appupdate)
	private void onAppUpdateClick(View view) {
		// Auto popup is turned off and a listener is set before forcing the check, so the check's
		// response is delivered to UpdateResponseListener.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
		UmengUpdateAgent.forceUpdate(context);
	}

	@OnClick(R.id.me_setting_aboutus)
	private void onAboutUsClick(View view) {
		context.showFragment(HomeActivity.aboutUsTag);
	}

	@OnClick(R.id.me_setting_exitforlogin)
	private void onLogoutClick(View view) {
		// Logout runs only on "是", through LogoutConfirmListener; "否" closes the dialog through
		// CancelDialogListener.
		new ConfirmDialog(context).setTitle("退出登录").setMessage("是否要退出")
				.setPositiveButton("是", new LogoutConfirmListener(this))
				.setNegativeButton("否", new CancelDialogListener(this)).create().show();
	}

	@OnClick(R.id.back_btn)
	private void onBackClick(View view) {
		// Back passes this screen's own tag, meSettingsTag.
		context.navigateBack(HomeActivity.meSettingsTag);
	}
}
