/*
 * Handles the server's reply to SyncManager.uploadChanges. The body is parsed as a Sync holding
 * the server's rows, which applySyncData saves before it clears dirty flags, uploads pending
 * images and ends the sync.
 */
package com.lorsavia.schedule.util;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.entity.Sync;

import java.util.Date;

/*
* 上传同步数据的callback
* */
class SyncUploadCallback extends RequestCallBack<String> {

    final SyncManager owner;
    SyncUploadCallback(SyncManager owner) { this.owner = owner; }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.d("", responseInfo.toString());
        String resultString = responseInfo.result;
        Gson gson = new Gson();

        Sync subsync = gson.fromJson(resultString, Sync.class);
        owner.applySyncData(subsync);

        // Runs after applySyncData has already saved a sync time and called endSync, so the stored
        // time is replaced by a slightly later one.
        owner.saveSyncTime(new Date().getTime());   //设置已经同步时间
    }

    /**
     * Network failures leave the sync time unchanged and end the sync as failed.
     */
    @Override
    public void onFailure(HttpException e, String s) {
        owner.endSync("同步失败");
    }
}
