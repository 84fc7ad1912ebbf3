/*
 * Fills each row of the MessageListView: the message's content goes to content_tv and its send
 * time, as the entity gives it, to date_tv.
 */
package com.lorsavia.schedule.block;

import android.content.Context;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Message;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

/**
 * Rows of the message list: the text and when it was sent.
 */
class MessageAdapter extends BaseListAdapter<Message> {
    final MessageListView view;

    MessageAdapter(MessageListView view, Context context, List<Message> items, int layoutId) {
        super(context, items, layoutId);
        this.view = view;
    }

    @Override
    public void bindHolder(ViewHolder holder, Message message) {
        // Both texts are set on every bind, so a recycled row does not keep the previous message's
        // values.
        holder.setText(R.id.content_tv, message.getContent());
        holder.setText(R.id.date_tv, message.getSend_time());
    }
}
