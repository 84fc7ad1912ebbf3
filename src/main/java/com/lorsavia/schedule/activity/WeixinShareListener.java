/*
 * Post listener for the WeChat share: nothing shows at start, and completion toasts success for
 * code 200 or failure with the code in brackets and a not-authorised note for -101. It then always
 * sets result 5 and finishes PopDialogActivity.
 */
package com.lorsavia.schedule.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class WeixinShareListener implements SnsPostListener {
	final PopDialogActivity activity;
	
		WeixinShareListener(PopDialogActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity sEntity) {
			String showText = "分享失败";
			if (eCode == 200) {
				showText = "分享成功.";
				Toast.makeText(activity, showText,
						Toast.LENGTH_SHORT).show();
			} else {
				String reason = "";
				if (eCode == -101) {
					reason = "没有授权";
				}
				Toast.makeText(
						activity,
						showText + "[" + eCode + "] " + reason,
						Toast.LENGTH_SHORT).show();
			}
			// Code 5 is also what the apply and gongxiang buttons return when the user is not
			// logged in; no data intent is attached.
			activity.setResult(5);
			activity.finish();
		}			
	}
