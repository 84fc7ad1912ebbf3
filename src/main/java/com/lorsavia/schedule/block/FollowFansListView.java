/*
 * List block for the follow and fan pages. It takes the ListView out of a pull-to-refresh wrapper
 * and holds a LoadingView. Given users, setFollowData shows the list with a new FollowFansAdapter;
 * given none, it shows the loading view's empty state with the given text.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.adapter.FollowFansAdapter;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.widget.LoadingView;

import java.util.List;

/**
 * 功能描述：关注页面 和 粉丝页面 专用 ListView
 *
 */
public class FollowFansListView extends LinearLayout {
    private FollowFansAdapter adapter;
    private ListView listView;
    private LoadingView loadingView;
    private Context context;

    public FollowFansListView(Context context) {
        this(context, null);
    }

    public FollowFansListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FollowFansListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_followfans_lv, this);
        PullToRefreshListView plv = (PullToRefreshListView) findViewById(R.id.pulltorefresh_view);
        //得到下拉刷新控件里面的listview
        listView = plv.getRefreshableView();
        loadingView = (LoadingView) findViewById(R.id.load_view);
    }


    /**
     * 数据的加载
     */
    public void setFollowData(int follow_type, List<User> users, String text, FollowFansAdapter.OnItemListener listener) {

        // A null or empty list leaves the ListView's visibility and any earlier adapter as they
        // were, and only shows the empty text.
        if (users != null && users.size() > 0) {
            loadingView.dismiss();
            listView.setVisibility(View.VISIBLE);

            // A new adapter is built on every call over the list as passed, and the item listener
            // is attached before the adapter is set on the ListView.
            adapter = new FollowFansAdapter(context, users, R.layout.item_followfans_lv, 1);
            adapter.setOnItemListener(listener);

            listView.setAdapter(adapter);
        } else {
            loadingView.showEmpty(text);
        }
    }


}
