/*
 * Commits the preview screen's edits: the fragment's drr and max replace the shared Bimp fields,
 * then the itinerary is flagged as changed and the previous fragment shown.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

import com.lorsavia.schedule.entity.Bimp;

class ImageDoneListener implements View.OnClickListener {
    final PictureImageShowFragment fragment;

    ImageDoneListener(PictureImageShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This assigns the reference, so later changes to fragment.drr also appear in Bimp.drr.
        Bimp.drr = fragment.drr;
        Bimp.max = fragment.max;
        String previousTag = fragment.context.getPreviousTag();
        fragment.context.setItineraryChanged(true);
        fragment.context.showFragment(previousTag);
    }
}
