/*
 * Gson type token for ArrayList<User>; the subclass keeps the type argument, so getType returns
 * the full parameterized type.
 */
package com.lorsavia.schedule.adapter;

import com.google.gson.reflect.TypeToken;
import com.lorsavia.schedule.entity.User;

import java.util.ArrayList;

class UserListTypeToken extends TypeToken<ArrayList<User>> {
    final ItineraryParticipantsCallback callback;

    UserListTypeToken(ItineraryParticipantsCallback callback) {
        super();
        this.callback = callback;
    }
}
