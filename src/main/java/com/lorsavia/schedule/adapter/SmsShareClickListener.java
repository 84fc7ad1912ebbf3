/*
 * Opens the messaging app addressed to a contact's mobile number, with an invitation text filled
 * in, and starts it through the activity held by the owning ContactAdapter.
 */
package com.lorsavia.schedule.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsavia.schedule.entity.Contact;

class SmsShareClickListener implements View.OnClickListener {
	ContactAdapter adapter;
	Contact contact;

	SmsShareClickListener(ContactAdapter adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		// The "smsto:" scheme with ACTION_VIEW sends the number to whichever app handles SMS, and
		// the "sms_body" extra fills in the message text.
		Uri uri = Uri.parse("smsto:" + contact.getMobile());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.putExtra("sms_body",
				"行程共享好工具，与日历结合更便利，快和我一起使用【旅行日历】吧。  云途 "
						+ "http://www.sharecal.example/propagandaPage");
		adapter.activity.startActivity(it);
	}
}
