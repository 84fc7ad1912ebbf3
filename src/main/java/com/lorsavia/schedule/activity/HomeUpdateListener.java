/*
 * Result callback for a Umeng update check run for HomeActivity; only status 0 shows the SDK
 * update dialog on the activity's homeActivity field, and every other status is ignored.
 */
package com.lorsavia.schedule.activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class HomeUpdateListener implements UmengUpdateListener {
	final HomeActivity activity;
	
		HomeUpdateListener(HomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			switch (updateStatus) {

			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(activity.homeActivity,
						updateInfo);
				break;

			}
		}
	}
