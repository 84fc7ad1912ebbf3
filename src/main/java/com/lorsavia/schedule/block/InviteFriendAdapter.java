/*
 * Binds each invitee cell of InviteFriendBlock's grid: the user's avatar goes to avatar_iv through
 * setHeaderImage and the nickname to name_tv.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;
import java.util.List;

/**
 * Cells of the invitees: avatar and nickname; the last cell is the add button.
 */
class InviteFriendAdapter extends BaseListAdapter<User> {
    final InviteFriendBlock view;

    InviteFriendAdapter(InviteFriendBlock view, Context context, List<User> items, int layoutId) {
        // The items and the cell layout go to BaseListAdapter, which calls bindHolder with a
        // holder for each user.
        super(context, items, layoutId);
        this.view = view;
    }

    @Override
    public void bindHolder(ViewHolder holder, User user) {
        holder.setHeaderImage(R.id.avatar_iv, user.getAvatar());
        holder.setText(R.id.name_tv, user.getNickname());
    }
}
