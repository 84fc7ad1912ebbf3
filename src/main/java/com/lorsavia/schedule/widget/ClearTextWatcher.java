/*
 * Text watcher that has its CustomEditText run updateCompoundDrawables on every text change; the
 * before and after callbacks are empty.
 */
package com.lorsavia.schedule.widget;

import android.text.Editable;
import android.text.TextWatcher;

class ClearTextWatcher implements TextWatcher {
	final CustomEditText editText;

	ClearTextWatcher(CustomEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.updateCompoundDrawables();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
