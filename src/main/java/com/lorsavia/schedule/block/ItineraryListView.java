/*
 * Wraps a pull-to-refresh list of itineraries with a LoadingView for empty results.
 * showItineraries builds a new ItineraryListAdapter for each non-empty result and applies the
 * stored item-click listener to it. An empty result shows a message, adding a login prompt and
 * listener when nobody is signed in. Refresh and load callbacks are handed straight to the
 * RefreshLoadListView through setOnRefreshLoadListener.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.adapter.ItineraryListAdapter;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.LoadingView;
import com.lorsavia.schedule.widget.RefreshLoadListView;

import java.util.List;

/**
 * Item：带格式的活动列表，下拉刷新，加载更多功能
 */
public class ItineraryListView extends LinearLayout {
    private Context context;
    ListListener listener;
    private RefreshLoadListView refreshView;
    private ListView listView;
    private ItineraryListAdapter adapter;
    private ItineraryListAdapter.ItemClickListener itemClickListener;
    private LoadingView loadingView;

    public ItineraryListView (Context context) {
        this(context, null);
    }

    public ItineraryListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItineraryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_itinerary_lv, this);
    	
        refreshView = (RefreshLoadListView) findViewById(R.id.pulltorefresh_view);
        // The inner ListView of the wrapper is the one that receives the adapter.
        listView = refreshView.getRefreshableView();
        loadingView = (LoadingView) findViewById(R.id.load_view);
        
    }

    public void showItineraries(List<Itinerary> itineraries, String emptyMsg) {

        if (null != itineraries && itineraries.size() > 0) {
            loadingView.dismiss();
            adapter = new ItineraryListAdapter(context, itineraries, R.layout.item_itinerary_lv);
            if (null != itemClickListener) {
                adapter.setOnItemClickListener(itemClickListener);
            }
            listView.setAdapter(adapter);
        } else {
            // Signed-out users get the message suffixed with ",请登录" and a LoginPromptListener that
            // receives this view.
            if(!UserPrefs.isLoggedIn(context)) {
                loadingView.showEmpty(emptyMsg + ",请登录");
                loadingView.setOnEmptyContentListener(new LoginPromptListener(this));
            }else{
                loadingView.showEmpty(emptyMsg);
            }
        }
    }

    /**
     * The adapter exists only after a non-empty showItineraries call. The listener is kept and
     * applied to every adapter created by showItineraries.
     */
    public void setOnItemClickListener(ItineraryListAdapter.ItemClickListener listener) {
        itemClickListener = listener;
        if (null != adapter) {
            adapter.setOnItemClickListener(listener);
        }
    }

    /**
     * Only notifies the current adapter, so it reflects in-place changes to the list last passed
     * in; before any non-empty result it does nothing.
     */
    public void refresh() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
    public void setOnRefreshLoadListener(RefreshLoadListView.LoadCallback callback) {
        // Forwards straight to the RefreshLoadListView; this class keeps no copy of the callback.
        refreshView.setCallback(callback);
}
	
	    public ListListener getOnListener() {
        return listener;
    }

    public void setOnListener(ListListener listener) {
        this.listener = listener;
    }


    public interface ListListener {
        void onRefresh();
        
    }

}
