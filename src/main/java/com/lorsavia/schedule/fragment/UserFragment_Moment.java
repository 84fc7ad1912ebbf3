/*
 * Lists the moments of the user named by the "user_id" argument. When that id matches the session
 * user, the moments come from local storage through MomentDao; otherwise they are requested from
 * the server with a MomentDataCallback. initListView stores any non-empty list locally and hands
 * converted helpers to the list view. Refresh, load-more and a deletion reported by the moment
 * detail screen all rerun initData.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.MomentUserListView;
import com.lorsavia.schedule.dao.MomentDao;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.entity.MomentHelper;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.RefreshLoadListView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class UserFragment_Moment extends BaseSupportFragment
        implements RefreshLoadListView.LoadCallback {
    final static int REQUEST_MOMENT_DETAIL = 1;

    @ViewInject(R.id.moment_list)
    private MomentUserListView momentListView;

    public UserFragment_Moment() {
        setArguments(new Bundle());
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return View.inflate(aty, R.layout.frag_user_moment, null);
    }

    @Override
    protected void initData() {
        super.initData();

        // A missing "user_id" gives null, which never equals the session id and so takes the
        // server path.
        String userId = getArguments().getString("user_id");
        String curUserId = UserPrefs.getUserId(aty);

        // Calls equals on the session id from UserPrefs and passes the argument as its parameter.
        if (curUserId.equals(userId)) {//进入个人中心的情况
            List<Moment> momentList = MomentDao.getMoments(aty, userId);
            initListView(momentList);
        } else {
            // The numeric arguments are passed as given, along with the user id.
            String url = ApiUrls.getUserMomentListUrl(0,
                    20,
                    userId,
                    20,
                    20);

            HttpHelper.request(aty,
                    url,
                    true,
                    new MomentDataCallback(this));
        }

        // Both listeners are set again on every initData call, including refreshes.
        momentListView.setOnRefreshLoadListener(this);
        momentListView.setOnItemClickListener(new UserMomentClickListener(this));
    }

    final void initListView(List<Moment> momentList) {
        List<MomentHelper> momentHelpers = null;

        // A null or empty list saves nothing and leaves momentHelpers null, so the view shows
        // "没有瞬间".
        if (momentList != null && momentList.size() > 0) {
            // Any list that reaches here is stored through MomentDao, including a list just read
            // from it.
            MomentDao.saveMoments(aty,
                    momentList);


            momentHelpers = MomentDao.toMomentHelpers(momentList);
        }

        momentListView.setMomentHelpers(momentHelpers,
                "没有瞬间");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MOMENT_DETAIL:
                    // The list reloads only when the detail screen reports a deletion through the
                    // "del" extra.
                    boolean delFlag = data.getBooleanExtra("del",
                            false);

                    if (delFlag) {
                        initData();
                    }

                    break;
            }
        }
    }

    @Override
    public void refresh() {
        // Refresh and load-more both reload the list from the start.
        initData();
    }

    @Override
    public void loading() {
        initData();
    }

    /**
     * Walks up the parent chain and returns the topmost parent fragment, or null when there is no
     * parent. For example, inside A inside B it returns B.
     */
    final Fragment getRootFragment() {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            do {
                if (fragment.getParentFragment() == null) {
                    break;
                }

                fragment = fragment.getParentFragment();
            } while (true);
        }

        return fragment;
    }
}
