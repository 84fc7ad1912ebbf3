/*
 * Handles a login reply for MeLoginFragment without any toast. When success is true it maps the
 * user JSON to a User, stores it in the login preferences and starts the avatar download. It then
 * saves or updates the user row and calls loginSuccess. A false flag does nothing, and a network
 * failure is printed with the fragment's TAG.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.AvatarDownloader;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;

class LoginSimpleCallback extends RequestCallBack<String>{

	final MeLoginFragment fragment;
	
	LoginSimpleCallback(MeLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject obj2 = gson.fromJson(result, JsonObject.class);
		JsonPrimitive jo1 = obj2.getAsJsonPrimitive("success");
		JsonObject jo2 = obj2.getAsJsonObject("user");
		if (jo1.getAsBoolean()) {
			User user = gson.fromJson(jo2, User.class);
			UserPrefs.saveLogin(fragment.context, user);
			new AvatarDownloader(fragment.context).downloadAvatar(fragment.context, user.getAvatar());
			DbUtils db = DbMigration.initDbUtils(fragment.context);
			try {
				// A DbException is only printed, and loginSuccess runs either way.
				db.saveOrUpdate(user);
			} catch (DbException e) {
				e.printStackTrace();
			}
			fragment.loginSuccess();
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		System.out.printf(fragment.TAG + "-------------" + error.toString());
	}
}
