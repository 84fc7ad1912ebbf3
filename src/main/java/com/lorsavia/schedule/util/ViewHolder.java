/*
 * Caches the child views of one list item so an adapter looks up each id once. get either inflates
 * a new item layout and attaches the holder as its tag, or takes the holder back from a recycled
 * view's tag and updates its position. getView fills the SparseArray on first request. The setters
 * return this so calls can be chained, and they route pictures through ImageLoader,
 * ImageDisplayUtil or NineGridlayout.
 */
package com.lorsavia.schedule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavia.schedule.entity.CommonImageBean;
import com.lorsavia.schedule.widget.NineGridlayout;

import java.util.List;

public class ViewHolder {

    private int position;
    private final SparseArray<View> views;
    private View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the view is recycled.
        convertView.setTag(this);
    }

    // 复用已有的 convertView 中保存的 ViewHolder, 否则新建一个.
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // A recycled convertView must have been made by this class with the same layout;
            // layoutId is not checked here, and a different tag type fails the cast.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A null result is stored too, but SparseArray.get then returns null, so the lookup
            // repeats on the next call.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller's target type must match the real view, or the cast fails at the assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageByPath(int viewId, String path) {
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, (ImageView) getView(viewId));
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public int getPosition() {
        return position;
    }

    // 新版界面 (G2) 的列表项

    /** A user's avatar; the layout's view sets its size and draws it round. */
    public ViewHolder setHeaderImage(int viewId, String url) {
        ImageDisplayUtil.displayImage(url, (ImageView) getView(viewId));
        return this;
    }

    public ViewHolder setHeaderImage(int viewId, String url, int width, int height) {
        // width and height are ignored, so this behaves exactly like the two-argument form.
        return setHeaderImage(viewId, url);
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageDisplayUtil.displayImage(url, (ImageView) getView(viewId));
        return this;
    }

    /** Sizes the view (pixels) and shows the placeholder until the picture is loaded. */
    public ViewHolder setImageByUrl(int viewId, String url, int width, int height, int placeholderRes, boolean rounded) {
        ImageView view = getView(viewId);
        // Writes into the layout params the view already has from inflation; the sizes are in
        // pixels.
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        // Setting the placeholder first means a recycled row does not keep showing the previous
        // item's picture while the new one loads.
        view.setImageResource(placeholderRes);
        if (rounded) {
            ImageDisplayUtil.displayImage(url, view, 5);
        } else {
            ImageDisplayUtil.displayImage(url, view);
        }
        return this;
    }

    public ViewHolder setNineGridImages(int viewId, List<? extends CommonImageBean> images, String layoutType, int width) {
        ((NineGridlayout) getView(viewId)).setImagesData(images, layoutType, width);
        return this;
    }
}
