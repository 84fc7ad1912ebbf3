/*
 * Binds each ImageFloder in the ImageFolderPopup list into a row of the layout the popup passes
 * in: folder name, first image loaded by path, image count, and a selection marker that is visible
 * only when the folder reports itself selected.
 */
package com.lorsavia.schedule.activity;

import android.content.Context;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.ImageFloder;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

class FolderListAdapter extends BaseListAdapter<ImageFloder> {
	final ImageFolderPopup popup;
	
		FolderListAdapter(ImageFolderPopup popup, Context context,
				List<ImageFloder> items, int layoutId) {
			super(context, items, layoutId);
			this.popup = popup;
		}

		@Override
		public void bindHolder(ViewHolder item, ImageFloder data) {
			item.setText(R.id.id_dir_item_name, data.getName());
			item.setImageByPath(R.id.id_dir_item_image, data.getFirstImagePath());
			// The count is followed by the measure word 张 used for counting pictures, so a count
			// of 12 shows as 12张.
			item.setText(R.id.id_dir_item_count, data.getCount() + "张");
			item.setVisible(R.id.id_dir_item_select, data.isSelected());
		}
	}
