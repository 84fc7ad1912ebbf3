/*
 * Runnable that reports an SMS verification event to the fragment reached through its
 * SmsEventHandler owner. With resultCode -1 it branches on stage: 3 shows a toast and calls
 * getcode, 2 shows a toast and sets the fragment's ready flag, and 1 does nothing. Any other code
 * treats the payload as a Throwable whose message is parsed as JSON, and its detail field is
 * shown.
 */
package com.lorsavia.schedule.fragment;

import android.text.TextUtils;

import com.lorsavia.schedule.util.CommonUtil;

import cn.smssdk.utils.SMSLog;

import org.json.JSONObject;

class CodeSendResultTask implements Runnable {
    final int resultCode;
    final int stage;
    final Object payload;
    final SmsEventHandler owner;

    CodeSendResultTask(SmsEventHandler owner, int resultCode, int stage, Object payload) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.stage = stage;
        this.payload = payload;
    }

    @Override
    public void run() {
        // -1 reports a finished event; any other result carries a Throwable
        if (resultCode == -1) {
            if (stage == 3) {
                CommonUtil.showToast(owner.fragment.context, "注册中");
                owner.fragment.getcode();
            } else if (stage == 2) {
                CommonUtil.showToast(owner.fragment.context, "验证码已经发送,请查收");
                owner.fragment.ready = true;
            } else if (stage == 1) {

            }
        } else {
            try {
                ((Throwable) payload).printStackTrace();
                Throwable throwable = (Throwable) payload;
                // If the message is not JSON text, the JSONException goes to the catch below.
                JSONObject object = new JSONObject(throwable.getMessage());
                String des = object.optString("detail");
                // A missing or empty detail field shows no toast.
                if (!TextUtils.isEmpty(des)) {
                    CommonUtil.showToast(owner.fragment.getActivity(), des);
                }
            } catch (Exception e) {
                // Every failure in this branch is only logged as a warning and never rethrown,
                // including a null payload or one that is not a Throwable.
                SMSLog.getInstance().w(e);
            }
        }
    }
}
