/*
 * Dialog button handler for MeSettingsFragment whose click only dismisses the dialog; the held
 * fragment is never used.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MeSettingsFragment fragment;

    CancelDialogListener(MeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
