package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final NewMenuDeleteListener parent;
    CancelDialogListener2(NewMenuDeleteListener parent){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
