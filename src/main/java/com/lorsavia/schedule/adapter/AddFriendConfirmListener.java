/*
 * Positive-button handler of the add-friend dialog: it sends a GET follow request that pairs the
 * signed-in user's id with the row contact's id, and hands the response to FollowRequestCallback.
 */
package com.lorsavia.schedule.adapter;

import android.content.DialogInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.util.UserPrefs;

class AddFriendConfirmListener implements DialogInterface.OnClickListener {
	final AddFriendListener listener;

	AddFriendConfirmListener(AddFriendListener listener2) {
		this.listener = listener2;
	}

	public void onClick(DialogInterface dialog, int which) {
		HttpUtils utils = new HttpUtils();
		HttpRequest.HttpMethod get = HttpRequest.HttpMethod.GET;
		// Ids are appended unencoded: user1 is read from stored preferences through the adapter's
		// context, and user2 comes from the contact bound to the clicked row.
		String url = ApiConfig.baseUrl + "api/followUser?" + "user1="
				+ UserPrefs.getUserId(this.listener.adapter.context) + "&user2="
				+ this.listener.contact.getUser_id();
		RequestCallBack<String> callBack = new FollowRequestCallback(this);

		utils.send(get, url, callBack);
		// The dialog closes as soon as the request is queued; any result arrives later through the
		// callback.
		dialog.dismiss();
	}
}
