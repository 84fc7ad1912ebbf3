/*
 * Updates one message after the server accepts a status change. On a JSON body whose success is
 * true, the held Message gets status 1 and the list redraws through fragment.ma. A false result or
 * a failed request leaves the message as it was.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.entity.Message;

class MessageStatusCallback extends RequestCallBack<String> {
    final MessageListFragment fragment;
    final Message message;

    MessageStatusCallback(MessageListFragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Gson gson = new Gson();
        JsonObject obj = gson.fromJson(json, JsonObject.class);
        com.google.gson.JsonPrimitive successJson = obj.getAsJsonPrimitive("success");
        if (successJson.getAsBoolean()) {
            // The status changes only after the server confirms, so the local state never runs
            // ahead of the response.
            message.setStatus(1);
            fragment.ma.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
