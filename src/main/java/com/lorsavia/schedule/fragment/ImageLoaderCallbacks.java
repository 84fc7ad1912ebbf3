/*
 * Queries the device's external pictures through the media provider. Loader id LOADER_CATEGORY
 * narrows the query to paths starting with the "path" argument, and any other id reads all
 * pictures. onLoadFinished turns each row into a CommonImageBean with a year-month date and a
 * section number, gives the list to the image adapter together with the fragment's current
 * selection, and groups the images into folders by parent directory. The folder list is handed
 * over only while hasFolderGened is false, so whichever load finishes first fixes it. All shared
 * state lives on MultiImageSelectorFragment: sectionMap, section, resultList, mResultFolder and
 * hasFolderGened.
 */
package com.lorsavia.schedule.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import com.lorsavia.schedule.entity.CommonImageBean;
import com.lorsavia.schedule.entity.Folder;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's pictures, newest first: all of them, or those of one folder (argument
 * "path"). The first read of all pictures also makes the folder list.
 */
class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Column order matters: onLoadFinished reads index 0 as the path, 1 as the display name and 2
     * as the date added, and the query names PROJECTION[0] and PROJECTION[2] directly.
     */
    private static final String[] PROJECTION = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED };
    final MultiImageSelectorFragment fragment;

    ImageLoaderCallbacks(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        if (id == MultiImageSelectorFragment.LOADER_CATEGORY) {
            // LIKE with the folder path plus "%" is a prefix match, so files in subfolders also
            // match, as do sibling folders whose names begin the same way. For example,
            // "/sdcard/DCIM" also matches "/sdcard/DCIM2/a.jpg".
            selection = PROJECTION[0] + " like ?";
            selectionArgs = new String[] { args.getString("path") + "%" };
        }
        // Sorted by DATE_ADDED descending, so rows arrive newest first, and every later step sees
        // them in that order.
        return new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, PROJECTION[2] + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<CommonImageBean> images = new ArrayList<CommonImageBean>();
        List<Folder> folders = new ArrayList<Folder>();
        // A null cursor ends the loop at once, so the adapter gets an empty list.
        while (data != null && data.moveToNext()) {
            CommonImageBean image = new CommonImageBean();
            image.setPath(data.getString(0));
            image.setFile_name(data.getString(1));
            String date = MultiImageSelectorFragment.paserTimeToYM(data.getLong(2));
            image.setCreate_date(date);
            // Sections are numbered by first appearance of each month, and the counter is kept on
            // the fragment across loads. For example, with section at 0, the first month seen gets
            // 0, a repeat of that month gets 0 again, and the next new month gets 1.
            if (!fragment.sectionMap.containsKey(date)) {
                fragment.sectionMap.put(date, fragment.section++);
            }
            image.setSection(fragment.sectionMap.get(date));
            images.add(image);
            addToFolder(folders, image);
        }
        fragment.mImageAdapter.setData(images);
        // The current selection is applied after setData, so it is given the rows just loaded.
        fragment.mImageAdapter.setDefaultSelected(fragment.resultList);
        if (!fragment.hasFolderGened) {
            // Folders are appended to mResultFolder, not replacing it, and only once because of
            // the flag set just below.
            fragment.mResultFolder.addAll(folders);
            fragment.mFolderAdapter.setData(fragment.mResultFolder);
            fragment.hasFolderGened = true;
        }
    }

    private static void addToFolder(List<Folder> folders, CommonImageBean image) {
        File dir = new File(image.getPath()).getParentFile();
        // A path with no parent directory leaves the image in the grid list but in no folder.
        if (dir == null) {
            return;
        }
        Folder folder = new Folder();
        folder.path = dir.getAbsolutePath();
        // indexOf looks for a Folder equal to this probe, which has only its path set. A new
        // folder takes the first image seen as its cover, and because rows come newest first, that
        // is its newest image.
        int at = folders.indexOf(folder);
        if (at < 0) {
            folder.name = dir.getName();
            folder.cover = image;
            folder.images = new ArrayList<CommonImageBean>();
            folders.add(folder);
        } else {
            folder = folders.get(at);
        }
        // Runs for both new and existing folders, so each image is counted in exactly one folder.
        folder.images.add(image);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
