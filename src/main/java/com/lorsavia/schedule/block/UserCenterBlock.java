/*
 * Shows a user's page as a header plus four tabbed fragments, each handed the id of the user being
 * shown. setUser picks that id, builds a fresh pager adapter, binds the tabs to it and then fills
 * the header after a delay. setUserInfo and setFollowFansNum pass straight through to the header.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.fragment.UserFragment_Favorite;
import com.lorsavia.schedule.fragment.UserFragment_Message;
import com.lorsavia.schedule.fragment.UserFragment_Moment;
import com.lorsavia.schedule.fragment.UserFragment_Travel;
import com.lorsavia.schedule.util.UserPrefs;

public class UserCenterBlock extends LinearLayout {

    private Context context;

    UserHeader userHeader;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private String userId;

    private FragmentPagerAdapter pagerAdapter;

    public UserCenterBlock(Context context) {
        this(context, null);
    }

    public UserCenterBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_user_center, this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        userHeader = (UserHeader) findViewById(R.id.user_header);
    }

    /**
     * With no user, the logged-in account's id is read from UserPrefs, so the tabs show that
     * account while the header gets null and shows the guest view. The header is filled 1000 ms
     * later on the calling thread's looper, but its listener is set at once, so clicks can reach
     * the listener before the header holds a user.
     */
    public void setUser(final FragmentManager fragmentManager, @Nullable final User user, UserHeader.UserHeaderListener listener) {
        if (user != null) {
            userId = user.getUser_id();
        } else {
            userId = UserPrefs.getUserId(context);
        }
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                userHeader.setUser(user);
            }
        }, 1000);

        userHeader.setUserHeaderListener(listener);
    }

    public void setUserInfo() {
        userHeader.setUserInfo();
    }

    public void setFollowFansNum() {
        userHeader.setFollowFansNum();
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of titles must match the cases in getItem, and its length gives the page
         * count.
         */
        private String[] titles = new String[]{"旅行", "瞬间", "信息", "收藏"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Each page gets userId under the key user_id in its arguments. getArguments() is called
         * directly, so each of these fragments must already hold an arguments bundle. A position
         * outside 0 to 3 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            BaseSupportFragment mFragment = null;
            switch (position) {
                case 0:
                    mFragment = new UserFragment_Travel();
                    mFragment.getArguments().putString("user_id", userId);
                    break;
                case 1:
                    mFragment = new UserFragment_Moment();
                    mFragment.getArguments().putString("user_id", userId);
                    break;
                case 2:
                    mFragment = new UserFragment_Message();
                    mFragment.getArguments().putString("user_id", userId);
                    break;
                case 3:
                    mFragment = new UserFragment_Favorite();
                    mFragment.getArguments().putString("user_id", userId);
                    break;
            }
            return mFragment;
        }

        /**
         * For example, userId "42" gives the strings "420" to "423", and a null userId gives
         * "null0" and so on.
         */
        @Override
        public long getItemId(int position) {
            // The pages are kept by this id, so another user gets pages of their own.
            return (userId + position).hashCode();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
