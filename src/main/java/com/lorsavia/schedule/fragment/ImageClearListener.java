/*
 * Click handler that removes the grid's current selections from the shared Bimp.drr, then shows
 * the previous fragment. Unlike ImageCancelListener, it does not set the itinerary-changed flag.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

import com.lorsavia.schedule.adapter.PictureSelectAdapter;
import com.lorsavia.schedule.entity.Bimp;

import java.util.List;

class ImageClearListener implements View.OnClickListener {
    final PictureImageGridFragment fragment;

    ImageClearListener(PictureImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 清除已选中的图片
        List<String> selected = PictureSelectAdapter.getSelectedPaths();
        // A null selection skips the removal but still navigates back.
        if (selected != null) {
            for (String selectedStr : selected) {
                // Paths that are not in drr are skipped.
                if (Bimp.drr.contains(selectedStr)) {
                    Bimp.drr.remove(selectedStr);
                }
            }
        }

        String previousTag = fragment.context.getPreviousTag();
        fragment.context.showFragment(previousTag);
    }
}
