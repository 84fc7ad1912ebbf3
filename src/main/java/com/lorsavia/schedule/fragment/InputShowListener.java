/*
 * Pops up the soft keyboard for the given EditText as soon as the dialog is shown, using the input
 * method service from the fragment's context.
 */
package com.lorsavia.schedule.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class InputShowListener implements DialogInterface.OnShowListener {

	final MeInfoFragment fragment;
	final EditText text;

	InputShowListener(MeInfoFragment fragment, EditText text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void onShow(DialogInterface dialog)  
    {
		InputMethodManager inputManager =  
                (InputMethodManager)fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);  
        // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
        inputManager.showSoftInput(text, 1);  
    }
}
