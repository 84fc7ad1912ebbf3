/*
 * Handles the reply to the participants request started by ItineraryGreatAdapter.loadParticipants.
 * The JSON body is parsed with Gson and must be an object holding a boolean "success". When it is
 * true, the "users" array becomes a User list through UserListTypeToken. Each user then gets a
 * CircleImageView avatar added to the row's participant layout, and the bar is hidden when the
 * list is empty. A failed request leaves the row as it was.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

class ItineraryParticipantsCallback extends RequestCallBack<String> {
    final ItineraryGreatAdapter adapter;
    final LinearLayout participantsLayout;
    final RelativeLayout participantsBar;

    ItineraryParticipantsCallback(ItineraryGreatAdapter adapter, LinearLayout participantsLayout, RelativeLayout participantsBar) {
        this.adapter = adapter;
        this.participantsLayout = participantsLayout;
        this.participantsBar = participantsBar;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String resultStr = responseInfo.result;
        Gson gson = new Gson();
        JsonObject result = gson.fromJson(resultStr, JsonObject.class);
        JsonPrimitive success = result.getAsJsonPrimitive("success");
        JsonArray jsonArray = result.getAsJsonArray("users");
        boolean s = success.getAsBoolean();
        // The old avatars are removed before success is checked, so a false success leaves the
        // layout empty while the bar keeps its previous visibility.
        participantsLayout.removeAllViews();
        // The TypeToken subclass keeps the ArrayList<User> type argument, which a plain class
        // literal would lose to erasure.
        Type listType = new UserListTypeToken(this).getType();
        if (s) {
            List<User> users = gson.fromJson(jsonArray, listType);
            if (users.size() == 0) {
                participantsBar.setVisibility(View.GONE);
            } else {
                participantsBar.setVisibility(View.VISIBLE);
                for(User user : users) {
                    CircleImageView image = new CircleImageView(adapter.context);
                    // Weight 1 on every avatar makes them share the row's width equally; the
                    // margins are in pixels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    layoutParams.setMargins(5, 5, 5, 5);
                    image.setLayoutParams(layoutParams);
                    image.setMaxHeight(30);
                    image.setMaxWidth(30);
                    participantsLayout.addView(image);

                    // A new BitmapUtils is created per avatar, and its loading placeholder is set
                    // before display starts.
                    BitmapUtils bitmapUtils = new BitmapUtils(adapter.context);
                    bitmapUtils.configDefaultLoadingImage(R.drawable.umeng_socialize_tumblr);
                    bitmapUtils.display(image, user.getAvatar());
                }
            }
        }
    }

    /**
     * Nothing is shown on failure; the row keeps its old avatars until the next bind cancels the
     * request and sends a new one.
     */
    @Override
    public void onFailure(HttpException e, String s) {

    }
}
