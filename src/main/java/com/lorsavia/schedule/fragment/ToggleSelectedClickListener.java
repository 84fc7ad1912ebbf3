/*
 * Flips the selected state of the given ImageView on every click, whichever view was clicked; the
 * fragment is not touched.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.ImageView;

class ToggleSelectedClickListener implements View.OnClickListener {
	
	final CalendarAddScheduleFragment fragment;
	final ImageView imageView;
	
	ToggleSelectedClickListener(CalendarAddScheduleFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}
	
	@Override
	public void onClick(View v) {
		if(imageView.isSelected()){
			imageView.setSelected(false);
		}else{
			imageView.setSelected(true);
		}
	}
}
