package com.lorsavia.schedule.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.dao.LocalDb;
import com.lorsavia.schedule.entity.CommonImageBean;

/**
 * Keeps the url of a picture of a record or a moment (records.db) once the server has it; with its
 * url the picture is sent.
 */
class RecordImageUploadCallback extends RequestCallBack<String> {
    final Context context;
    final CommonImageBean image;

    RecordImageUploadCallback(Context context, CommonImageBean image) {
        this.context = context;
        this.image = image;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The reply must be a JSON object with a boolean "success" and, when that is true, a
        // string "url".
        JsonObject result = new Gson().fromJson(responseInfo.result, JsonObject.class);
        // When success is false, nothing is stored and the image keeps the url it had.
        if (result.get("success").getAsBoolean()) {
            image.setUrl(result.get("url").getAsString());
            // The url is set on the bean before the row is written, so the update carries the new
            // value.
            LocalDb.update(context, image, "url");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
