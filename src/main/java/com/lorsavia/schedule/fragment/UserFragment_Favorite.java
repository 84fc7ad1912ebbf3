/*
 * Shows the itineraries and moments that the user named by the "user_id" argument has favorited.
 * initData posts a FavoriteLoadTask on threadHandle after 100 ms. showItinerarys requests the
 * favorite itinerary list with a FavoriteDataCallback bound to this fragment, while showMoments
 * shows the moment grid's empty text. Pull-to-refresh and load-more both rerun initData.
 */
package com.lorsavia.schedule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.ItineraryGridView;
import com.lorsavia.schedule.block.MomentGridView;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.widget.RefreshLoadScrollView;

import org.xutils.view.annotation.ViewInject;

public class UserFragment_Favorite extends BaseSupportFragment
        implements RefreshLoadScrollView.LoadCallback {
    @ViewInject(R.id.refresh_load_scrollview)
    private RefreshLoadScrollView refreshLoadScrollView;

    @ViewInject(R.id.itinerary_grid)
    ItineraryGridView itineraryGridView;

    @ViewInject(R.id.moment_grid)
    private MomentGridView momentGridView;

    public UserFragment_Favorite() {
        // Gives getArguments a Bundle to return; the caller is expected to put "user_id" into it.
        setArguments(new Bundle());
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return View.inflate(aty, R.layout.frag_user_favorite, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Click handling for both grids goes to helper listeners that hold this fragment.
        itineraryGridView.setOnItemClickListener(new FavoriteItineraryClickListener(this));
        momentGridView.setOnItemClickListener(new FavoriteMomentClickListener(this));
        // This fragment receives the refresh and load-more calls.
        refreshLoadScrollView.setCallback(this);
    }

    @Override
    protected void initData() {
        super.initData();

        threadHandle.postDelayed(new FavoriteLoadTask(this),
                100);
    }

    final void showItinerarys() {
        Bundle args = getArguments();
        // A Bundle without "user_id" yields null, which is passed to the URL builder as is.
        String userId = args.getString("user_id");

        String url = ApiUrls.getFavoriteItineraryListUrl(userId);

        HttpHelper.request(aty,
                url,
                true,
                new FavoriteDataCallback(this));
    }

    final void showMoments() {
        // A null list with the given empty text makes the grid show its empty state.
        momentGridView.showMoments(null,
                "没有收藏的瞬间");
    }

    @Override
    public void refresh() {
        // Refresh and load-more both rerun the whole delayed load rather than paging.
        initData();
    }

    @Override
    public void loading() {
        initData();
    }
}
