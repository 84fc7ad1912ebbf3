/*
 * The chosen friends are kept as a list of user ids, not as rows. updateList can therefore show a
 * filtered list and a chosen friend stays chosen while hidden, and getSelectedUsers builds User
 * objects from the list given to the constructor.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.FriendActivity;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the friend picker, sorted by letter: the letter above the first friend of its section,
 * avatar, nickname and a mark when chosen. A tap goes to the select listener.
 */
public class FriendAdapter extends BaseListAdapter<User> {

    public interface OnSelectListener {
        void onSelect(User user);
    }

    private final List<User> allUsers;
    /**
     * setSelectedIds stores the caller's list itself, so getSelectedIds returns that same list.
     */
    private List<String> selectedIds = new ArrayList<String>();
    OnSelectListener selectListener;

    public FriendAdapter(FriendActivity activity, List<User> users) {
        super(activity, users, R.layout.item_friend);
        this.allUsers = users;
    }

    public void setSelectedIds(ArrayList<String> ids) {
        this.selectedIds = ids;
        notifyDataSetChanged();
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /** The chosen friends, whatever the search shows. */
    public ArrayList<User> getSelectedUsers() {
        ArrayList<User> users = new ArrayList<User>();
        for (User user : allUsers) {
            if (selectedIds.contains(user.getUser_id())) {
                users.add(user);
            }
        }
        return users;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void updateList(List<User> users) {
        setData(users);
    }

    /**
     * Only redraws the rows and ignores the user. The caller must first change the id list
     * returned by getSelectedIds.
     */
    public void updateSelection(User user) {
        notifyDataSetChanged();
    }

    /** The first row of the letter, or -1. */
    public int getPositionForSection(int section) {
        // Checks the first character of each shown row's sort letters against the section as a
        // char code. Section 'B' returns the first row whose letters start with B.
        for (int i = 0; i < getCount(); i++) {
            String letters = getItem(i).getSortLetters();
            if (letters != null && letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void bindHolder(ViewHolder holder, User user) {
        int position = holder.getPosition();
        String letters = user.getSortLetters();
        // A letter heading is shown on row 0, on a row without letters, and wherever the letters
        // differ from the row above. For letters A, A, B the headings appear on rows 0 and 2,
        // which only groups correctly if the list is sorted.
        boolean first = position == 0 || letters == null || !letters.equals(getItem(position - 1).getSortLetters());
        holder.setText(R.id.catalog_tv, letters);
        holder.getView(R.id.catalog_tv).setVisibility(first ? View.VISIBLE : View.GONE);
        holder.setHeaderImage(R.id.avatar_iv, user.getAvatar());
        holder.setText(R.id.name_tv, user.getNickname());
        holder.getView(R.id.select_iv).setSelected(selectedIds.contains(user.getUser_id()));
        holder.getConvertView().setOnClickListener(new FriendRowClickListener(this, user));
    }
}
