/*
 * Positive-button handler for the to-do removal dialog: it dismisses the dialog, then detaches the
 * row captured by the parent click listener from the fragment's to-do menu layout.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

class ConfirmRemoveTodoListener implements DialogInterface.OnClickListener {
    final NewMenuDeleteListener parent;
    ConfirmRemoveTodoListener(NewMenuDeleteListener parent){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.fragment.todoMenuLayout.removeView(parent.layout);
    }
}
