/*
 * Filters the contact list on every keystroke by passing the current search text to
 * ContactFragment.filterData.
 */
package com.lorsavia.schedule.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchWatcher implements TextWatcher{
	final ContactFragment contactFragment;
	
	ContactSearchWatcher(ContactFragment contactFragment){
		this.contactFragment = contactFragment;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The header is hidden on every change, including when the box is cleared, and nothing in
		// this watcher shows it again.
		contactFragment.titleLayout.setVisibility(View.GONE);
		// 当输入变化时，根据内容过滤好友列表
		contactFragment.filterData(s.toString());
	}

}
