/*
 * Toggles a friend's selection in the itinerary add-friends list. Each toggle updates three things
 * on ItineraryAddFriendsFragment: the row's colours and icon, the SortUser selected flag with the
 * userIdSet id list, and a strip of avatar thumbnails in the selected layout. The row at the
 * position is read from SourceDateList when no filter is active (filterList null), otherwise from
 * filterList. The n-th thumbnail belongs to the n-th id in userIdSet, and deselection depends on
 * that order.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.SortUser;
import com.lorsavia.schedule.view.CircleImageView;

class ItineraryFriendItemClickListener implements AdapterView.OnItemClickListener{
	final ItineraryAddFriendsFragment itineraryAddFriendsFragment;
	
	ItineraryFriendItemClickListener(ItineraryAddFriendsFragment itineraryAddFriendsFragment){
		this.itineraryAddFriendsFragment = itineraryAddFriendsFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// BitmapUtils shows the selected drawable in the new thumbnail until the avatar image has
		// loaded.
		BitmapUtils utils = new BitmapUtils(itineraryAddFriendsFragment.context);
    	utils.configDefaultLoadingImage(R.drawable.selected);
    	// Unfiltered list and the id is not yet chosen: mark it selected.
    	if(itineraryAddFriendsFragment.filterList == null && itineraryAddFriendsFragment.userIdSet.indexOf(itineraryAddFriendsFragment.SourceDateList.get(position).getUser_id()) == -1){
    		//SourceDateList
			((TextView)view.findViewById(R.id.friend_sort_nickname)).setTextColor(itineraryAddFriendsFragment.context.getResources().getColor(R.color.yellow));
			((ImageView)view.findViewById(R.id.friend_sort_avatar)).setImageResource(R.drawable.selected);
			// The flag, the id and the thumbnail are all added in one step, so the new id's index
			// in userIdSet matches the new child's index in selected.
			itineraryAddFriendsFragment.SourceDateList.get(position).setSelected(true);
			itineraryAddFriendsFragment.userIdSet.add(itineraryAddFriendsFragment.SourceDateList.get(position).getUser_id());
			CircleImageView selectedImage = new CircleImageView(itineraryAddFriendsFragment.context);
			// Sizes are in pixels: a 60 by 60 box with weight 1 and a 10 pixel margin on each
			// side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60, 60, 1);
        	layoutParams.setMargins(10, 10, 10, 10);
    		selectedImage.setLayoutParams(layoutParams);
    		selectedImage.setMaxHeight(50);
    		selectedImage.setMaxWidth(50);
    		itineraryAddFriendsFragment.selected.addView(selectedImage);
    		utils.display(selectedImage, itineraryAddFriendsFragment.SourceDateList.get(position).getAvatar());
    		
		}else if(itineraryAddFriendsFragment.filterList == null){
			
			((TextView)view.findViewById(R.id.friend_sort_nickname)).setTextColor(itineraryAddFriendsFragment.context.getResources().getColor(R.color.white));
			((ImageView)view.findViewById(R.id.friend_sort_avatar)).setImageResource(R.drawable.unselected);
			// The thumbnail index is the id's index in userIdSet, so it must be read before the id
			// is removed below. For example, with ids [a, b] and thumbnails [A, B], deselecting b
			// removes child 1 (B) and then b.
			itineraryAddFriendsFragment.selected.removeViewAt(itineraryAddFriendsFragment.userIdSet.indexOf(itineraryAddFriendsFragment.SourceDateList.get(position).getUser_id()));
			itineraryAddFriendsFragment.SourceDateList.get(position).setSelected(false);
			itineraryAddFriendsFragment.userIdSet.remove(itineraryAddFriendsFragment.SourceDateList.get(position).getUser_id());
		}else if(itineraryAddFriendsFragment.userIdSet.indexOf(itineraryAddFriendsFragment.filterList.get(position)
				.getUser_id()) == -1 && itineraryAddFriendsFragment.filterList.get(position)
				.isSelected() == false){
			
			((TextView)view.findViewById(R.id.friend_sort_nickname)).setTextColor(itineraryAddFriendsFragment.context.getResources().getColor(R.color.yellow));
			((ImageView)view.findViewById(R.id.friend_sort_avatar)).setImageResource(R.drawable.selected);
			// In the filtered list a row counts as unchosen only when its id is absent from
			// userIdSet and its own flag is false.
			itineraryAddFriendsFragment.userIdSet.add(itineraryAddFriendsFragment.filterList.get(position).getUser_id());
			itineraryAddFriendsFragment.filterList.get(position).setSelected(true);
			CircleImageView selectedImage = new CircleImageView(itineraryAddFriendsFragment.context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60, 60, 1);
        	layoutParams.setMargins(10, 10, 10, 10);
    		selectedImage.setLayoutParams(layoutParams);
    		selectedImage.setMaxHeight(50);
    		selectedImage.setMaxWidth(50);
    		itineraryAddFriendsFragment.selected.addView(selectedImage);
    		utils.display(selectedImage, itineraryAddFriendsFragment.filterList.get(position).getAvatar());
		}else{
			((TextView)view.findViewById(R.id.friend_sort_nickname)).setTextColor(itineraryAddFriendsFragment.context.getResources().getColor(R.color.white));
			((ImageView)view.findViewById(R.id.friend_sort_avatar)).setImageResource(R.drawable.unselected);
			// Same removal order as the unfiltered branch: the thumbnail index comes from
			// userIdSet before that id is dropped.
			itineraryAddFriendsFragment.filterList.get(position).setSelected(false);
			itineraryAddFriendsFragment.selected.removeViewAt(itineraryAddFriendsFragment.userIdSet.indexOf(itineraryAddFriendsFragment.filterList.get(position).getUser_id()));
			itineraryAddFriendsFragment.userIdSet.remove(itineraryAddFriendsFragment.filterList.get(position).getUser_id());
		}

	}

}
