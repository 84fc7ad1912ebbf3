/*
 * Gson TypeToken for ArrayList<Message>, created by MessageListCallback; the owner field is stored
 * but never read.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.reflect.TypeToken;
import com.lorsavia.schedule.entity.Message;

import java.util.ArrayList;

class MessageListType extends TypeToken<ArrayList<Message>> {
    final MessageListCallback owner;

    MessageListType(MessageListCallback owner) {
        this.owner = owner;
    }
}
