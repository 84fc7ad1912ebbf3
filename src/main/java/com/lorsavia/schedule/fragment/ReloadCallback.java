/*
 * Response handler that calls fragment.init once the JSON body reports success as true. A false
 * result or an HTTP failure leaves the fragment untouched. It behaves the same as
 * RefreshOnSuccessCallback.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ReloadCallback extends RequestCallBack<String> {
    final MessageListFragment fragment;

    ReloadCallback(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Gson gson = new Gson();
        JsonObject obj = gson.fromJson(json, JsonObject.class);
        com.google.gson.JsonPrimitive successJson = obj.getAsJsonPrimitive("success");
        if (successJson.getAsBoolean()) {
            fragment.init();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
