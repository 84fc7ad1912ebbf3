/*
 * Shows a user's centre by handing three things to UserCenterBlock.setUser: the User from the
 * "user" extra, this activity's support fragment manager and a header listener. The screen reuses
 * the frag_user layout, and no state is kept beyond the injected block.
 */
package com.lorsavia.schedule.activity;

import android.support.v4.app.FragmentManager;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.block.UserCenterBlock;
import com.lorsavia.schedule.block.UserHeader;
import com.lorsavia.schedule.entity.User;

import org.xutils.view.annotation.ViewInject;

public class UserCenterActivity extends BaseActivity {

	@ViewInject(R.id.user_center_block)
	private UserCenterBlock userCenterBlock;

	@Override
	public void initLayout() {
		setContentView(R.layout.frag_user);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		
		// The user comes from the starting intent, and the header's taps do nothing on this
		// screen.
		User user = (User) getIntent().getSerializableExtra("user");
		FragmentManager fm = getSupportFragmentManager();
		UserHeader.UserHeaderListener delegate = new UserHeader.UserHeaderListener() {

			@Override
			public void onTitleClick() {
			}

			@Override
			public void onFollowClick() {
			}

			@Override
			public void onAvatarClick() {
			}

			@Override
			public void onFollowFansClick(String userId, int type) {
			}

			@Override
			public void onLoginClick() {
			}
		};
		
		// setUser is called once, from initViews. If the extra is missing, the user passed here is
		// null.
		userCenterBlock.setUser(fm, user, delegate);
	}
}
