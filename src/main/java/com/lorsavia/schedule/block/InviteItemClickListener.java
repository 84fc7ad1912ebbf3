package com.lorsavia.schedule.block;

import android.view.View;
import android.widget.AdapterView;

/**
 * The add cell asks the listener to pick the invitees, starting from those invited.
 */
class InviteItemClickListener implements AdapterView.OnItemClickListener {
    final InviteFriendBlock view;

    InviteItemClickListener(InviteFriendBlock view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
        // Only the last cell invites; taps on invitees do nothing. The listener gets resultList
        // itself, not a copy.
        if (position == parent.getCount() - 1 && view.inviteListener != null) {
            view.inviteListener.onInvited(view.resultList);
        }
    }
}
