/*
 * Positive button of the add-friend dialog. It sends an asynchronous follow request linking the
 * current user to the chosen search result, then closes the dialog.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.entity.User;

class FriendAddConfirmListener implements DialogInterface.OnClickListener {
	final FriendSearchItemClickListener parent;
	final int position;
	
	FriendAddConfirmListener(FriendSearchItemClickListener parent, int position){
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HttpUtils http = new HttpUtils();
    	// user1 is the signed-in user's id and user2 is the id of the user at the clicked position
    	// in the parent's users list, appended to the query string as they are.
    	String followuserurl = ApiConfig.baseUrl
    			+ "api/followUser?user1="
    			+ parent.currentUserId + "&user2=" +((User) parent.users.get(position)).getUser_id();
    	http.send(HttpRequest.HttpMethod.GET, followuserurl,
				new FriendFollowCallback(this));
		// send returns before the reply arrives, so the dialog closes at once and
		// FriendFollowCallback reports the outcome later.
		dialog.dismiss();
	}

}
