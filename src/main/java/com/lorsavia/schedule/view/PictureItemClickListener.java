/*
 * Routes a tap on a picture grid item to one of two fragments on the block's activity. Before
 * either branch, it records this listener's path as the previous tag.
 */
package com.lorsavia.schedule.view;

import android.view.View;
import android.widget.AdapterView;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Bimp;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final MyPictureBlock block;
    final String path;

    PictureItemClickListener(MyPictureBlock block, String path) {
        this.block = block;
        this.path = path;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        block.activity.setPreviousTag(path);
        // A position equal to the size of Bimp.drr is the slot just past its last entry. With
        // three entries, position 3 opens the picture grid, while positions 0 to 2 open the
        // single-picture view at that position.
        if (position == Bimp.drr.size()) {
            block.activity.showFragment(block.activity.pictureImageGridTag);
        } else {
            block.activity.setPosition(position);
            block.activity.showFragment(block.activity.pictureImageShowTag);
        }
    }
}
