package com.lorsavia.schedule.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 币种单选框: the items in a single-choice list, the given one checked; a tap hands the dialog and
 * the index to the listener, which closes it.
 */
public class CurrencyPickerDialog {

	private final AlertDialog dialog;

	public CurrencyPickerDialog(Context context, String[] items, DialogInterface.OnClickListener listener,
			int selectedIndex) {
		// Tapping an item does not close the dialog; the listener gets it and must dismiss it. An
		// index of -1 checks no item.
		dialog = new AlertDialog.Builder(context).setTitle("选择币种")
				.setSingleChoiceItems(items, selectedIndex, listener).create();
	}

	public void show() {
		dialog.show();
	}
}
