/*
 * Applies dialog text as the new user_name. It dismisses the dialog and shows the text in
 * meInfoNameTv. If a user is loaded, it sets user_name and update_time, the current epoch
 * milliseconds, then writes just those two columns. A DbException is only printed, and nothing is
 * sent to a server here.
 */
package com.lorsavia.schedule.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.DbException;

import java.util.Date;

class UsernameConfirmClickListener implements View.OnClickListener {

	final MeInfoFragment fragment;
	final Dialog dialog;
	final EditText text;

	UsernameConfirmClickListener(MeInfoFragment fragment, Dialog dialog, EditText text) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String newUsername = text.getText().toString();
		fragment.meInfoNameTv.setText(newUsername);
		if(fragment.user != null){
			fragment.user.setUser_name(newUsername);
			Date date = new Date();
			fragment.user.setUpdate_time(date.getTime());
			try {
				fragment.db.update(fragment.user, "user_name", "update_time");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
