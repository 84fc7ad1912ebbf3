/*
 * Scrolls the contact list of a ContactFragment to the first row of the section for the letter
 * touched on the side bar.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.widget.sidebar.SideBar;

class ContactSideBarListener implements SideBar.OnTouchingLetterChangedListener{
    final ContactFragment fragment;
    ContactSideBarListener(ContactFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onTouchingLetterChanged(String s) {
        int position = fragment.adapter.getPositionForSection(s.charAt(0));
        // A position of -1 is skipped, so the list stays where it is.
        if(position != -1){
            fragment.sortListView.setSelection(position);
        }

    }
}
