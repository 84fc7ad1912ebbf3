/*
 * Sizes the picture grid once its real width is known. It writes the width and height back to
 * MultiImageSelectorFragment, then removes itself after that first layout.
 */
package com.lorsavia.schedule.fragment;

import android.view.ViewTreeObserver;
import android.widget.GridView;
import com.lorsavia.schedule.R;

/**
 * Once the grid is laid out: as many columns as fit, square cells that fill the width.
 */
class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MultiImageSelectorFragment fragment;

    GridLayoutListener(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        GridView grid = fragment.mGridView;
        fragment.mGridWidth = grid.getWidth();
        fragment.mGridHeight = grid.getHeight();
        int columns = Math.max(1, fragment.mGridWidth / fragment.getResources().getDimensionPixelOffset(R.dimen.image_size));
        fragment.mImageAdapter.setItemSize(fragment.mGridWidth / columns);
        grid.setNumColumns(columns);
        // Without the removal, this would run again on every later layout pass.
        grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
