/*
 * Receives the server's answer to one schedule-image upload started by
 * SyncManager.uploadScheduleImage. A reply with "success" true puts the server's url on the image,
 * sets status 1 and updates its row. uploadPendingImages picks only status 0 rows, so this picture
 * is then no longer resent.
 */
package com.lorsavia.schedule.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.entity.ScheduleImage;

class ScheduleImageUploadCallback extends RequestCallBack<String> {

    final SyncManager owner;
    final ScheduleImage image;
    ScheduleImageUploadCallback(SyncManager owner, ScheduleImage image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String resultString = responseInfo.result;
        Gson gson = new Gson();
        JsonObject resultJson = gson.fromJson(resultString, JsonObject.class);
        JsonElement success = resultJson.get("success");
        JsonElement url = resultJson.get("url");
        // The "url" field is only read when success is true. A missing "success" field leaves the
        // image pending.
        if(success != null && success.getAsBoolean()){
            image.setUrl(url.getAsString());
            image.setStatus(1);
            // The owner's db was closed by uploadPendingImages after the requests went out, so it
            // is opened again before the write.
            owner.db = DbMigration.initDbUtils(owner.context);
            try {
                // A DbException is only printed and the image stays at status 0, so the next sync
                // sends it again.
                owner.db.update(image);
            } catch (DbException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
