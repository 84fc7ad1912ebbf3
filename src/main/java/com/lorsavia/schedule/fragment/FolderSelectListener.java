/*
 * Handles a tap in the image picker's folder list. It records the chosen row, relabels the folder
 * button, restarts the image loader for all pictures or for one folder, and closes the popup.
 */
package com.lorsavia.schedule.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.AdapterView;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Folder;

/**
 * A picked folder shows its pictures; the first row shows all of them.
 */
class FolderSelectListener implements AdapterView.OnItemClickListener {
    final MultiImageSelectorFragment fragment;

    FolderSelectListener(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored first, so CategoryClickListener can scroll back to this row the next
        // time the list opens.
        fragment.mFolderAdapter.setSelectIndex(position);
        LoaderManager loaders = fragment.getActivity().getSupportLoaderManager();
        if (position == 0) {
            fragment.mCategoryText.setText(R.string.folder_all);
            // restartLoader drops the previous query and loads again, so picking the current
            // folder a second time still reloads.
            loaders.restartLoader(MultiImageSelectorFragment.LOADER_ALL, null, fragment.mLoaderCallback);
        } else {
            Folder folder = fragment.mFolderAdapter.getItem(position);
            fragment.mCategoryText.setText(folder.name);
            Bundle args = new Bundle();
            // The folder's path goes to the loader under the key path, and mLoaderCallback must
            // read that key for LOADER_CATEGORY.
            args.putString("path", folder.path);
            loaders.restartLoader(MultiImageSelectorFragment.LOADER_CATEGORY, args, fragment.mLoaderCallback);
        }
        fragment.mFolderPopupWindow.dismiss();
    }
}
