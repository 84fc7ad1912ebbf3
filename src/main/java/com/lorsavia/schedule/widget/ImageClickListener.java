package com.lorsavia.schedule.widget;

import android.view.View;

import com.lorsavia.schedule.activity.ImagePagerActivity;
import com.lorsavia.schedule.entity.CommonImageBean;

import java.util.ArrayList;

/**
 * A tapped picture of the grid opens the app's picture viewer on the grid's pictures, at this one.
 */
class ImageClickListener implements View.OnClickListener {
    final NineGridlayout layout;
    final int position;

    ImageClickListener(NineGridlayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> paths = new ArrayList<String>();
        for (Object image : layout.images) {
            // Every entry of images is cast to CommonImageBean; any other type throws
            // ClassCastException.
            paths.add(((CommonImageBean) image).getPath());
        }
        // position indexes this same list, so it has to follow the grid's order.
        ImagePagerActivity.start(layout.getContext(), paths, position);
    }
}
