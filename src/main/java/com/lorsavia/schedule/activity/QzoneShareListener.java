/*
 * Post listener for the Qzone share started by PopDialogActivity: a toast marks the start, and
 * completion toasts success for code 200 or failure with the bracketed code, plus a not-authorised
 * note only for -101. The activity is left open.
 */
package com.lorsavia.schedule.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class QzoneShareListener implements SnsPostListener {
	final PopDialogActivity activity;
	
		QzoneShareListener(PopDialogActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {
			Toast.makeText(activity, "开始分享.",
					Toast.LENGTH_SHORT).show();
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
				// Failure codes other than -101 leave the reason empty, so the toast ends right
				// after the bracketed code and a space.
				String reason = "";
				if (eCode == -101) {
					reason = "没有授权";
				}
				Toast.makeText(
						activity,
						showText + "[" + eCode + "] " + reason,
						Toast.LENGTH_SHORT).show();
			}
		}			
	}
