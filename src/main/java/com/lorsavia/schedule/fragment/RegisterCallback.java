/*
 * Completes account creation for MeRegisterFragment from the server reply. When success is true it
 * shows a toast and maps the user JSON to a User. It clears the stored account data, marks the
 * account active and flags the host activity's list as changed. Then it saves or updates the user
 * row and calls registerSuccess. A false flag or failed request does nothing.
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
import com.lorsavia.schedule.util.AccountUtils;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;

class RegisterCallback extends RequestCallBack<String> {
	
	final MeRegisterFragment fragment;
	
	RegisterCallback(MeRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject obj2 = gson.fromJson(result, JsonObject.class);
		JsonPrimitive success = obj2.getAsJsonPrimitive("success");
		if (success.getAsBoolean()) {
			CommonUtil.showToast(fragment.context, "注册成功");
			JsonObject userJson = obj2.getAsJsonObject("user");
			User user = gson.fromJson(userJson, User.class);
			DbUtils db = DbMigration.initDbUtils(fragment.context);
			{
				AccountUtils.clearAccount(fragment.context);
				AccountUtils.setAccountActive(fragment.context, true);
				fragment.context.setListChanged(true);
			}
			try {
				// A DbException is only printed; registerSuccess still runs.
				db.saveOrUpdate(user);
			} catch (DbException e) {
				e.printStackTrace();
			}
			fragment.registerSuccess();
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
