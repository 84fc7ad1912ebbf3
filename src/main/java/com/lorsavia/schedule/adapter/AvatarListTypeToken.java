/*
 * Gives Gson the full generic type ArrayList<User>, which a plain class literal cannot carry, for
 * parsing a users array in AvatarsCallBack.
 */
package com.lorsavia.schedule.adapter;

import com.google.gson.reflect.TypeToken;
import com.lorsavia.schedule.entity.User;

import java.util.ArrayList;

class AvatarListTypeToken extends TypeToken<ArrayList<User>> {
	final AvatarsCallBack owner;

	AvatarListTypeToken(AvatarsCallBack owner) {
		this.owner = owner;
	}
}
