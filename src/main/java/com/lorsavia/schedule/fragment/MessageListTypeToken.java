/*
 * Gson TypeToken for ArrayList<Message> whose constructor takes a MessageItemClickListener owner;
 * that field is stored and never read here.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.reflect.TypeToken;
import com.lorsavia.schedule.entity.Message;

import java.util.ArrayList;

class MessageListTypeToken extends TypeToken<ArrayList<Message>> {
    final MessageItemClickListener owner;

    MessageListTypeToken(MessageItemClickListener owner) {
        this.owner = owner;
    }
}
