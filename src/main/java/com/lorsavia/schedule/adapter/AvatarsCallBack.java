/*
 * Handles a reply holding a JSON object with a "success" flag and a "users" array, turning each
 * user into a small circular avatar inside the given LinearLayout. The owning ItineraryBaseAdapter
 * supplies the Context for new views and bitmap loaders, and AvatarListTypeToken supplies the list
 * type for Gson. The container is emptied before the flag is checked, so a reply with success
 * false leaves it blank, while onFailure leaves it as it was.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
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

class AvatarsCallBack extends RequestCallBack<String> {
	final ItineraryBaseAdapter owner;
	
	final LinearLayout container;
	
	final RelativeLayout emptyLayout;

	AvatarsCallBack(ItineraryBaseAdapter owner, LinearLayout container, RelativeLayout emptyLayout) {
		this.owner = owner;
		this.container = container;
		this.emptyLayout = emptyLayout;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject jsonobj = gson.fromJson(result, JsonObject.class);
		JsonPrimitive jppsuccess = jsonobj.getAsJsonPrimitive("success");
		//用户数组
		JsonArray usersArray = jsonobj.getAsJsonArray("users");
		boolean success = jppsuccess.getAsBoolean();
		// Clearing first stops avatars from an earlier reply from piling up when the same
		// container is filled again.
		container.removeAllViews();
		Type userListType = new AvatarListTypeToken(this)
				.getType();
		if (success) {
			List<User> users = gson.fromJson(
					usersArray, userListType);
			// An empty list hides emptyLayout; a non-empty list shows it and appends one avatar
			// per user, in list order.
			if (users.size() == 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				//添加头像
				for (User user : users) {
					CircleImageView avatarIv = new CircleImageView(owner.context);
					// Sizes are raw pixels, and the 1.0f weight splits the row's width evenly
					// among the avatars.
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(30, 30, 1.0f);
					linearParams.setMargins(5, 5, 5, 5);
					avatarIv.setLayoutParams(linearParams);
					avatarIv.setMaxHeight(30);
					avatarIv.setMaxWidth(30);
					
					container.addView(avatarIv);
					// A new BitmapUtils is built for each avatar, each with the same loading
					// placeholder, and it fills the view from the user's avatar address once
					// loaded.
					BitmapUtils bitmapUtils = new BitmapUtils(owner.context);
					bitmapUtils.configDefaultLoadingImage(R.drawable.umeng_socialize_tumblr);
					bitmapUtils.display(avatarIv, user.getAvatar());
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
	}
}
