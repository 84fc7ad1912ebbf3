/*
 * Click handler for one entry of the ShareMenuProvider submenu; it keeps the provider but returns
 * false, so the click is not consumed and normal menu handling goes on.
 */
package com.lorsavia.schedule.activity;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

class AddFriendMenuListener implements OnMenuItemClickListener {
	final ShareMenuProvider menuProvider;
	
		AddFriendMenuListener(ShareMenuProvider menuProvider) {
			this.menuProvider = menuProvider;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return false;
		}
	}
