/*
 * Shows a grid of itineraries, or an empty message through a LoadingView when there are none.
 * showItineraries builds a new ItineraryGridAdapter on each non-empty call and passes it this
 * view. The ItemClickListener set by the host is kept in a package-visible field.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.widget.LoadingView;

import java.util.List;

/**
 * Item:带有空数据提示功能的活动列表
 */
public class ItineraryGridView extends LinearLayout {
    private Context context;
    private GridView gridView;
    private LoadingView loadingView;

    public ItineraryGridView(Context context) {
        this(context, null);
    }

    public ItineraryGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItineraryGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_itinerary_gv, this);
        gridView = (GridView) findViewById(R.id.grid_view);
        loadingView = (LoadingView) findViewById(R.id.load_view);
    }

    /**
     * Non-empty input dismisses the loading view and shows the grid; null or empty input shows
     * emptyMsg and leaves the grid's visibility as it was.
     */
    public void showItineraries(List<Itinerary> itineraries, String emptyMsg) {
        if (null != itineraries && itineraries.size() > 0) {
            loadingView.dismiss();
            gridView.setVisibility(VISIBLE);
            gridView.setAdapter(new ItineraryGridAdapter(this, context, itineraries, R.layout.item_itinerary_gv));
        } else {
            loadingView.showEmpty(emptyMsg);
        }
    }
    
    ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(Itinerary itinerary);
    }
}
