/*
 * Opens a confirmation dialog when a search result is tapped. Confirm sends a follow request for
 * that row through FriendAddConfirmListener, and cancel just closes the dialog.
 */
package com.lorsavia.schedule.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorsavia.schedule.view.dialog.ConfirmDialog;

import java.util.List;

class FriendSearchItemClickListener implements AdapterView.OnItemClickListener {
	final FriendSearchFragment friendSearchFragment;
	final String currentUserId;
	/**
	 * Untyped list supplied at construction. The confirm listener reads the clicked position from
	 * it, while the dialog message takes the nickname from the fragment's userslist, so both lists
	 * need the same order.
	 */
	final List users;
	
	FriendSearchItemClickListener(FriendSearchFragment friendSearchFragment,String currentUserId, List users){
		this.friendSearchFragment = friendSearchFragment;
		this.currentUserId = currentUserId;
		this.users = users;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(friendSearchFragment.context);
    	builder.setMessage("确认添加用户" +friendSearchFragment.userslist.get(position).getNickname() +"为好友?");
    	builder.setTitle("添加好友");
    	// A new confirm listener is made per click, holding that click's position.
    	builder.setPositiveButton("确定", new FriendAddConfirmListener(this,position));
    	builder.setNegativeButton("取消", new FriendAddCancelListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}
		
}
