/*
 * Click handler for a contact row's add button: it opens a ConfirmDialog on the adapter's
 * HomeActivity that names the contact's nickname. Confirm goes to AddFriendConfirmListener and
 * cancel to CancelAddFriendListener; both hold this listener to reach the adapter and the contact.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;

import com.lorsavia.schedule.entity.Contact;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;

class AddFriendListener implements View.OnClickListener {
	final ContactAdapter adapter;
	final Contact contact;

	AddFriendListener(ContactAdapter adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	public void onClick(View v) {
		ConfirmDialog builder = new ConfirmDialog(
				this.adapter.activity);
		builder.setMessage("确认添加用户" + this.contact.getNickname() + "为好友?");
		builder.setTitle("添加好友");
		builder.setPositiveButton("确定", new AddFriendConfirmListener(this));
		builder.setNegativeButton("取消", new CancelAddFriendListener(this));
		builder.create().show();
	}
}
