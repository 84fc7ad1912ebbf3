/*
 * Passes the generic type ArrayList<User> to Gson so the friend-list reply's users array becomes
 * User elements; the owner is not used for the type.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.User;

import java.util.ArrayList;

class UserListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<User>> {
	final FriendListLoadCallback owner;
	
	UserListTypeToken(FriendListLoadCallback owner){
		this.owner = owner;
	}
}
