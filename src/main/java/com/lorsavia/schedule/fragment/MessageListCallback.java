/*
 * Loads the message list. The response body is parsed as a JSON object. When success is true, its
 * messages array is converted to an ArrayList of Message through MessageListType, stored in
 * fragment.messageList and passed to fillList. A false success leaves the previous list in place.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

class MessageListCallback extends RequestCallBack<String> {
    final MessageListFragment fragment;

    MessageListCallback(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Gson gson = new Gson();
        JsonObject obj = gson.fromJson(json, JsonObject.class);
        com.google.gson.JsonPrimitive successJson = obj.getAsJsonPrimitive("success");
        // Read before success is checked; a missing array is null here but is used only on
        // success.
        com.google.gson.JsonArray messagesJson = obj.getAsJsonArray("messages");
        boolean success = successJson.getAsBoolean();
        // The TypeToken subclass keeps the generic element type, so Gson builds Message objects
        // instead of generic maps.
        Type type = new MessageListType(this).getType();
        if (success) {
            // Replaces the list object, so the item listeners that index messageList see the new
            // entries.
            fragment.messageList = gson.fromJson(messagesJson, type);
            fragment.fillList(fragment.messageList);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
