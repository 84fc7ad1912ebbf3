/*
 * Processes a login reply for MeLoginFragment. On success it shows a toast and maps the user JSON
 * to a User. It then saves the user in the login preferences, starts the avatar download, saves or
 * updates the user row and calls loginSuccess. On failure it toasts part of the server message.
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
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;

class LoginCallback extends RequestCallBack<String> {
	
	final MeLoginFragment fragment;

	LoginCallback(MeLoginFragment fragment) {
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
			CommonUtil.showToast(fragment.context, "登录成功");
			User user = gson.fromJson(jo2, User.class);
			UserPrefs.saveLogin(fragment.context, user);

			DbUtils db = DbMigration.initDbUtils(fragment.context);

			new AvatarDownloader(fragment.context).downloadAvatar(fragment.context, user.getAvatar());

			try {
				// A DbException is only printed; loginSuccess still runs after it.
				db.saveOrUpdate(user);
			} catch (DbException e) {
				e.printStackTrace();
			}
			fragment.loginSuccess();
		} else {
			JsonPrimitive message = obj2.getAsJsonPrimitive("message");
			String msg = message.getAsString();
			// The toast shows the second piece of the message split on '|'. For example, "A|B"
			// gives B, so the message needs at least one '|'.
			String[] split = msg.split("\\|");
			CommonUtil.showToast(fragment.context, split[1]);
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
