/*
 * Passes the generic type ArrayList<User> to Gson so the search reply's users array becomes User
 * elements; the owner reference does not affect the type.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.User;

import java.util.ArrayList;

class SearchUserListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<User>> {
	final FriendSearchLoadCallback owner;
	
	SearchUserListTypeToken(FriendSearchLoadCallback owner){
		this.owner = owner;
	}
}
