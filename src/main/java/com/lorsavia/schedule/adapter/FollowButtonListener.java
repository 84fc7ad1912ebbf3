/*
 * Sends a tap on a row's follow button to one of two handlers, chosen by the adapter's type and by
 * which listener it has.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
import android.widget.Button;

import com.lorsavia.schedule.entity.User;

class FollowButtonListener implements View.OnClickListener {
    final FollowFansAdapter adapter;
    final FollowFansAdapter.FollowHolder holder;
    final User user;

    FollowButtonListener(FollowFansAdapter adapter, FollowFansAdapter.FollowHolder holder, User user) {
        this.adapter = adapter;
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Type 2 with a delegate gets the row's views and the button. In every other case the user
        // goes to the item listener, and with neither set the tap is ignored.
        if (adapter.type == 2 && adapter.delegate != null) {
            adapter.delegate.onClickFollowButton(holder, user, (Button) v);
        } else if (adapter.itemListener != null) {
            adapter.itemListener.onFollowClick(user);
        }
    }
}
