/*
 * The adapter puts a made-up "all pictures" row at position 0 and shifts each folder down by one
 * row, so row n shows folders[n - 1]. setData swaps the folder list and setSelectIndex moves the
 * check mark, and both redraw the list.
 */
package com.lorsavia.schedule.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Folder;
import com.lorsavia.schedule.util.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the picker: first "all pictures", then each folder with its cover and count;
 * the chosen row is marked.
 */
public class FolderListAdapter extends BaseAdapter {
    private final Activity activity;
    private List<Folder> folders = new ArrayList<Folder>();
    private int selectIndex;

    public FolderListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<Folder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row is the "all pictures" row, so an empty folder list still shows one row.
        return folders.size() + 1;
    }

    /** null for the row of all pictures. */
    @Override
    public Folder getItem(int position) {
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_folder, parent, false);
        Folder folder = getItem(position);
        // The "all pictures" count adds up the pictures of every folder, so folders of 3 and 5
        // pictures show 8张.
        int count = 0;
        for (Folder each : folders) {
            count += each.images.size();
        }
        ((TextView) row.findViewById(R.id.name_tv)).setText(folder == null ? activity.getString(R.string.folder_all) : folder.name);
        ((TextView) row.findViewById(R.id.count_tv)).setText((folder == null ? count : folder.images.size()) + "张");
        // The "all pictures" row borrows the first folder's cover. With no folders there is no
        // cover and the path is null.
        String cover = folder != null ? folder.cover.getPath() : folders.isEmpty() ? null : folders.get(0).cover.getPath();
        ImageDisplayUtil.displayImage(cover, (ImageView) row.findViewById(R.id.cover_iv));
        // selectIndex is a row position, not a folder index, so 0 marks the "all pictures" row.
        row.findViewById(R.id.check_iv).setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
