/*
 * Shows messages in the ListView of a pull-to-refresh wrapper, or an empty message through a
 * LoadingView when there are none. Each non-empty call to showMessages creates a new
 * MessageAdapter that receives this view; no reference to the adapter is kept.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Message;
import com.lorsavia.schedule.widget.LoadingView;

import java.util.List;

/**
 * Item：消息列表
 *
 */
public class MessageListView extends LinearLayout {
    private Context context;
    private ListView listView;
    private LoadingView loadingView;

    public MessageListView (Context context) {
        this(context, null);
    }

    public MessageListView (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageListView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_message_lv, this);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_view);
        listView = pullToRefreshListView.getRefreshableView();
        loadingView = (LoadingView) findViewById(R.id.load_view);
    }

    /**
     * Null and empty lists are treated alike: only showEmpty is called, and any earlier adapter
     * stays on the list.
     */
    public void showMessages(List<Message> messages, String emptyMsg) {
        if (null != messages && messages.size() > 0) {
            loadingView.dismiss();
            listView.setAdapter(new MessageAdapter(this, context, messages, R.layout.item_message_lv));
        } else {
            loadingView.showEmpty(emptyMsg);
        }
    }


}
