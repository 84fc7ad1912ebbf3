/*
 * Shows a fixed page inside HomeActivity. The back button is handed to the activity, which is told
 * through aboutUsTag which screen to leave.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;

/**
 * 关于我们：a static page; back returns to the settings.
 */
@SuppressLint("ValidFragment")
public class AboutUsFragment extends Fragment {

	/**
	 * This is set only by the one-argument constructor. It must be present before a back click,
	 * which calls into it.
	 */
	HomeActivity context;

	public AboutUsFragment() {
	}

	public AboutUsFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.aboutus, container, false);
		// inject binds the @OnClick method to back_btn in the inflated view; without it the button
		// does nothing.
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	@OnClick(R.id.back_btn)
	private void onBackClick(View view) {
		context.navigateBack(HomeActivity.aboutUsTag);
	}
}
