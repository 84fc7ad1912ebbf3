/*
 * Shows the user's dynamic moment list and keeps it in step with the moment detail screen.
 * initData schedules ShowMomentsTask 100 ms later on threadHandle. showMoments asks the server for
 * the first 20 moments, and MomentsCallback receives the response. When the detail screen returns
 * OK, a deletion reloads the list; otherwise the returned moment replaces the one at
 * clickPosition.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.MomentListView;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class DynamicFragment_Moment extends BaseSupportFragment {

    /**
     * Request code matched in onActivityResult for results from the moment detail screen.
     */
    static final int REQUEST_MOMENT_DETAIL = 1;

    private List<Moment> mDatas = new ArrayList<Moment>();

    /**
     * Row index that a detail result applies to. It must hold the row that was opened, or
     * updateMoment replaces the wrong item.
     */
    int clickPosition;

    @ViewInject(R.id.moment_list)
    MomentListView momentListView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(aty, R.layout.frag_dynamic_moment, null);
        return rootView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        momentListView.setOnRefreshLoadListener(new MomentRefreshListener(this));
        momentListView.setOnItemClickListener(new MomentItemClickListener(this));
        momentListView.setOnListener(new MomentListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_MOMENT_DETAIL:
                    // A deleted moment cannot be shown by replacing one row, so the whole list is
                    // fetched again.
                    if(data.getBooleanExtra("del", false)){
                        initData();
                    }
                    else {
                        Moment moment = (Moment)data.getSerializableExtra("intent_moment");
                        momentListView.updateMoment(clickPosition, moment);
                    }
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        threadHandle.postDelayed(new ShowMomentsTask(this), 100);
    }

    final void showMoments(){
        // First page (offset 0) of 20 moments for the logged-in user.
        String url = ApiUrls.getDynamicMomentListUrl(0, 20, UserPrefs.getUserId(aty));
        HttpHelper.request(aty, url, true, new MomentsCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
