/*
 * With the camera cell shown, every picture moves down one cell and getItem returns null for cell
 * 0. Chosen pictures are kept as bean objects and looked up with List.contains and remove, so a
 * match relies on CommonImageBean's equals. Every change redraws the grid.
 */
package com.lorsavia.schedule.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.CommonImageBean;
import com.lorsavia.schedule.util.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of the picker: first the camera cell (when shown), then the pictures, each
 * marked when chosen (when the marks are shown).
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final boolean showCamera;
    /**
     * When set to false, the check marks are hidden but select still records choices.
     */
    private boolean showSelectIndicator = true;
    private List<CommonImageBean> images = new ArrayList<CommonImageBean>();
    private final List<CommonImageBean> selected = new ArrayList<CommonImageBean>();
    /**
     * 0 leaves the cell at its layout size. A positive value makes each cell a square of that many
     * pixels.
     */
    private int itemSize;

    public ImageGridAdapter(Activity activity, boolean showCamera) {
        this.activity = activity;
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void showSelectIndicator(boolean show) {
        showSelectIndicator = show;
    }

    public void setData(List<CommonImageBean> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /** A photo just taken comes first. */
    public void addImage(CommonImageBean image) {
        // Inserts into the list passed to setData, so that list must allow adding.
        images.add(0, image);
        notifyDataSetChanged();
    }

    /** Chooses the picture, or no longer chooses a chosen one. */
    public void select(CommonImageBean image) {
        // remove returns false when the picture was not chosen, and only then is it added, so each
        // tap flips the choice.
        if (!selected.remove(image)) {
            selected.add(image);
        }
        notifyDataSetChanged();
    }

    /** Marks the pictures of the given paths as chosen. */
    public void setDefaultSelected(ArrayList<String> paths) {
        // Only pictures already in the grid can be marked, so call this after setData. Paths with
        // no matching picture are dropped.
        selected.clear();
        for (CommonImageBean image : images) {
            if (paths.contains(image.getPath())) {
                selected.add(image);
            }
        }
        notifyDataSetChanged();
    }

    public void setItemSize(int size) {
        itemSize = size;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return showCamera ? images.size() + 1 : images.size();
    }

    /** null for the camera cell. */
    @Override
    public CommonImageBean getItem(int position) {
        // With the camera cell, position 0 gives at = -1 and so null, and position 1 gives
        // images[0]. Any position outside the list also gives null.
        int at = showCamera ? position - 1 : position;
        return at >= 0 && at < images.size() ? images.get(at) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = LayoutInflater.from(activity).inflate(R.layout.item_select_image, parent, false);
        if (itemSize > 0) {
            cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        CommonImageBean image = getItem(position);
        View camera = cell.findViewById(R.id.camera_tv);
        View check = cell.findViewById(R.id.check_iv);
        camera.setVisibility(image == null ? View.VISIBLE : View.GONE);
        // The camera cell never has a check mark, and no picture has one while the indicator is
        // off.
        check.setVisibility(image != null && showSelectIndicator ? View.VISIBLE : View.GONE);
        if (image != null) {
            check.setSelected(selected.contains(image));
            ImageDisplayUtil.displayImage(image.getPath(), (ImageView) cell.findViewById(R.id.image_iv));
        }
        return cell;
    }
}
