/*
 * Shows the plan list of one itinerary as a tab of the itinerary detail screen. getAdapter
 * supplies an empty plan adapter, and initChildDatas registers this fragment as the tab listener,
 * then requests the plan list from the server with a PlanListCallback bound to this fragment. The
 * "add" tab opens AddPlanActivity for a result, and a RESULT_OK reply reloads the list through
 * initChildDatas.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.AddPlanActivity;
import com.lorsavia.schedule.activity.ItineraryDetailActivity;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.adapter.ItineraryPlanAdapter;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.widget.tabview.TabView;

import java.util.ArrayList;

public class ItineraryPlanFragment extends ItineraryDetailFragment
        implements TabView.OnTabChangeListener {
    public final static int REQUEST_ADD_PLAN = 1;

    @Override
    protected BaseListAdapter getAdapter() {
        // The adapter starts with an empty list; rows arrive later through the list request made
        // in initChildDatas.
        return new ItineraryPlanAdapter(aty,
                new ArrayList<>(),
                R.layout.item_group_itinerary_plan);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reload. Request code 8 and REQUEST_ADD_PLAN share the same
        // reload branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8:
                case REQUEST_ADD_PLAN:
                    initChildDatas();
                    break;
            }
        }
    }

    @Override
    public void initChildDatas() {
        // The listener is set again on each load, including reloads after a result, so it always
        // points at this fragment.
        mTabView.setOnTabChangeListener(this);

        String url = ApiUrls.getItineraryPlanListUrl(itinerary.getItinerary_id(),
                20);
        HttpHelper.request(aty,
                url,
                true,
                new PlanListCallback(this));
    }

    @Override
    public void onTabChange(String tab) {
        // A null tab is ignored. "change", "edit" and "copy" reach empty branches and do nothing
        // in this tab.
        if (tab == null) {
            return;
        }

        if (tab.equals("change")) {
        } else if (tab.equals("edit")) {
            //批量编辑
        } else if (tab.equals("copy")) {
            //复制行程
        } else if (tab.equals("share")) {
            shareBlock.show();
        } else if ("add".equals(tab)) {
            // The add screen gets the itinerary, the detail activity's simple class name as "tag",
            // and the current status; its result returns through REQUEST_ADD_PLAN.
            Intent intent = new Intent();
            intent.putExtra("intent_itinerary", itinerary);
            intent.putExtra("tag", ItineraryDetailActivity.class.getSimpleName());
            intent.putExtra("status", status);
            intent.setClass(aty, AddPlanActivity.class);
            startActivityForResult(intent,
                    REQUEST_ADD_PLAN);
        } else if ("favorite".equals(tab)) {
            //是否收藏
            favorite();
        }
    }

    @Override
    protected int getPosition() {
        // This tab reports position 1; the record tab reports 0 and the shop tab 2.
        return 1;
    }
}
