/*
 * Handles confirmed logout: it resets stored user data, marks the list as changed, clears the
 * account and sets its flag to false, then shows the me fragment and closes the dialog.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.AccountUtils;
import com.lorsavia.schedule.util.UserPrefs;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MeSettingsFragment fragment;

    LogoutConfirmListener(MeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserPrefs.resetUser(fragment.context);
        fragment.context.setListChanged(true);
        AccountUtils.clearAccount(fragment.context);
        AccountUtils.setAccountFlag(fragment.context, false);
        // Every reset above runs before this call, so the me screen is shown with the user already
        // cleared.
        fragment.context.showFragment(HomeActivity.meTag);
        dialog.dismiss();
    }
}
