package com.lorsavia.schedule.adapter;

import android.view.View;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.entity.ItineraryItemImage;

import java.io.File;
import java.util.List;

/**
 * Records a downloaded itinerary image's local path in memory and in the database, and shows it
 * in the item's grid.
 */
class ItineraryImageDownloadCallback extends RequestCallBack<File> {
    final ItineraryTimeAdapter adapter;
    final ItineraryItemImage image;
    final String path;
    final List paths;

    ItineraryImageDownloadCallback(ItineraryTimeAdapter adapter, ItineraryItemImage image, String path, List paths) {
        this.adapter = adapter;
        this.image = image;
        this.path = path;
        this.paths = paths;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        image.setPath(path);
        // Added before the update, so the path is listed even if saving to the database fails; the
        // grid, sized before the download ended, shows it now.
        paths.add(path);
        adapter.expandRl.setVisibility(View.VISIBLE);
        adapter.imageAdapter.notifyDataSetChanged();
        adapter.setListViewHeightBasedOnChildren(adapter.imageGrid);
        try {
            // Failures are only printed; the entity then keeps the new path in memory only.
            adapter.dbUtils.update(image);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
