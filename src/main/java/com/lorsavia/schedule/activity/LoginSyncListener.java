/*
 * SyncManager calls this when a sync finishes; it then has LoginActivity show "登录成功" and finish,
 * passing true.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.util.SyncManager;

class LoginSyncListener implements SyncManager.SyncCallback {
	final LoginActivity activity;

	LoginSyncListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSyncFinished() {
		activity.showMessageAndFinish("登录成功", true);
	}
}
