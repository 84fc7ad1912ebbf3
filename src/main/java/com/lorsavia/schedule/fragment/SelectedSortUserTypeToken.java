/*
 * Passes the generic type ArrayList<SortUser> to Gson so the already-chosen users reply
 * deserializes into SortUser elements; the owner field is not part of that type.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.SortUser;

import java.util.ArrayList;

class SelectedSortUserTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<SortUser>> {
	final ItinerarySelectedLoadCallback owner;
	
	SelectedSortUserTypeToken(ItinerarySelectedLoadCallback owner){
		this.owner = owner;
	}
}
