package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped picture is chosen (or no longer chosen); the camera cell takes a photo.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final MultiImageSelectorFragment fragment;
    final int mode;

    GridItemClickListener(MultiImageSelectorFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera cell only while the adapter shows it. Otherwise position 0 is a
        // picture like any other.
        if (fragment.mImageAdapter.isShowCamera() && position == 0) {
            fragment.showCameraAction();
        } else {
            fragment.selectImageFromGrid(fragment.mImageAdapter.getItem(position), mode);
        }
    }
}
