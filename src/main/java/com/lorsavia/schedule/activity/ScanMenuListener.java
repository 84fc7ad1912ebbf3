/*
 * Click handler for the scan entry of the ShareMenuProvider submenu; returning false leaves the
 * click to the default menu handling.
 */
package com.lorsavia.schedule.activity;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

class ScanMenuListener implements OnMenuItemClickListener {
	final ShareMenuProvider menuProvider;
	
		ScanMenuListener(ShareMenuProvider menuProvider) {
			this.menuProvider = menuProvider;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return false;
		}
	}
