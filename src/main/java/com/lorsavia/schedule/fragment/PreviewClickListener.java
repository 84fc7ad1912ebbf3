package com.lorsavia.schedule.fragment;

import android.view.View;

import com.lorsavia.schedule.activity.ImagePagerActivity;

/**
 * Shows the chosen pictures in the app's picture viewer, from the first.
 */
class PreviewClickListener implements View.OnClickListener {
    final MultiImageSelectorFragment fragment;

    PreviewClickListener(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With nothing chosen, the tap does nothing.
        if (!fragment.resultList.isEmpty()) {
            ImagePagerActivity.start(fragment.getActivity(), fragment.resultList, 0);
        }
    }
}
