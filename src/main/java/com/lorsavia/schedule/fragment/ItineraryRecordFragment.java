/*
 * Shows the record entries of one itinerary as a tab of the itinerary detail screen. getAdapter
 * builds an ItineraryRecordAdapter whose events go to a RecordListCallback bound to this fragment.
 * initChildDatas registers the tab listener and requests the record list with 1 as the second URL
 * argument, and the reply goes to RecordDataCallback. Tab actions switch the adapter between two
 * picture modes, toggle its edit mode, share, favorite, or open AddRecordMomentActivity for a
 * result that triggers a reload.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.AddRecordMomentActivity;
import com.lorsavia.schedule.activity.ItineraryDetailActivity;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.adapter.ItineraryRecordAdapter;
import com.lorsavia.schedule.entity.ItineraryRecordHelper;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.widget.tabview.TabView;

import java.util.ArrayList;

public class ItineraryRecordFragment extends ItineraryDetailFragment
        implements TabView.OnTabChangeListener {
    private final static int REQUEST_ADD_RECORD = 1;

    @Override
    protected BaseListAdapter getAdapter() {
        // The list is empty when the adapter is created and is filled by the list request.
        ArrayList<ItineraryRecordHelper> imageBeans = new ArrayList<>();
        ItineraryRecordAdapter recordAdapter = new ItineraryRecordAdapter(aty,
                imageBeans,
                R.layout.item_group_itinerary_record);
        // The callback is attached before the adapter is handed back, so no adapter event can
        // arrive without a receiver.
        recordAdapter.setCallback(new RecordListCallback(this));
        return recordAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK for request code 8 or REQUEST_ADD_RECORD refetches the whole list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8:
                case REQUEST_ADD_RECORD:
                    initChildDatas();
                    break;
            }
        }
    }

    @Override
    public void initChildDatas() {
        mTabView.setOnTabChangeListener(this);

        // The second argument is 1 here, while the shop tab passes 2 to the same URL builder; the
        // other arguments match.
        String url = ApiUrls.getItineraryRecordListUrl(itinerary.getItinerary_id(),
                1,
                20,
                20);

        HttpHelper.request(aty,
                url,
                true,
                new RecordDataCallback(this));
    }

    @Override
    public void onTabChange(String tab) {
        if (tab == null) {
            return;
        }

        // "change" toggles the picture size mode and "edit" toggles batch edit. "copy" does
        // nothing, and a null tab has already returned.
        if (tab.equals("change")) {
            changePicMode();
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
            // record_flag is 2 here, while the shop tab sends 3 to the same add activity.
            intent.putExtra("record_flag", 2);
            intent.setClass(aty, AddRecordMomentActivity.class);
            startActivityForResult(intent,
                    REQUEST_ADD_RECORD);
        } else if ("favorite".equals(tab)) {
            //是否收藏
            favorite();
        }
    }

    public void changePicMode() {
        // The cast relies on this.adapter holding the ItineraryRecordAdapter built in getAdapter.
        ItineraryRecordAdapter adapter = ((ItineraryRecordAdapter) this.adapter);

        // Any mode other than "PIC_SMALL", including null, becomes "PIC_SMALL". Starting from
        // "PIC_SMALL", two taps go to "PIC_BIG" and back.
        if ("PIC_SMALL".equals(adapter.getPicMode())) {
            adapter.setPicMode("PIC_BIG");
        } else {
            adapter.setPicMode("PIC_SMALL");
        }
    }

    //批量编辑
    public void changeEditStatus() {
        // The cast relies on the same adapter set up in getAdapter.
        ItineraryRecordAdapter adapter = ((ItineraryRecordAdapter) this.adapter);

        // Each "edit" tap flips the adapter's edit mode.
        if (adapter.isEditMode()) {
            adapter.setEditMode(false);
        } else {
            adapter.setEditMode(true);
        }
    }

    @Override
    protected int getPosition() {
        // The record tab reports position 0.
        return 0;
    }
}
