/*
 * Passes the generic type ArrayList<SortUser> to Gson so the friend-list reply's users array
 * deserializes into SortUser elements; the owner field plays no part in that type.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.SortUser;

import java.util.ArrayList;

class ItinerarySortUserTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<SortUser>> {
	final ItineraryFriendsLoadCallback owner;
	
	ItinerarySortUserTypeToken(ItineraryFriendsLoadCallback owner){
		this.owner = owner;
	}
}
