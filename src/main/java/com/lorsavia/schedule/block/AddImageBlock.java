/*
 * Image grid whose list of path strings keeps a fixed drawable URI as its last entry, acting as
 * the add button. setPaths replaces the real entries and re-appends that marker, and getPaths
 * strips the marker before returning. An OnAddImageListener is told when a non-null list is set.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddImageBlock extends LinearLayout {
    BaseListAdapter<String> adapter;
    List<String> paths = new ArrayList<>();
    private GridView gridView;
    private String addButtonUri = "drawable://" + R.drawable.share_qzone;
    private Context context;

    OnAddImageListener listener;

    public AddImageBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_add_image, this);
        gridView = (GridView) findViewById(R.id.grid_view);
        initAdapter();
    }

    public AddImageBlock(Context context) {
        this(context, null);
    }

    public AddImageBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAdapter() {
        paths.add(addButtonUri);
        adapter = new AddImageAdapter(this, context, paths, R.layout.item_image_add);
        gridView.setAdapter(adapter);
    }

    public void setPaths(List<String> paths) {
        if (paths != null) {
            // The list is adopted, not copied, so the caller's own list gets the add-button entry
            // appended. The listener is called before that append.
            this.paths = paths;
            if (listener != null) {
                listener.onPathsChanged(paths);
            }
        }else{
            // With null, the current list is cleared and only the add-button entry remains.
            this.paths.clear();
        }

        this.paths.add(addButtonUri);
        adapter.setData(this.paths);
    }

    public void setOnAddImageListener(OnAddImageListener listener){
        this.listener = listener;
    }

    public List<String> getPaths() {
        // Each call removes the last entry. A second call without a setPaths in between removes a
        // real path, and on an empty list remove throws IndexOutOfBoundsException.
        paths.remove(paths.size() - 1);
        return paths;
    }

    public interface OnAddImageListener{
        void onIntentResult(Intent data);
        void onPathsChanged(List<String> paths);
    }

}
