/*
 * Heads a user's page with a title bar, an avatar and follow and fan counts, switching between a
 * guest view, the own-account view and another user's view. setUser fills the views and starts two
 * network requests whose replies set the counts. Clicks on the avatar, the counts and the title go
 * out through one UserHeaderListener, while the right title button opens settings. setUserInfo and
 * setFollowFansNum later refresh the own avatar and name, or the two counts.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.SettingActivity;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.TitleView;

import org.json.JSONObject;

/**
 * 用户中心头部
 *
 */
public class UserHeader extends LinearLayout implements View.OnClickListener {

    Context context;
    private TitleView titleView;

    private ImageView avatarView;

    TextView followNumView;
    TextView fansNumView;

    private View flowLayout;
    private View fansLayout;

    private User user;

    UserHeaderListener listener;

    public UserHeader(Context context) {
        this(context, null);
    }

    public UserHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_user_header, this);

        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        followNumView = (TextView) findViewById(R.id.follow_num_tv);
        fansNumView = (TextView) findViewById(R.id.fans_num_tv);
        flowLayout = findViewById(R.id.flow_layout);
        fansLayout = findViewById(R.id.fans_layout);
        titleView = (TitleView) findViewById(R.id.title_view);

        avatarView.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);

        titleView.hideLeftButton();
        titleView.hideRightSecondaryButton();
        titleView.getRightCtv().setText("设置");
        // onClickLeftCtv has an empty body, and the left button is hidden just above; the two
        // listener calls are skipped while no listener is set.
        titleView.setDelegate(new TitleView.Delegate() {
            @Override
            public void onClickLeftCtv() {

            }

            @Override
            public void onTitleClick() {
                if (listener != null) {
                    listener.onTitleClick();
                }
            }

            @Override
            public void onClickRightCtv() {
                context.startActivity(new Intent(context, SettingActivity.class));
            }

            @Override
            public void onClickRightSecondaryCtv() {
                if (listener != null) {
                    listener.onFollowClick();
                }
            }
        });
    }

    public void setUser(@Nullable User user) {
        // Null means not logged in: the header is the guest's, as on a start.
        this.user = user;
        if (user == null) {
            // 未登录
            titleView.setTitleText("点击登录");
            // The settings button is hidden and both counts read 0; no count requests are made for
            // a guest.
            titleView.hideRightButton();
            avatarView.setImageResource(R.drawable.icon);
            followNumView.setText("0");
            fansNumView.setText("0");
        } else {
            // Shows the settings button first; it is hidden again below when the page belongs to
            // someone else.
            titleView.showRightButton();
            titleView.setTitleText(this.user.getNickname());

            // It is the own page when the id matches the stored login id, and then the avatar
            // comes from UserHelper rather than from the user's avatar field.
            if (user.getUser_id().equals(UserPrefs.getUserId(context))) {
                // 查看自己的个人中心
                UserHelper.showAvatar(context, avatarView);
            } else {
                // 查看其他用户的个人中心
                titleView.hideRightButton();
                titleView.hideRightSecondaryButton();
                ImageDisplayUtil.displayImage(this.user.getAvatar(), avatarView);
            }
            // Both counts load independently, and either reply may arrive first.
            loadFollowNum();
            loadFansNum();
        }
    }

    /**
     * Sets the count only on a retCode of 100; any other code or a failure leaves the shown number
     * as it was. optInt yields 0 for an absent field, so a reply with retCode 100 but no
     * follow_count shows 0.
     */
    private void loadFollowNum() {
        if (user != null) {
            String url = ApiUrls.getFollowCountUrl(user.getUser_id());
            HttpHelper.request(context, url, true, new HttpHelper.Callback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response.optInt("retCode") == 100) {
                        followNumView.setText(response.optInt("follow_count") + "");
                    }
                }

                @Override
                public void onFailure(Throwable throwable, JSONObject error) {

                }
            });
        }
    }

    /**
     * Same flow as loadFollowNum, for the fans count.
     */
    private void loadFansNum() {
        if (user != null) {
            String url = ApiUrls.getFansCountUrl(user.getUser_id());
            HttpHelper.request(context, url, true, new HttpHelper.Callback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response.optInt("retCode") == 100) {
                        fansNumView.setText(response.optInt("fans_count") + "");
                    }
                }

                @Override
                public void onFailure(Throwable throwable, JSONObject error) {

                }
            });
        }
    }

    /**
     * Nothing happens while no listener is set. The avatar reaches the listener only when logged
     * in. The follow and fans areas need a user and pass that user's id with type 0 or 1.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.avatar_iv:
                    if (UserPrefs.isLoggedIn(context)) {
                        listener.onAvatarClick();
                    }
                    break;
                case R.id.flow_layout:
                    if (user != null)
                        listener.onFollowFansClick(user.getUser_id(), 0);
                    break;
                case R.id.fans_layout:
                    if (user != null)
                        listener.onFollowFansClick(user.getUser_id(), 1);
                    break;
            }
        }
    }

    public void setUserHeaderListener(UserHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the avatar and nickname for the stored login id, not for the user field.
     */
    public void setUserInfo() {
        UserHelper.showAvatar(context, avatarView);
        User user = UserHelper.getUser(context, UserPrefs.getUserId(context));
        titleView.setTitleText(user.getNickname());
    }

    /**
     * Reloads both counts for the user held by the last setUser; it does nothing before that call
     * or after a null user.
     */
    public void setFollowFansNum() {
        loadFollowNum();
        loadFansNum();
    }

    /**
     * 头部监听
     */
    public interface UserHeaderListener {
        void onTitleClick();

        void onFollowClick();

        /**
         * 点击头像
         */
        void onAvatarClick();

        /**
         * 点击关注或粉丝
         *
         * @param userId 用户id
         * @param type   0表示关注，1表示粉丝
         */
        void onFollowFansClick(String userId, int type);

        void onLoginClick();
    }
}
