/*
 * Click handler for the photo share entry of the ShareMenuProvider submenu; it returns false, so
 * the click is left unconsumed for the default menu handling.
 */
package com.lorsavia.schedule.activity;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

class PhotoShareMenuListener implements OnMenuItemClickListener {
	final ShareMenuProvider menuProvider;
	
		PhotoShareMenuListener(ShareMenuProvider menuProvider) {
			this.menuProvider = menuProvider;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return false;
		}
	}
