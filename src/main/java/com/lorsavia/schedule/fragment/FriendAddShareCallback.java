/*
 * Reports a social share to the user through short toasts, one when posting starts and one with
 * the outcome when it completes.
 */
package com.lorsavia.schedule.fragment;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class FriendAddShareCallback implements SocializeListeners.SnsPostListener{
	final FriendAddFragment friendAddFragment;
	
	FriendAddShareCallback(FriendAddFragment friendAddFragment){
		this.friendAddFragment = friendAddFragment;
	}

	@Override
	public void onStart() {
		Toast.makeText(friendAddFragment.context, "开始分享.", Toast.LENGTH_SHORT).show();		
	}


	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
		// 200 is the only code treated as success.
		if (eCode == 200) {
			Toast.makeText(friendAddFragment.context, "分享成功.", Toast.LENGTH_SHORT).show();
        } else {
                // Every other code is shown in brackets in the failure toast. Only -101 also gets
                // text saying authorization is missing; any other code shows the number alone.
                String eMsg = "";
                if (eCode == -101){
                        eMsg = "没有授权";
                }
            Toast.makeText(friendAddFragment.context, "分享失败[" + eCode + "] " +
                               eMsg,Toast.LENGTH_SHORT).show();
	    }
   }
}
