/*
 * Shared response handler for message actions: the body is parsed as a JSON object and a toast is
 * shown when success is true; any other outcome shows nothing.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.util.CommonUtil;

class OperationResultCallback extends RequestCallBack<String> {
    /**
     * JoinSuccessCallback also reads this field to get a context.
     */
    final MessageListFragment fragment;

    OperationResultCallback(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Gson gson = new Gson();
        JsonObject obj = gson.fromJson(json, JsonObject.class);
        com.google.gson.JsonPrimitive successJson = obj.getAsJsonPrimitive("success");
        if (successJson.getAsBoolean()) {
            CommonUtil.showToast(fragment.context, "操作成功");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
