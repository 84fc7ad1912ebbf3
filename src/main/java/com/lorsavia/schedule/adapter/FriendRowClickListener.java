/*
 * A tap on a friend row passes that row's user to the adapter's select listener, read at tap time.
 * With no listener set the tap does nothing.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;

import com.lorsavia.schedule.entity.User;

class FriendRowClickListener implements View.OnClickListener {
    final FriendAdapter adapter;
    final User user;

    FriendRowClickListener(FriendAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectListener != null) {
            adapter.selectListener.onSelect(user);
        }
    }
}
