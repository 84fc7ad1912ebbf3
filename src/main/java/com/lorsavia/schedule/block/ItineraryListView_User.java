/*
 * Shows the itineraries in a user's profile as a list, or an empty message through a LoadingView.
 * The inner ListView is taken from the PullToRefreshListView in the inflated layout and gets a new
 * UserItineraryAdapter, given this view, on each non-empty result. The ItemClickListener from the
 * host is kept in a package-visible field, and refresh re-notifies the last adapter.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.widget.LoadingView;

import java.util.List;

/**
 * Item:用户资料中的活动列表，带下拉和上拉功能
 */
public class ItineraryListView_User extends LinearLayout {
    private Context context;
    private ListView listView;
    private BaseListAdapter<Itinerary> adapter;
    private LoadingView loadingView;

    public ItineraryListView_User(Context context) {
        this(context, null);
    }

    public ItineraryListView_User(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItineraryListView_User(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_itinerary_lv, this);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_view);
        listView = pullToRefreshListView.getRefreshableView();
        loadingView = (LoadingView) findViewById(R.id.load_view);
    }

    /**
     * Null or empty input only calls showEmpty; any earlier adapter stays set on the list.
     */
    public void showItineraries(List<Itinerary> itineraries, String emptyMsg) {
        if (null != itineraries && itineraries.size() > 0) {
            loadingView.dismiss();
            adapter = new UserItineraryAdapter(this, context, itineraries, R.layout.item_user_itinerary);
            listView.setAdapter(adapter);
        } else {
            loadingView.showEmpty(emptyMsg);
        }
    }
    
    ItemClickListener listener;
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
        
    }

    /**
     * Does nothing until a non-empty showItineraries has created an adapter.
     */
    public void refresh() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface ItemClickListener {
        void onItineraryClick(Itinerary itinerary);
    }
}
