package com.lorsavia.schedule.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsavia.schedule.entity.CommonImageBean;

/**
 * A tapped picture of the grid opens in the device's picture viewer.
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
        String path = ((CommonImageBean) layout.images.get(position)).getPath();
        Uri uri = path.startsWith("/") ? Uri.parse("file://" + path) : Uri.parse(path);
        try {
            layout.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
