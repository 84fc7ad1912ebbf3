/*
 * On success, shows the messages in UserFragment_Message's messageListView, together with the text
 * "没有消息" (no messages).
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Message;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.List;

class MessageDataCallback extends HttpCallback<List<Message>> {
    final UserFragment_Message fragment;

    MessageDataCallback(UserFragment_Message fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Message> messages) {
        fragment.messageListView.showMessages(messages, "没有消息");
    }
}
