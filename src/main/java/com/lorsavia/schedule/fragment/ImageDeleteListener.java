/*
 * Deletes the picture at the pager position stored in count. Its path is first added to Bimp.del.
 * If it was the only view, the shared Bimp state is reset and the previous fragment shown.
 * Otherwise the entry is dropped from the fragment's own drr, listViews and max, and the pager is
 * rebuilt.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

import com.lorsavia.schedule.entity.Bimp;

class ImageDeleteListener implements View.OnClickListener {
    final PictureImageShowFragment fragment;

    ImageDeleteListener(PictureImageShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String path = fragment.drr.get(fragment.count);
        Bimp.del.add(path);
        // For the last picture, the shared Bimp.drr and Bimp.max are reset rather than the local
        // lists.
        if (fragment.listViews.size() == 1) {
            Bimp.drr.clear();
            Bimp.max = 0;
            fragment.context.setItineraryChanged(true);
            String previousTag = fragment.context.getPreviousTag();
            fragment.context.showFragment(previousTag);
        } else {
            // drr and listViews are indexed in step, so both drop the same count position;
            // removing from only one would misalign them.
            fragment.drr.remove(fragment.count);
            fragment.max--;
            fragment.pager.removeAllViews();
            fragment.listViews.remove(fragment.count);
            fragment.adapter.setViews(fragment.listViews);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
