/*
 * Turns the friend-list reply into User objects and hands them to FriendListFragment. The body is
 * parsed as a JSON object holding a "success" flag and a "users" array, and the array is only used
 * when the flag is true.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

class FriendListLoadCallback extends RequestCallBack<String>{
	final FriendListFragment friendListFragment;
	
	FriendListLoadCallback(FriendListFragment friendListFragment){
		this.friendListFragment = friendListFragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject jsonobj = gson.fromJson(result, JsonObject.class);
		com.google.gson.JsonPrimitive successJson = jsonobj.getAsJsonPrimitive("success");
		com.google.gson.JsonArray usersJson = jsonobj.getAsJsonArray("users");
		boolean success = successJson.getAsBoolean();
		// The TypeToken subclass carries the generic type ArrayList<User>, which Gson needs to
		// build typed elements from the array.
		Type userListType = new UserListTypeToken(this).getType();
		if(success){
			// The fragment's userlist is replaced, not merged, before fillList shows it.
			friendListFragment.userlist = gson.fromJson(usersJson, userListType);
			friendListFragment.fillList(friendListFragment.userlist);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

}
