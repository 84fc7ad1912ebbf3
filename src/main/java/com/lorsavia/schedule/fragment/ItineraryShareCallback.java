/*
 * Handles the reply to sharing an itinerary with the chosen friends. On a true "success" flag it
 * shows a toast and asks the hosting activity to leave the add-friends screen.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.CommonUtil;

class ItineraryShareCallback extends RequestCallBack<String> {
    final ItineraryAddFriendsFragment itineraryAddFriendsFragment;

    ItineraryShareCallback(ItineraryAddFriendsFragment itineraryAddFriendsFragment){
        this.itineraryAddFriendsFragment = itineraryAddFriendsFragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Gson gson = new Gson();
        JsonObject jsonobj = gson.fromJson(result, JsonObject.class);
        // The reply must hold a boolean "success" member for getAsBoolean to read.
        com.google.gson.JsonElement successJson = jsonobj.get("success");
        boolean success = successJson.getAsBoolean();
        if(success){
            CommonUtil.showToast(itineraryAddFriendsFragment.context, "分享成功");
            // The fragment's context is the activity that owns navigation, and the tag names which
            // screen to leave. A false flag or a failed request keeps the user on this screen.
            itineraryAddFriendsFragment.context.navigateBack(HomeActivity.itineraryAddFriendsTag);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
