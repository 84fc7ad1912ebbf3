/*
 * Clears the selected state of the folder button whenever the folder popup closes.
 */
package com.lorsavia.schedule.fragment;

import android.widget.PopupWindow;

/**
 * The folder button shows the list as closed.
 */
class FolderDismissListener implements PopupWindow.OnDismissListener {
    final MultiImageSelectorFragment fragment;

    FolderDismissListener(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // This runs on every dismissal, so the button also resets after FolderSelectListener
        // closes the list.
        fragment.mCategoryText.setSelected(false);
    }
}
