/*
 * Applies the friends already chosen for an itinerary to the loaded friend list. It clears the
 * thumbnail strip, marks each returned user that is also in userList as selected, records its id
 * in userIdSet and adds an avatar thumbnail for it. It then redraws the list. userList must
 * already be loaded, because every returned user is checked against it.
 */
package com.lorsavia.schedule.fragment;

import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.SortUser;
import com.lorsavia.schedule.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

class ItinerarySelectedLoadCallback extends RequestCallBack<String>{
	final ItineraryAddFriendsFragment itineraryAddFriendsFragment;
	
	ItinerarySelectedLoadCallback(ItineraryAddFriendsFragment itineraryAddFriendsFragment){
		this.itineraryAddFriendsFragment = itineraryAddFriendsFragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject jsonobj = gson.fromJson(result, JsonObject.class);
		com.google.gson.JsonElement successJson = jsonobj.get("success");
		com.google.gson.JsonArray usersJson = jsonobj.getAsJsonArray("users");
		boolean success = successJson.getAsBoolean();
		Type userListType = new SelectedSortUserTypeToken(this).getType();
		if(success){
			// The strip is emptied first so a repeated reply does not stack thumbnails.
			itineraryAddFriendsFragment.selected.removeAllViews();
			List<SortUser> tempList = gson.fromJson(usersJson, userListType);
			for(SortUser sortUser : tempList){
				// Matching uses List.contains and indexOf, so it follows SortUser's equals.
				// Returned users missing from userList get no flag, id or thumbnail.
				if(itineraryAddFriendsFragment.userList.contains(sortUser)){
					itineraryAddFriendsFragment.userList.get(
							itineraryAddFriendsFragment.userList.indexOf(sortUser)).setSelected(true);
					// The id is appended in the same iteration as its thumbnail, keeping both in
					// the same order, which ItineraryFriendItemClickListener relies on when it
					// removes a thumbnail by the id's index.
					itineraryAddFriendsFragment.userIdSet.add(sortUser.getUser_id());
					CircleImageView selectedImage = new CircleImageView(itineraryAddFriendsFragment.context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60, 60, 1);
	            	layoutParams.setMargins(10, 10, 10, 10);
            		selectedImage.setLayoutParams(layoutParams);
            		selectedImage.setMaxHeight(50);
            		selectedImage.setMaxWidth(50);
            		itineraryAddFriendsFragment.selected.addView(selectedImage);
					// BitmapUtils shows the selected drawable until the avatar loads.
					BitmapUtils utils = new BitmapUtils(itineraryAddFriendsFragment.context);
					utils.configDefaultLoadingImage(R.drawable.selected);
					utils.display(selectedImage, sortUser.getAvatar());
				}
			}
			// The views are rebuilt after the flags are set, so the redrawn rows show the restored
			// selection.
			itineraryAddFriendsFragment.initViews(itineraryAddFriendsFragment.userList);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
}
