/*
 * Keeps a pinned section header over the contact list in step with scrolling. On each scroll event
 * it asks ContactFragment which section the top row belongs to and shows that section's sort
 * letter. It slides the header up when the next section is about to reach it. It stores
 * lastFirstVisibleItem on the fragment so the header is reset only when the top row changes.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorsavia.schedule.entity.Contact;

class ContactScrollListener implements AbsListView.OnScrollListener{
	final ContactFragment contactFragment;
    
    ContactScrollListener(ContactFragment contactFragment){
    	this.contactFragment = contactFragment;
    }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With an empty user list there is no section to look up, so the header is left untouched.
		if(contactFragment.userList.size() == 0){
			return;
		}
		int section = contactFragment.getSectionForPosition(firstVisibleItem);
		int nextSection = contactFragment.getSectionForPosition(firstVisibleItem + 1);
		int secPosition = contactFragment.getPositionForSection(nextSection);
		if (firstVisibleItem != contactFragment.lastFirstVisibleItem) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contactFragment.titleLayout.getLayoutParams();
			params.topMargin = 0;
			contactFragment.titleLayout.setLayoutParams(params);
			contactFragment.title.setText(contactFragment.SourceDateList.get(contactFragment.getPositionForSection(section)).getSortLetters());
		}
		// True only when the row just below the top row opens a new section. A negative top margin
		// then pushes the header out: header height 40 and top row bottom 25 give topMargin -15.
		if (secPosition == firstVisibleItem + 1) {
			View childView = view.getChildAt(0);
			if (childView != null) {
				int titleHeight = contactFragment.titleLayout.getHeight();
				int bottom = childView.getBottom();
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contactFragment.titleLayout.getLayoutParams();
				if (bottom < titleHeight) {
					float pushedDistance = bottom - titleHeight;
					params.topMargin = (int) pushedDistance;
					contactFragment.titleLayout.setLayoutParams(params);
				} else {
					if (params.topMargin != 0) {
						params.topMargin = 0;
						contactFragment.titleLayout.setLayoutParams(params);
					}
				}
			}
		}
		contactFragment.lastFirstVisibleItem = firstVisibleItem;
	}
}
