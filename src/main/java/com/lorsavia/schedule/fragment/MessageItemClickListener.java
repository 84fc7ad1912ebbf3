/*
 * Item click handler for the message list. The clicked position is used directly as an index into
 * fragment.messageList, and that Message is passed to processMessage.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListFragment fragment;

    MessageItemClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position must be a valid index into messageList, or get throws
        // IndexOutOfBoundsException.
        fragment.processMessage(fragment.messageList.get(position));
    }
}
