/*
 * Item click handler that uses the clicked position directly as an index into fragment.messageList
 * and passes that Message to processMessage, as MessageItemClickListener does.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;

class MessageItemOpenListener implements AdapterView.OnItemClickListener {
    final MessageListFragment fragment;

    MessageItemOpenListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position must be a valid index into messageList, or get throws.
        fragment.processMessage(fragment.messageList.get(position));
    }
}
