/*
 * Handles a pick in the currency dialog: the chosen index and its entry of ConsumeBlock.currencies
 * are stored on the block, and the dialog closes.
 */
package com.lorsavia.schedule.block;

import android.content.DialogInterface;

/**
 * The picked currency is the one of the price.
 */
class CurrencyClickListener implements DialogInterface.OnClickListener {
    final ConsumeBlock view;

    CurrencyClickListener(ConsumeBlock view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.selectedIndex = which;
        view.currency = ConsumeBlock.currencies[which];
        // Only the text before the first hyphen is shown; an entry without a hyphen is shown
        // whole.
        view.currencyText.setText(view.currency.split("-")[0]);
        dialog.dismiss();
    }
}
