/*
 * Back button handler for the picture preview: it shows the previous fragment. Unlike
 * ImageDoneListener, it copies nothing into Bimp and sets no changed flag.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

class PictureBackListener implements View.OnClickListener {
    final PictureImageShowFragment fragment;

    PictureBackListener(PictureImageShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String previousTag = fragment.context.getPreviousTag();
        fragment.context.showFragment(previousTag);
    }
}
