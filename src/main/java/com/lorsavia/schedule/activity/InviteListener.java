package com.lorsavia.schedule.activity;

import android.content.Intent;
import com.lorsavia.schedule.block.InviteFriendBlock;
import java.util.ArrayList;

/**
 * The add cell of the invitees opens the friend picker with those already chosen.
 */
class InviteListener implements InviteFriendBlock.InviteListener {
	final AddHuoDongActivity activity;

	InviteListener(AddHuoDongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInvited(ArrayList<String> resultList) {
		Intent intent = new Intent(activity, FriendActivity.class);
		// The chosen ones go in as "select_result" so the picker starts with them; its answer
		// comes back as REQUEST_INVITE.
		intent.putExtra("select_result", resultList);
		activity.startActivityForResult(intent, AddHuoDongActivity.REQUEST_INVITE);
	}
}
