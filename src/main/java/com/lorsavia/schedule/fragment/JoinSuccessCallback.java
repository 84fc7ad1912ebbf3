/*
 * Response handler that parses the body as a JSON object and shows a toast when success is true.
 * Unlike JoinActivityCallback it leaves the account flag alone, and a false result or HTTP failure
 * shows nothing.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.util.CommonUtil;

class JoinSuccessCallback extends RequestCallBack<String> {

    /**
     * Held only to reach parentCallback.fragment.context for the toast.
     */
    final OperationResultCallback parentCallback;

    JoinSuccessCallback(OperationResultCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Gson gson = new Gson();
        JsonObject obj = gson.fromJson(json, JsonObject.class);
        com.google.gson.JsonPrimitive successJson = obj.getAsJsonPrimitive("success");
        if (successJson.getAsBoolean())
        {
            CommonUtil.showToast(parentCallback.fragment.context, "参与成功");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
