/*
 * Handles a tap on one picture in the picker grid. When the previous tag is itineraryShowTag or
 * meInfoTag, the file goes to the clip fragment instead of being selected. Otherwise the tap
 * toggles the file in both the static selectedPaths list and Bimp.drr, updates its mark and
 * overlay, and refreshes the count out of 9.
 */
package com.lorsavia.schedule.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.util.CommonUtil;

class PictureClickListener implements View.OnClickListener
{
    final PictureSelectAdapter owner;
    final ImageView selectIcon;
    final ImageView image;
    final String path;
    PictureClickListener(PictureSelectAdapter owner, String path, ImageView selectView, ImageView imageView) {
        this.owner = owner;
        this.path = path;
        this.selectIcon = selectView;
        this.image = imageView;
    }
    public void onClick(View v)
    {
        String tag = owner.activity.getPreviousTag();
        // Folder plus file name is the key used in both lists and the one bindHolder checks when
        // redrawing a selected cell.
        String filepath = owner.folder + "/" + path;
        if(HomeActivity.itineraryShowTag.equals(tag)||HomeActivity.meInfoTag.equals(tag)){
            owner.activity.setExtraTag(filepath);
            owner.activity.setMapRefresh(true);
            owner.activity.showFragment(HomeActivity.pictureClipTag);
            return;
        }

        if(PictureSelectAdapter.selectedPaths.contains(filepath))
        {
            if(Bimp.drr.contains(filepath))
                Bimp.drr.remove(filepath);
            PictureSelectAdapter.selectedPaths.remove(filepath);
            selectIcon.setImageResource(0);
            image.setColorFilter(null);
        } else {
            // The limit counts Bimp.drr, not selectedPaths: with 9 entries, 9 > 8 refuses a tenth
            // with a toast and nothing changes.
            if (Bimp.drr.size() > 8) {
                CommonUtil.showToast(owner.activity, "最多选择9张图片");
                return;
            }
            if (!Bimp.drr.contains(filepath))
                Bimp.drr.add(filepath);
            PictureSelectAdapter.selectedPaths.add(filepath);
            selectIcon.setImageResource(R.drawable.pictures_selected);
            image.setColorFilter(Color.parseColor("#77000000"));
        }
        owner.countText.setText("完成" + Bimp.drr.size() + "/9");
    }
}
