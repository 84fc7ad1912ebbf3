/*
 * Item click handler for selection. It flips the select flag of the Message at the clicked
 * position, then calls notifyDataSetChanged on fragment.ma so the list redraws. A second click on
 * the same item restores its original state.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;

class MessageItemSelectListener implements AdapterView.OnItemClickListener {
    final MessageListFragment fragment;

    MessageItemSelectListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.messageList.get(position).setSelect(!fragment.messageList.get(position).isSelect());
        fragment.ma.notifyDataSetChanged();
    }
}
