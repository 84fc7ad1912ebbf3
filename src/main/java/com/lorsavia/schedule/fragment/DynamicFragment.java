/*
 * Hosts two tabs, travel itineraries and moments, in a ViewPager linked to a TabLayout. initData
 * builds TabAdapter on the child fragment manager and sets it on the pager before calling
 * setupWithViewPager. That call takes the tab labels from getPageTitle, so the adapter has to be
 * in place first.
 */
package com.lorsavia.schedule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseSupportFragment;

import org.xutils.view.annotation.ViewInject;

public class DynamicFragment extends BaseSupportFragment {

    @ViewInject(R.id.id_tablayout)
    private TabLayout mTabLayout;

    @ViewInject(R.id.pager)
    private ViewPager pager;

    private FragmentPagerAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(aty, R.layout.frag_dynamic, null);
        return rootView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    protected void initData() {
        super.initData();
        // The child fragment manager is used because the tab pages are fragments nested inside
        // this one.
        adapter = new TabAdapter(getChildFragmentManager(), aty);
        pager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(pager);
    }

    /**
     * Maps page index to page: 0 is DynamicFragment_Travel and 1 is DynamicFragment_Moment. The
     * titles array sets both the page count and the labels, so a new page needs a new title and a
     * new case in getItem.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        private String[] titles = {"旅行", "瞬间"};

        private Context context;

        public TabAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages it has not yet created. Since
            // getCount is 2, only indexes 0 and 1 arrive; any other index would return null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new DynamicFragment_Travel();
                    break;
                case 1:
                    fragment = new DynamicFragment_Moment();
                    break;
            }
            return (BaseSupportFragment)fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
