/*
 * Negative-button handler for the to-do removal dialog: it only dismisses the dialog and leaves
 * the to-do row in place.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

class CancelRemoveTodoListener implements DialogInterface.OnClickListener {
    final NewMenuDeleteListener parent;
    CancelRemoveTodoListener(NewMenuDeleteListener parent){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
