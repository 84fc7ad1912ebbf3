/*
 * Applies a dialog's EditText text as the new nickname. It closes the dialog and shows the text in
 * the nickname view. If a user is loaded, it writes only the nickname column locally, then calls
 * updateNickName. The text is not checked, so an empty entry is applied too.
 */
package com.lorsavia.schedule.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.DbException;

class NicknameConfirmClickListener implements View.OnClickListener {

	final MeInfoFragment fragment;
	final Dialog dialog;
	final EditText text;

	NicknameConfirmClickListener(MeInfoFragment fragment, Dialog dialog, EditText text) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String newNickname = text.getText().toString();
		fragment.meInfoNicknameTv.setText(newNickname);
		if(fragment.user != null){
			fragment.user.setNickname(newNickname);
			try {
				fragment.db.update(fragment.user, "nickname");
				// Runs only after the local update succeeds; a DbException skips it.
				fragment.updateNickName(fragment.user);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
