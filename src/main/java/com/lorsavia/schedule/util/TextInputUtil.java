package com.lorsavia.schedule.util;

import android.widget.TextView;

/**
 * Reads what the user typed into a text field.
 */
public class TextInputUtil {

	/** The field's text without leading and trailing blanks; empty, never null, when nothing is typed. */
	public static String getText(TextView view) {
		// trim() drops spaces and control characters up to U+0020 only; a full-width space stays.
		return view.getText().toString().trim();
	}
}
