package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.AccountUtils;
import com.lorsavia.schedule.util.SyncManager;

/**
 * Clears the local account only after the sync has finished, so data is sent first.
 */
class LogoutListener implements SyncManager.SyncCallback{

	final MeLoginFragment fragment;
	
	LogoutListener(MeLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSyncFinished() {
		AccountUtils.clearAccount(fragment.context);
		AccountUtils.setAccountActive(fragment.context, true);
		// The me tab shown at login was built before the sync brought this account's lists.
		if (HomeActivity.meTag.equals(fragment.context.getCurrentTag())) {
			fragment.context.showFragment(HomeActivity.meTag);
		}
	}
}
