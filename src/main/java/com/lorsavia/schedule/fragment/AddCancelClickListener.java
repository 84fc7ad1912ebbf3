/*
 * Forwards a click on the Add tab's close button to the back listener that AddFragment holds.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

/**
 * The close button of the Add tab.
 */
class AddCancelClickListener implements View.OnClickListener {
    final AddFragment fragment;

    AddCancelClickListener(AddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no back listener set, the click is ignored instead of failing.
        if (fragment.onBackListener != null) {
            fragment.onBackListener.onBack();
        }
    }
}
