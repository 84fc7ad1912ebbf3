package com.lorsavia.schedule.activity;

import android.content.Intent;
import com.lorsavia.schedule.block.AddImageBlock;
import java.util.List;

/**
 * The add cell of the pictures opens the picker, whose result comes back as REQUEST_IMAGE.
 */
class AddPlanImageListener implements AddImageBlock.OnAddImageListener {
	final AddPlanActivity activity;

	AddPlanImageListener(AddPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIntentResult(Intent data) {
		// The picker Intent starts from the activity, so its result reaches AddPlanActivity under
		// REQUEST_IMAGE.
		activity.startActivityForResult(data, AddPlanActivity.REQUEST_IMAGE);
	}

	/**
	 * Left empty: the plan form does nothing when the paths change.
	 */
	@Override
	public void onPathsChanged(List<String> paths) {
	}
}
