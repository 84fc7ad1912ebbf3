/*
 * Jumps the itinerary friend list to the first row for the letter touched on the side bar.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.widget.sidebar.SideBar;

class ItinerarySideBarListener implements SideBar.OnTouchingLetterChangedListener{
	final ItineraryAddFriendsFragment itineraryAddFriendsFragment;
	
	ItinerarySideBarListener(ItineraryAddFriendsFragment itineraryAddFriendsFragment){
		this.itineraryAddFriendsFragment = itineraryAddFriendsFragment;
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = itineraryAddFriendsFragment.adapter.getPositionForSection(s.charAt(0));
        // The adapter returns -1 when no row starts with that letter, and the list then stays
        // where it is.
        if (position != -1) {
            itineraryAddFriendsFragment.sortListView.setSelection(position);
        }
    }

}
