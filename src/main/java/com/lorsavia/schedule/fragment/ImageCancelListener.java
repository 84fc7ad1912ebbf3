/*
 * Click handler that leaves the image grid: it sets the itinerary-changed flag on the host
 * context, then shows the fragment whose tag getPreviousTag returns.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

class ImageCancelListener implements View.OnClickListener {
    final PictureImageGridFragment fragment;

    ImageCancelListener(PictureImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String previousTag = fragment.context.getPreviousTag();
        fragment.context.setItineraryChanged(true);
        fragment.context.showFragment(previousTag);
    }
}
