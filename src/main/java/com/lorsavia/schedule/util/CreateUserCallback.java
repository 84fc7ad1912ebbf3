/*
 * Handles the server's reply to the registration request sent by UserPrefs.registerUser: a JSON
 * reply whose "success" is true marks the local user id as committed in the "userinfo"
 * preferences.
 */
package com.lorsavia.schedule.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class CreateUserCallback extends RequestCallBack<String> {

    final Context context;
    CreateUserCallback(Context context) { this.context = context; }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String resultString = responseInfo.result;
        Gson gson = new Gson();
        JsonObject resultJson = gson.fromJson(resultString, JsonObject.class);
        // Gson returns null for an empty body, and that case also leaves the id uncommitted.
        JsonElement success = resultJson == null ? null : resultJson.get("success");
        // A reply without "success" is treated as a failure.
        if(success != null && success.getAsBoolean()){
            UserPrefs.setIdCommitted(context);
        }
    }

    /**
     * A network failure is ignored, so the id stays uncommitted and registration can be tried
     * again later.
     */
    @Override
    public void onFailure(HttpException e, String s) {

    }
}
