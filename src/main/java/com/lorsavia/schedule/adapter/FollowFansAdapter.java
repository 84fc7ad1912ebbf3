package com.lorsavia.schedule.adapter;

import android.content.Context;
import android.widget.Button;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

/**
 * Rows of users with a follow button: "关注", or "已关注" / "互相关注" for a followed user. In a
 * follow or fans list (type 1) the button goes to the item listener, in the search (type 2) to the
 * delegate.
 */
public class FollowFansAdapter extends BaseListAdapter<User> {

    public interface OnItemListener {
        void onFollowClick(User user);
    }

    public interface Delegate {
        void onClickFollowButton(FollowHolder holder, User user, Button followButton);
    }

    /** The views of one row. */
    public static class FollowHolder {
        public final ViewHolder views;

        FollowHolder(ViewHolder views) {
            this.views = views;
        }
    }

    /**
     * Fixed at construction: 2 sends button taps to the delegate, any other value to the item
     * listener.
     */
    final int type;
    OnItemListener itemListener;
    Delegate delegate;

    public FollowFansAdapter(Context context, List<User> users, int layoutId, int type) {
        super(context, users, layoutId);
        this.type = type;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void bindHolder(ViewHolder holder, User user) {
        holder.setHeaderImage(R.id.avatar_iv, user.getAvatar());
        holder.setText(R.id.name_tv, user.getNickname());
        Button follow = holder.getView(R.id.follow_btn);
        // The selected state follows the followed flag, so the look of the button matches its
        // text.
        follow.setSelected(user.isFollowed());
        // isFriend counts only for a followed user; a user not followed shows 关注 whatever isFriend
        // says.
        follow.setText(!user.isFollowed() ? "关注" : user.isFriend() ? "互相关注" : "已关注");
        // A new listener on each bind ties a reused row to its current user.
        follow.setOnClickListener(new FollowButtonListener(this, new FollowHolder(holder), user));
    }
}
