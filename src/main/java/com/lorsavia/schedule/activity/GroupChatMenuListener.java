/*
 * Click handler for the group chat entry of the ShareMenuProvider submenu; returning false leaves
 * the click unconsumed, so the default menu handling continues.
 */
package com.lorsavia.schedule.activity;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

class GroupChatMenuListener implements OnMenuItemClickListener {
	final ShareMenuProvider menuProvider;
	
		GroupChatMenuListener(ShareMenuProvider menuProvider) {
			this.menuProvider = menuProvider;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return false;
		}
	}
