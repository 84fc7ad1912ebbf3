/*
 * Binds the image files of one folder into a selectable picker grid. Each cell shows its file and
 * gets a PictureClickListener that edits the static selectedPaths list and Bimp.drr; cells whose
 * folder-plus-name path is already selected get the selected mark and dark overlay. The count
 * label is refreshed from Bimp.drr on every bind.
 */
package com.lorsavia.schedule.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class PictureSelectAdapter extends BaseListAdapter<String> {

    String folder;

    HomeActivity activity;

    TextView countText;

    /**
     * Static, so the selection is shared by all instances; the constructor clears it, so a new
     * picker starts with no marked cells while Bimp.drr keeps its entries.
     */
    public static List<String> selectedPaths = new LinkedList<String>();

    public PictureSelectAdapter(HomeActivity activity, List<String> mDatas,
                               int itemLayoutId, String folder, TextView countText) {
        super(activity, mDatas, itemLayoutId);

        this.folder = folder;
        this.activity = activity;
        this.countText = countText;
        selectedPaths.clear();
    }

    @Override
    public void bindHolder(ViewHolder holder, final String item) {
        // 设置默认的背景
        holder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        holder.setImageResource(R.id.id_item_select, 0);

        holder.setImageByPath(R.id.id_item_image,folder + "/" + item);

        final ImageView mImageView = (ImageView) holder.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) holder.getView(R.id.id_item_select);
        countText.setText("完成" + Bimp.drr.size() + "/9");
        // Clearing the select icon above and this filter matters because cells are recycled;
        // without it a reused cell would keep another file's selected look.
        mImageView.setColorFilter(null);
        // 设置ImageView的点击事件
        mImageView.setOnClickListener(new PictureClickListener(this,item,mSelect,mImageView));
        // 是否被选择
        if (selectedPaths.contains(folder + "/" + item)) {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }


    public static List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public static void setSelectedPaths(List<String> selectedPaths) {
        PictureSelectAdapter.selectedPaths = selectedPaths;
    }
}
