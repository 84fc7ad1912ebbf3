package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.block.ItineraryDetailHeadView;
import com.lorsavia.schedule.entity.User;

import java.util.List;

/**
 * A tapped creator or participant opens that user's centre, as in the footer.
 */
class HeaderListener extends FooterListener implements ItineraryDetailHeadView.HeaderListener {

    HeaderListener(ItineraryDetailFragment fragment) {
        super(fragment);
    }

    /**
     * A tap on the participants list does nothing. Only the single-user taps inherited from
     * FooterListener act.
     */
    @Override
    public void onParticipantsClick(List<User> users) {
    }
}
