/*
 * Response handler that reloads the message list fragment. The body is parsed as a JSON object,
 * and fragment.init is called only when success is true. Its logic matches ReloadCallback step for
 * step.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RefreshOnSuccessCallback extends RequestCallBack<String> {
    final MessageListFragment fragment;

    RefreshOnSuccessCallback(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Gson gson = new Gson();
        JsonObject obj = gson.fromJson(json, JsonObject.class);
        // A missing success field makes this null, and getAsBoolean then throws.
        com.google.gson.JsonPrimitive successJson = obj.getAsJsonPrimitive("success");
        if (successJson.getAsBoolean()) {
            fragment.init();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
