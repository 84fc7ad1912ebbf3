/*
 * Text watcher that, on every text change, has the MyEditText it was built with run
 * setEditTextDrawable; the before and after callbacks do nothing.
 */
package com.lorsavia.schedule.view;

import android.text.Editable;
import android.text.TextWatcher;

class DrawableTextWatcher implements TextWatcher {
	final MyEditText editText;

	DrawableTextWatcher(MyEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.setEditTextDrawable();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
