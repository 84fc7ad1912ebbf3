package com.lorsavia.schedule.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import java.io.File;

/**
 * Shows the first chosen picture in the device's picture viewer.
 */
class PreviewClickListener implements View.OnClickListener {
    final MultiImageSelectorFragment fragment;

    PreviewClickListener(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.resultList.isEmpty()) {
            Uri first = Uri.fromFile(new File(fragment.resultList.get(0)));
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(first, "image/*"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
