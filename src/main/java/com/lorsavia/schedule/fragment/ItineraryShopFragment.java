/*
 * Shows the consumption records of one itinerary as a tab of the itinerary detail screen. It
 * follows the record tab's flow: an ItineraryShopAdapter tied to a ShopListCallback, a list
 * request with 2 as the second URL argument whose reply goes to ShopDataCallback, and a reload on
 * a successful result from the add screen. The "edit" tab toggles the adapter's edit mode, and
 * "add" opens AddRecordMomentActivity with record_flag 3.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.AddRecordMomentActivity;
import com.lorsavia.schedule.activity.ItineraryDetailActivity;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.adapter.ItineraryShopAdapter;
import com.lorsavia.schedule.entity.ItineraryRecordHelper;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.widget.tabview.TabView;

import java.util.ArrayList;

public class ItineraryShopFragment extends ItineraryDetailFragment
        implements TabView.OnTabChangeListener {
    private final static int REQUEST_ADD_CONSUME = 1;

    @Override
    protected BaseListAdapter getAdapter() {
        ArrayList<ItineraryRecordHelper> imageBeans = new ArrayList<>();
        // The adapter starts empty; the list request in initChildDatas supplies its rows.
        ItineraryShopAdapter shopAdapter = new ItineraryShopAdapter(aty,
                imageBeans,
                R.layout.item_group_itinerary_shop);
        // The callback is attached before the adapter is returned, so adapter events reach this
        // fragment.
        shopAdapter.setCallback(new ShopListCallback(this));
        return shopAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK for request code 8 or REQUEST_ADD_CONSUME refetches the list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8:
                case REQUEST_ADD_CONSUME:
                    initChildDatas();
                    break;
            }
        }
    }

    @Override
    protected void initWidget(View view) {
        // Only delegates to the base setup and adds nothing of its own.
        super.initWidget(view);
    }

    @Override
    public void initChildDatas() {
        mTabView.setOnTabChangeListener(this);

        // Same URL builder as the record tab, but with 2 in place of 1.
        String url = ApiUrls.getItineraryRecordListUrl(itinerary.getItinerary_id(),
                2,
                20,
                20);

        HttpHelper.request(aty,
                url,
                true,
                new ShopDataCallback(this));
    }

    @Override
    public void onTabChange(String tab) {
        if (tab == null) {
            return;
        }

        // "change" and "copy" have empty branches here, so only "edit", "share", "add" and
        // "favorite" act.
        if (tab.equals("change")) {
        } else if (tab.equals("edit")) {
            //批量编辑
            changeEditStatus();
        } else if (tab.equals("copy")) {
            //复制行程
        } else if (tab.equals("share")) {
            shareBlock.show();
        } else if ("add".equals(tab)) {
            Intent intent = new Intent();
            intent.putExtra("intent_itinerary", itinerary);
            intent.putExtra("tag", ItineraryDetailActivity.class.getSimpleName());
            intent.putExtra("status", status);
            // record_flag 3 is the one extra that differs from the record tab's intent, which
            // sends 2.
            intent.putExtra("record_flag", 3);
            intent.setClass(aty, AddRecordMomentActivity.class);
            startActivityForResult(intent,
                    REQUEST_ADD_CONSUME);
        } else if ("favorite".equals(tab)) {
            //是否收藏
            favorite();
        }
    }

    //批量编辑
    public void changeEditStatus() {
        // The cast relies on this.adapter being the ItineraryShopAdapter from getAdapter.
        ItineraryShopAdapter adapter = ((ItineraryShopAdapter) this.adapter);

        // Each "edit" tap flips edit mode.
        if (adapter.isEditMode()) {
            adapter.setEditMode(false);
        } else {
            adapter.setEditMode(true);
        }
    }

    @Override
    protected int getPosition() {
        // The shop tab reports position 2.
        return 2;
    }
}
