package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.MainActivity;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.UserCenterBlock;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.UserPrefs;

import org.xutils.view.annotation.ViewInject;

/**
 * User center tab. It fills UserCenterBlock from the locally stored user and refreshes follow and
 * fan counts on every resume, or fills it again when the session user changed.
 */
public class UserFragment extends BaseSupportFragment {
    static final int REQUEST_USER_INFO = 1;

    @ViewInject(R.id.user_center_block)
    private UserCenterBlock userCenterBlock;
    /** The session user that the tab shows. */
    private String userId;

    public UserFragment() {
        // An empty Bundle makes sure getArguments never returns null in this fragment.
        setArguments(new Bundle());
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return View.inflate(aty, R.layout.frag_user, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle args = getArguments();
        userId = UserPrefs.getUserId(aty);
        User user = UserHelper.getUser(aty,
                userId);

        UserInfoCallback userInfoCallback = new UserInfoCallback(this, user);

        MainActivity topActivity = (MainActivity) aty;
        // The child fragment manager ties any fragments the block adds to this fragment's
        // lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();

        userCenterBlock.setUser(fragmentManager,
                user,
                userInfoCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_USER_INFO:
                    // Only RESULT_OK from the user info screen refreshes the shown info.
                    userCenterBlock.setUserInfo();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so counts changed on other screens show up on return; after a
        // login, a registration or a logout the new session user is shown as on a start.
        if (userId != null && !userId.equals(UserPrefs.getUserId(aty))) {
            initData();
        } else {
            userCenterBlock.setFollowFansNum();
        }
    }
}
