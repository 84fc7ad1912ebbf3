/*
 * Four tab views and four fragments are paired by index. A tap finds the tapped view's index, and
 * showTab marks that tab selected and swaps in its fragment. showTab also keeps the last different
 * tab in previousTab, which AddBackListener uses to leave the Add tab.
 */
package com.lorsavia.schedule.activity;

import android.view.View;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.fragment.AddFragment;
import com.lorsavia.schedule.fragment.DynamicFragment;
import com.lorsavia.schedule.fragment.IndexFragment;
import com.lorsavia.schedule.fragment.UserFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面: 首页、动态、添加、我的, one fragment each behind the bottom tab bar.
 */
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.tab_index)
	private TextView indexTab;
	@ViewInject(R.id.tab_dynamic)
	private TextView dynamicTab;
	@ViewInject(R.id.tab_add)
	private TextView addTab;
	@ViewInject(R.id.tab_user)
	private TextView userTab;

	private TextView[] tabViews;
	/**
	 * The fragments are built once with the activity and reused on every switch, so each tab keeps
	 * one instance.
	 */
	private final BaseSupportFragment[] tabs = { new IndexFragment(), new DynamicFragment(), new AddFragment(),
			new UserFragment() };
	/**
	 * Starts at 0, so the first showTab(0) leaves previousTab at 0 too.
	 */
	private int currentTab;
	/** The tab to go back to when the Add tab is closed. */
	int previousTab;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_tabs);
	}

	@Override
	public void initViews() {
		super.initViews();
		tabViews = new TextView[] { indexTab, dynamicTab, addTab, userTab };
		((AddFragment) tabs[2]).setOnBackListener(new AddBackListener(this));
		showTab(0);
	}

	@Event({ R.id.tab_index, R.id.tab_dynamic, R.id.tab_add, R.id.tab_user })
	private void onTabClick(View view) {
		// Views are matched by identity; the four views are distinct, so at most one index
		// matches.
		for (int i = 0; i < tabViews.length; i++) {
			if (tabViews[i] == view) {
				showTab(i);
			}
		}
	}

	public void showTab(int index) {
		// Re-tapping the current tab keeps previousTab. Going from 1 to 2 sets it to 1, and
		// tapping 2 again still leaves 1, so closing Add returns to tab 1.
		if (index != currentTab) {
			previousTab = currentTab;
		}
		currentTab = index;
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == index);
		}
		switchFragment(R.id.tab_content, tabs[index]);
	}
}
