/*
 * Loads the friends who can be added to an itinerary. It parses the reply into SortUser objects
 * and rebuilds the fragment's list from them. The reply is a JSON object whose "success" flag
 * gates the use of its "users" array.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

class ItineraryFriendsLoadCallback extends RequestCallBack<String>{
	final ItineraryAddFriendsFragment itineraryAddFriendsFragment;
	
	ItineraryFriendsLoadCallback(ItineraryAddFriendsFragment itineraryAddFriendsFragment){
		this.itineraryAddFriendsFragment = itineraryAddFriendsFragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject jsonobj = gson.fromJson(result, JsonObject.class);
		// get returns the raw element, and getAsBoolean then requires it to be present and
		// boolean.
		com.google.gson.JsonElement successJson = jsonobj.get("success");
		com.google.gson.JsonArray usersJson = jsonobj.getAsJsonArray("users");
		boolean success = successJson.getAsBoolean();
		Type userListType = new ItinerarySortUserTypeToken(this).getType();
		if(success){
			// userList is replaced by the fresh list, which the scroll listener and
			// ItinerarySelectedLoadCallback read afterwards.
			itineraryAddFriendsFragment.userList = gson.fromJson(usersJson, userListType);
			itineraryAddFriendsFragment.initViews(itineraryAddFriendsFragment.userList);
			// reselect runs only after initViews has built the views from the new list.
			itineraryAddFriendsFragment.reselect();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

}
