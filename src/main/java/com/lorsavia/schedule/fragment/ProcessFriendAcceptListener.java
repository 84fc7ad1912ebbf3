/*
 * Accept button for a friend-request message: it calls processFriend with 2 and closes the dialog.
 * ProcessFriendRejectListener makes the same call with 0.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

import com.lorsavia.schedule.entity.Message;

class ProcessFriendAcceptListener implements DialogInterface.OnClickListener {
    final Message message;
    final MessageListFragment fragment;

    ProcessFriendAcceptListener(MessageListFragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request is handed to processFriend before the dialog closes.
        fragment.processFriend(message, 2);
        dialog.dismiss();
    }
}
