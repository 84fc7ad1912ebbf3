/*
 * Shows a grid of invited users followed by an add-button placeholder entry, and keeps a parallel
 * list of the invited users' ids. The constructor inflates the layout and seeds the grid with the
 * placeholder alone. refreshUsers replaces the users, rebuilds the id list and re-appends the
 * placeholder. getIds turns the ids into a comma-joined string and removes the placeholder from
 * the user list.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.entity.User;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendBlock extends LinearLayout {
    Context context;
    private BaseListAdapter<User> adapter;
	private GridView gridView;
	List<User> users = new ArrayList<User>();
	/**
	 * Shared placeholder entry that goes after the real users; its avatar is a drawable reference
	 * and its nickname is empty.
	 */
	private User addButtonUser = new User();
	protected ArrayList<String> resultList=new ArrayList();
	InviteListener inviteListener;

	public InviteFriendBlock(Context context) {
		this(context, null);
	}

	public InviteFriendBlock(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InviteFriendBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.block_invite_friend, this);
		gridView = (GridView) findViewById(R.id.grid_view);

        setupAdapter();
    }

    private void setupAdapter() {
        addButtonUser.setAvatar("drawable://" + R.drawable.bg_rectangle_20);
        addButtonUser.setNickname("");
        users.add(addButtonUser);

        adapter = new InviteFriendAdapter(this, context, users, R.layout.item_image_user);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new InviteItemClickListener(this));
    }

    /**
     * A non-null argument becomes the backing list itself, so the caller's own list gets the
     * placeholder appended; null clears the current list instead. Ids are collected before the
     * placeholder is added, so resultList holds real users only.
     */
    public void refreshUsers(List<User> users) {
        if (null != users) {
            this.users = users;
        } else {
            this.users.clear();
        }
		resultList.clear();
		for (User user:this.users){
			resultList.add(user.getUser_id());
		}
		
		
		this.users.add(addButtonUser);
        adapter.setData(this.users);
    }

	public void setOnInviteListener(InviteListener listener){
		this.inviteListener = listener;
	}

	public ArrayList<String> getResultList() {
		return resultList;
	}

	public void setResultList(ArrayList<String> resultList) {
		this.resultList = resultList;
	}
	
	public String getIds(){
			      
	      // ArrayList.toString gives "[a, b]"; stripping the brackets and spaces yields "a,b", and
	      // an empty list yields an empty string.
	      String ids =  resultList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ",""); 
	      if (users.size()>0){
	    	  // After refreshUsers the placeholder sits at index resultList.size(); with two ids,
	    	  // index 2 is removed.
	    	  users.remove(resultList.size());
	      }
        return ids;
    }

    public interface InviteListener{
	    void onInvited(ArrayList<String> resultList);
    }
	
}
