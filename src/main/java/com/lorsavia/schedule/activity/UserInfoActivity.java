/*
 * Profile editor opened with the "user" extra. It shows the avatar, nickname and phone number; the
 * avatar row opens the image selector and the nickname row opens ModifyNameActivity, each with its
 * own request code. onActivityResult either saves the chosen image as avatar.jpg under the storage
 * root or reloads the nickname from the stored user. In both cases it then sets RESULT_OK for the
 * screen that started this one.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.TitleView;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户个人信息设置
 */
public class UserInfoActivity extends BaseActivity {

	private static final int REQUEST_CODE_AVATAR = 1;
	private static final int REQUEST_CODE_MOBILE = 2;
	/**
	 * The codes run from 1 to 4, so each one is distinct in the switch in onActivityResult.
	 */
	private static final int REQUEST_CODE_ACCOUNT = REQUEST_CODE_MOBILE + 1;
	private static final int REQUEST_CODE_NICKNAME = REQUEST_CODE_ACCOUNT + 1;
	@ViewInject(R.id.title_view)
	private TitleView titleView;
	@ViewInject(R.id.avatar_iv)
	private ImageView avatarImage;
	@ViewInject(R.id.phonenum_tv)
	private TextView phoneText;
	@ViewInject(R.id.nickname_tv)
	private TextView nicknameText;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_userinfo);
	}

	@Override
	public void initViews() {
		super.initViews();
		// 来自设置页面
		User user = (User) getIntent().getSerializableExtra("user");
		// The avatar comes from UserHelper, while the nickname and phone come from the passed
		// User. The extra is required: if it is missing, user is null and the next line throws.
		UserHelper.showAvatar(activity, avatarImage);
		nicknameText.setText(user.getNickname());
		phoneText.setText(user.getMobile());

		titleView.setDelegate(new TitleView.Delegate() {

			@Override
			public void onClickLeftCtv(TextView titleCtv) {
				onBackPressed();
			}

			@Override
			public void onClickRightCtv(TextView titleCtv) {

			};
		});
	}

	@Event(R.id.avatar_layout)
	private void onAvatarClick(View v) {
		CommonUtil.showToast(activity, "更换头像");
		Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
		// 是否是多选模式
		intent.putExtra("select_count_mode", 0);
		startActivityForResult(intent, REQUEST_CODE_AVATAR);
	}

	@Event(R.id.gender_layout)
	private void onGenderClick(View v) {
	}

	@Event(R.id.birthday_layout)
	private void onBirthdayClick(View v) {
	}

	@Event(R.id.nickname_layout)
	private void onNicknameClick(View v) {
		Intent intent = new Intent();
		// The label's current text is sent as "name", so the editor starts from the nickname that
		// is shown.
		intent.putExtra("name", nicknameText.getText().toString());
		intent.setClass(activity, ModifyNameActivity.class);
		startActivityForResult(intent, REQUEST_CODE_NICKNAME);
	}

	@Event(R.id.bindphone_layout)
	private void onBindPhoneClick(View v) {
		CommonUtil.showToast(activity, "绑定手机号");
	}

	/*** Activity Result **/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_AVATAR:
			if (resultCode == RESULT_OK) {
				try {
					// Only the first selected path is used. Null data or an empty list throws
					// inside the try, the catch only logs it, and no result is set.
					List<String> path = data.getStringArrayListExtra("select_result");
					Bitmap bitmap = Bimp.revitionImageSize(path.get(0));
					// Saving to the fixed avatar.jpg path replaces any earlier avatar file;
					// showAvatar is called after the save.
					String url = FileUtils.getStorageRoot(activity) + "/avatar.jpg";
					FileUtils.saveBitmap(activity, bitmap, url);
					// 设置头像
					UserHelper.showAvatar(activity, avatarImage);
					// The user centre that opened this screen shows the profile again (its pages
					// read the same result, so it carries an intent).
					setResult(RESULT_OK, new Intent());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case REQUEST_CODE_ACCOUNT:
			if (resultCode == RESULT_OK) {
				data.getExtras();
			}
			break;
		// This case runs for any result code, including a cancel. It reads the nickname from the
		// stored user instead of from the returned intent, and still sets RESULT_OK.
		case REQUEST_CODE_NICKNAME:
			User user = UserHelper.getUser(activity, UserPrefs.getUserId(activity));
			nicknameText.setText(user.getNickname());
			setResult(RESULT_OK, new Intent());
			break;
		default:
			break;
		}
	}
}
