/*
 * Click handler for the video chat entry of the ShareMenuProvider submenu; returning false means
 * the click is not consumed and normal handling continues.
 */
package com.lorsavia.schedule.activity;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

class VideoChatMenuListener implements OnMenuItemClickListener {
	final ShareMenuProvider menuProvider;
	
		VideoChatMenuListener(ShareMenuProvider menuProvider) {
			this.menuProvider = menuProvider;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return false;
		}
	}
