/*
 * Opens or closes the image picker's folder popup, and creates the popup on the first click.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

/**
 * The folder button opens or closes the folder list.
 */
class CategoryClickListener implements View.OnClickListener {
    final MultiImageSelectorFragment fragment;

    CategoryClickListener(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is built lazily on the first click, sized from the grid's width and height,
        // and gets its item listener at that point. Later clicks reuse the same window.
        if (fragment.mFolderPopupWindow == null) {
            fragment.createPopupFolderList(fragment.mGridWidth, fragment.mGridHeight);
            fragment.mFolderPopupWindow.setOnItemClickListener(new FolderSelectListener(fragment));
        }
        if (fragment.mFolderPopupWindow.isShowing()) {
            fragment.mFolderPopupWindow.dismiss();
        } else {
            fragment.mFolderPopupWindow.show();
            // After the list is shown, it scrolls to the last picked folder so that row is
            // visible.
            fragment.mFolderPopupWindow.getListView().setSelection(fragment.mFolderAdapter.getSelectIndex());
        }
    }
}
