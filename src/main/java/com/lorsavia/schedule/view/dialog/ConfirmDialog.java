package com.lorsavia.schedule.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorsavia.schedule.R;

/**
 * 确认对话框：标题、内容、确定和取消按钮。Set the texts and buttons, then create() the dialog,
 * whose owner is the activity it is made with.
 * A button calls its listener with the dialog (the listeners dismiss it); a button without a
 * listener only dismisses.
 */
public class ConfirmDialog {

	private final Context context;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public ConfirmDialog(Context context) {
		this.context = context;
	}

	public ConfirmDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public ConfirmDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * Each setter returns this for chaining; calling it again replaces the earlier text and
	 * listener.
	 */
	public ConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public ConfirmDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Every call builds a new Dialog from the fields as they are now.
	 */
	public Dialog create() {
		Dialog dialog = new Dialog(context, R.style.Dialog);
		// The context must be an Activity, or this cast throws.
		dialog.setOwnerActivity((Activity) context);
		// It is inflated without a parent; setContentView below attaches it.
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
		((TextView) layout.findViewById(R.id.title)).setText(title);
		((TextView) layout.findViewById(R.id.message)).setText(message);
		bindButton(dialog, (TextView) layout.findViewById(R.id.positiveButton), positiveText,
				positiveListener, DialogInterface.BUTTON_POSITIVE);
		bindButton(dialog, (TextView) layout.findViewById(R.id.negativeButton), negativeText,
				negativeListener, DialogInterface.BUTTON_NEGATIVE);
		dialog.setContentView(layout);
		return dialog;
	}

	private void bindButton(Dialog dialog, TextView button, String text,
			DialogInterface.OnClickListener listener, int which) {
		// Only null hides the button; an empty string still shows a blank button.
		if (text == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(text);
			button.setOnClickListener(new ConfirmButtonListener(dialog, listener, which));
		}
	}

	/**
	 * The same dialog for the callers that build it as ConfirmDialog.Builder.
	 */
	public static class Builder extends ConfirmDialog {
		public Builder(Context context) {
			super(context);
		}
	}
}
