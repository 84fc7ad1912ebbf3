/*
 * Completes an image download started while a schedule row is bound: on success the local path is
 * stored on the image entity, the entity is saved, and the path joins the list behind the row's
 * picture grid; start, progress and failure do nothing.
 */
package com.lorsavia.schedule.adapter;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.entity.ScheduleImage;

import java.io.File;
import java.util.List;

class ImageDownloadCallback extends RequestCallBack<File>
{
    final ScheduleAdapter adapter;
    final ScheduleImage image;
    final String path;
    final List paths;
    ImageDownloadCallback(ScheduleAdapter adapter, ScheduleImage image, String path, List paths) {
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
    public void onSuccess(ResponseInfo<File> responseInfo) {
        image.setPath(path);
        // This list is the one the row's PictureGridAdapter reads, so the new picture counts once
        // that grid is laid out again.
        paths.add(path);
        try {
            adapter.db.update(image);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void onFailure(HttpException e, String s) {

    }
}
