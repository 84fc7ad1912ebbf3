/*
 * Reject button for a friend-request message: it calls processFriend with 0 and closes the dialog.
 * ProcessFriendAcceptListener makes the same call with 2.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

import com.lorsavia.schedule.entity.Message;

class ProcessFriendRejectListener implements DialogInterface.OnClickListener {
    final Message message;
    final MessageListFragment fragment;

    ProcessFriendRejectListener(MessageListFragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // processFriend runs before the dialog is dismissed.
        fragment.processFriend(message, 0);
        dialog.dismiss();
    }
}
