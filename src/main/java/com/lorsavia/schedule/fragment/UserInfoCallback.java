/*
 * Handles header taps on the user's own page. The title and the login button start the login
 * screen, the avatar opens the profile screen with the shown user, and the follow or fans count
 * opens that list. Login and profile return through REQUEST_USER_INFO; the follow list starts
 * without a result.
 */
package com.lorsavia.schedule.fragment;

import android.content.Intent;

import com.lorsavia.schedule.activity.FollowFansActivity;
import com.lorsavia.schedule.activity.LoginActivity;
import com.lorsavia.schedule.activity.UserInfoActivity;
import com.lorsavia.schedule.block.UserHeader;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.UserPrefs;

/**
 * Taps on the header of the user's own page. A login or a change of the profile comes back as
 * REQUEST_USER_INFO, which shows the stored user again.
 */
class UserInfoCallback implements UserHeader.UserHeaderListener {
    final UserFragment fragment;
    final User user;

    UserInfoCallback(UserFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onTitleClick() {
        // The title acts as a login button only while signed out; once signed in the tap does
        // nothing.
        if (!UserPrefs.isLoggedIn(fragment.aty)) {
            onLoginClick();
        }
    }

    /**
     * A tap on the follow button does nothing on this page.
     */
    @Override
    public void onFollowClick() {
    }

    @Override
    public void onAvatarClick() {
        Intent intent = new Intent(fragment.aty, UserInfoActivity.class);
        // The user given at construction is sent, not one read again from storage.
        intent.putExtra("user", user);
        fragment.startActivityForResult(intent, UserFragment.REQUEST_USER_INFO);
    }

    @Override
    public void onFollowFansClick(String userId, int type) {
        Intent intent = new Intent(fragment.aty, FollowFansActivity.class);
        // type is passed through unchanged as followfans_flag, with the id of the user whose list
        // is shown.
        intent.putExtra("followfans_flag", type);
        intent.putExtra("user_id", userId);
        fragment.startActivity(intent);
    }

    @Override
    public void onLoginClick() {
        fragment.startActivityForResult(new Intent(fragment.aty, LoginActivity.class), UserFragment.REQUEST_USER_INFO);
    }
}
