/*
 * The nickname field starts with the "name" extra. On save, save trims and checks the text and
 * sends it to the server, and ModifyNameCallback calls onSaved only on success. onSaved updates
 * the locally kept user and returns RESULT_OK to the opener.
 */
package com.lorsavia.schedule.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.TitleView;

import org.xutils.view.annotation.ViewInject;

/**
 * 修改昵称: the nickname ("name") is changed on the server, then in the user kept here.
 */
public class ModifyNameActivity extends BaseActivity {

	@ViewInject(R.id.title_view)
	private TitleView titleView;
	@ViewInject(R.id.name_et)
	private EditText nameInput;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_modify_name);
	}

	@Override
	public void initViews() {
		super.initViews();
		nameInput.setText(getIntent().getStringExtra("name"));
		titleView.setDelegate(new ModifyNameTitleDelegate(this));
	}

	final void save() {
		String nickname = nameInput.getText().toString().trim();
		// Empty or all-space input is refused with a toast before any request is sent.
		if (TextUtils.isEmpty(nickname)) {
			CommonUtil.showToast(activity, "昵称不能为空");
			return;
		}
		String url = ApiUrls.getModifyNameUrl(UserPrefs.getUserId(activity), nickname);
		HttpHelper.request(activity, url, false, new ModifyNameCallback(this, nickname));
	}

	final void onSaved(String nickname) {
		// The stored user for the session id must exist, as setNickname is called on it unchecked.
		User user = UserHelper.getUser(activity, UserPrefs.getUserId(activity));
		user.setNickname(nickname);
		UserHelper.saveUser(activity, user);
		// Only the result code is returned, with no extra data.
		setResult(RESULT_OK);
		finish();
	}
}
