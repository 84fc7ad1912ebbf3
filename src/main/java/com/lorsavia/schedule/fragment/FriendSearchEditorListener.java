/*
 * Starts a friend search when the user submits the search field from the soft keyboard or with an
 * Enter key.
 */
package com.lorsavia.schedule.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorsavia.schedule.util.CommonUtil;

class FriendSearchEditorListener implements TextView.OnEditorActionListener{
	final FriendSearchFragment friendSearchFragment;
	
	FriendSearchEditorListener(FriendSearchFragment friendSearchFragment){
		this.friendSearchFragment = friendSearchFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME actions usually arrive with a null event, so the null check lets the search-button
		// path through while a hardware Enter is matched by key code.
		if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
			//当点击输入法中的搜索按钮时，开始搜索
			CommonUtil.hideKeyboard(friendSearchFragment.getActivity());
			friendSearchFragment.getUserList(v.getText().toString());
		}
		// Returning false tells the framework the action was not consumed, so default editor
		// handling still runs.
		return false;
	}

}
