/*
 * Responds to a tap on the empty-content area of the ItineraryListView's LoadingView by starting
 * the login screen for a result with request code 1.
 */
package com.lorsavia.schedule.block;

import com.lorsavia.schedule.activity.LoginActivity;
import com.lorsavia.schedule.widget.LoadingView;

/**
 * A tap on the empty list's "请登录" opens login.
 */
class LoginPromptListener implements LoadingView.OnEmptyContentListener {
    final ItineraryListView view;

    LoginPromptListener(ItineraryListView view) {
        this.view = view;
    }

    @Override
    public void onEmptyClick() {
        LoginActivity.startLoginForResult(view.getContext(), 1);
    }
}
