/*
 * Shows the soft keyboard for the given EditText once the dialog appears, through the input method
 * service from the fragment's context; flag 1 is InputMethodManager.SHOW_IMPLICIT.
 */
package com.lorsavia.schedule.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class UsernameInputShowListener implements DialogInterface.OnShowListener {

	final MeInfoFragment fragment;
	final EditText text;

	UsernameInputShowListener(MeInfoFragment fragment, EditText text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void onShow(DialogInterface dialog)  
    {
		InputMethodManager inputManager =  
                (InputMethodManager)fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);  
        inputManager.showSoftInput(text, 1);  
    }
}
