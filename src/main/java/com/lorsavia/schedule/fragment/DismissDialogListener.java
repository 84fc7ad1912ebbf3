/*
 * Dialog button handler for MeSettingsFragment that closes the dialog and does nothing else; the
 * stored fragment is never read.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MeSettingsFragment fragment;

    DismissDialogListener(MeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
