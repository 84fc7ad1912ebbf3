/*
 * Keeps the pinned letter header of the itinerary friend list in step with scrolling. It uses
 * ItineraryAddFriendsFragment's section lookups to show the top row's sort letter and to push the
 * header up as the next section arrives. It writes lastFirstVisibleItem back to the fragment so
 * the text is refreshed only when the top row changes.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorsavia.schedule.entity.SortUser;

class ItineraryFriendsScrollListener implements AbsListView.OnScrollListener{
	final ItineraryAddFriendsFragment itineraryAddFriendsFragment;
	
	ItineraryFriendsScrollListener(ItineraryAddFriendsFragment itineraryAddFriendsFragment){
		this.itineraryAddFriendsFragment = itineraryAddFriendsFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Nothing is looked up for an empty friend list.
		if(itineraryAddFriendsFragment.userList.size() == 0){
			return;
		}
		int section = itineraryAddFriendsFragment.getSectionForPosition(firstVisibleItem);
		int nextSection = itineraryAddFriendsFragment.getSectionForPosition(firstVisibleItem + 1);
		int secPosition = itineraryAddFriendsFragment.getPositionForSection(nextSection);
		// When a new row reaches the top, the header snaps back to margin 0 and takes the first
		// letter of the top row's section.
		if (firstVisibleItem != itineraryAddFriendsFragment.lastFirstVisibleItem) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itineraryAddFriendsFragment.titleLayout.getLayoutParams();
			params.topMargin = 0;
			itineraryAddFriendsFragment.titleLayout.setLayoutParams(params);
			itineraryAddFriendsFragment.title.setText(itineraryAddFriendsFragment.SourceDateList.get(itineraryAddFriendsFragment.getPositionForSection(section)).getSortLetters());
		}
		// Only when the next row starts another section is the header pushed: a header 48 high
		// over a top row whose bottom is 30 gets topMargin -18. Once the bottom is at least the
		// header height, the margin returns to 0.
		if (secPosition == firstVisibleItem + 1) {
			View childView = view.getChildAt(0);
			if (childView != null) {
				int titleHeight = itineraryAddFriendsFragment.titleLayout.getHeight();
				int bottom = childView.getBottom();
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itineraryAddFriendsFragment.titleLayout.getLayoutParams();
				if (bottom < titleHeight) {
					float pushedDistance = bottom - titleHeight;
					params.topMargin = (int) pushedDistance;
					itineraryAddFriendsFragment.titleLayout.setLayoutParams(params);
				} else {
					if (params.topMargin != 0) {
						params.topMargin = 0;
						itineraryAddFriendsFragment.titleLayout.setLayoutParams(params);
					}
				}
			}
		}
		itineraryAddFriendsFragment.lastFirstVisibleItem = firstVisibleItem;
	}
}
