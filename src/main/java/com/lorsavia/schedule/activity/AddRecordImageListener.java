package com.lorsavia.schedule.activity;

import android.content.Intent;
import com.lorsavia.schedule.block.AddImageBlock;
import java.util.List;

/**
 * The add cell opens the picker; picked pictures give the date and place where they were taken.
 */
class AddRecordImageListener implements AddImageBlock.OnAddImageListener {
	final AddRecordMomentActivity activity;

	AddRecordImageListener(AddRecordMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIntentResult(Intent data) {
		// The picker result returns to AddRecordMomentActivity under its own REQUEST_IMAGE.
		activity.startActivityForResult(data, AddRecordMomentActivity.REQUEST_IMAGE);
	}

	@Override
	public void onPathsChanged(List<String> paths) {
		// Every change of the picked paths goes to the activity, which takes date and place from
		// them.
		activity.applyPickedResult(paths);
	}
}
