/*
 * Turns a user-search reply into User objects and shows them in FriendSearchFragment. The reply is
 * parsed as a JSON object with a "success" flag and a "users" array, and only a true flag updates
 * the list.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

class FriendSearchLoadCallback extends RequestCallBack<String>{
	final FriendSearchFragment friendSearchFragment;
	
	FriendSearchLoadCallback(FriendSearchFragment friendSearchFragment){
		this.friendSearchFragment = friendSearchFragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject jsonobj = gson.fromJson(result, JsonObject.class);
		com.google.gson.JsonPrimitive successJson = jsonobj.getAsJsonPrimitive("success");
		com.google.gson.JsonArray usersJson = jsonobj.getAsJsonArray("users");
		boolean success = successJson.getAsBoolean();
		// SearchUserListTypeToken gives Gson the ArrayList<User> element type.
		Type userListType = new SearchUserListTypeToken(this).getType();
		if(success){
			// The fragment's userslist is replaced with the new results, which the item click
			// listener later indexes by position.
			friendSearchFragment.userslist = gson.fromJson(usersJson, userListType);
			friendSearchFragment.fillList(friendSearchFragment.userslist);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
	
}
