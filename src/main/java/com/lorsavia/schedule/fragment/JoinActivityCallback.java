/*
 * Handles the response to the join request sent by JoinActivityDialogListener. The body is parsed
 * as a JSON object. When its success field is true, a toast is shown and AccountUtils sets the
 * account flag to true. A false success changes nothing.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.util.AccountUtils;
import com.lorsavia.schedule.util.CommonUtil;

class JoinActivityCallback extends RequestCallBack<String> {

    /**
     * Used only to reach the MessageListFragment's context.
     */
    final JoinActivityDialogListener parentListener;

    JoinActivityCallback(JoinActivityDialogListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Gson gson = new Gson();
        JsonObject obj = gson.fromJson(json, JsonObject.class);
        // If the body has no success field this is null, and getAsBoolean then throws.
        com.google.gson.JsonPrimitive successJson = obj.getAsJsonPrimitive("success");
        if (successJson.getAsBoolean())
        {
            CommonUtil.showToast(parentListener.fragment.context, "参与成功");
            AccountUtils.setAccountFlag(parentListener.fragment.context, true);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
