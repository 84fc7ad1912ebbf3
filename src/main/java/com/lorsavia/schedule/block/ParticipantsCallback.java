/*
 * Delivers the participants of an itinerary to the detail header: the users on success, or null on
 * failure, so showParticipants must accept null.
 */
package com.lorsavia.schedule.block;

import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.HttpCallback;
import java.util.List;

class ParticipantsCallback extends HttpCallback<List<User>> {
    final ItineraryDetailHeadView view;

    ParticipantsCallback(ItineraryDetailHeadView view) {
        this.view = view;
    }

    @Override
    protected void onSuccess(List<User> users) {
        view.showParticipants(users);
    }

    @Override
    protected void onFailure(String message) {
        view.showParticipants(null);
    }
}
