/*
 * Handles the server's answer to SyncManager.checkServerSyncNeeded. When "success" is true and
 * "sync" is false, owner.needSync becomes true, and the current time is saved as the sync time
 * before the sync ends. When "sync" is true, or "success" is false, uploadChanges runs, and
 * SyncUploadCallback later ends the sync.
 */
package com.lorsavia.schedule.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Date;

/*
* 检查同步时间的callback
* */
class SyncTimeCallback extends RequestCallBack<String> {

    final SyncManager owner;
    SyncTimeCallback(SyncManager owner) { this.owner = owner; }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.d("", responseInfo.toString());
        String resultString = responseInfo.result;
        Gson gson = new Gson();
        JsonObject resultObj = gson.fromJson(resultString, JsonObject.class);
        JsonElement success = resultObj.get("success");
        JsonElement result = resultObj.get("sync");
        if(success.getAsBoolean()){
            // needSync is written on every successful answer, before the branch reads it.
            owner.needSync = !result.getAsBoolean();
            if (owner.needSync) {
                //一切ok,保存同步时间，然后同步结束.
                owner.saveSyncTime(new Date().getTime());
                owner.endSync("同步完成");
            } else {
                //服务端有改变，请求上传数据，然后在上传数据的callback中执行结束同步.
                owner.uploadChanges();
            }
        } else {
            owner.uploadChanges();
        }
    }

    /**
     * A network failure ends the sync as failed; needSync keeps its previous value.
     */
    @Override
    public void onFailure(HttpException e, String s) {
        owner.endSync("同步失败");
    }
}
