/*
 * Handles the server reply to a follow request and shows a confirmation toast when the JSON body
 * reports success.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.util.CommonUtil;

class FriendFollowCallback extends RequestCallBack<String>{
	final FriendAddConfirmListener parent;
	
	FriendFollowCallback(FriendAddConfirmListener parent){
		this.parent = parent;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject jsonobj = gson.fromJson(result, JsonObject.class);
		// The reply must be a JSON object with a boolean "success" member, or the lines below
		// cannot read it.
		com.google.gson.JsonPrimitive successJson = jsonobj.getAsJsonPrimitive("success");
		boolean success = successJson.getAsBoolean();
		// A false success, like a failed request, shows nothing to the user.
		if(success){
			// The context is reached through the confirm listener, then the item click listener,
			// then the search fragment.
			CommonUtil.showToast(parent.parent.friendSearchFragment.context, "添加成功");
		}		
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
}
