/*
 * Row click listener for the ImageFolderPopup list: it maps the clicked position to the popup's
 * items and hands that folder to the popup's FolderSelectListener, doing nothing while none is
 * set.
 */
package com.lorsavia.schedule.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class FolderItemClickListener implements OnItemClickListener {
	final ImageFolderPopup popup;
	
		FolderItemClickListener(ImageFolderPopup popup) {
			this.popup = popup;
		} 

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (popup.listener != null) {				
				popup.listener.selected(popup.items.get(position));
			}
		}
	}
