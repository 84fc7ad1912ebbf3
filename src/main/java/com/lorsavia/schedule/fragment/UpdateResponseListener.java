/*
 * Handles the Umeng update check result. Status 0 opens Umeng's update dialog, statuses 1 to 3
 * each show a short toast, and any other status is ignored. Every message uses the settings
 * fragment's context.
 */
package com.lorsavia.schedule.fragment;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {
    final MeSettingsFragment fragment;

    UpdateResponseListener(MeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0: // has update
                // Only this case reads updateInfo; the toast cases ignore it.
                UmengUpdateAgent.showUpdateDialog(fragment.context, updateInfo);
                break;
            case 1: // has no update
                Toast.makeText(fragment.context, "没有更新", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2: // none wifi
                Toast.makeText(fragment.context, "没有wifi连接， 只在wifi下更新",
                        Toast.LENGTH_SHORT).show();
                break;
            case 3: // time out
                Toast.makeText(fragment.context, "超时", Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }
}
