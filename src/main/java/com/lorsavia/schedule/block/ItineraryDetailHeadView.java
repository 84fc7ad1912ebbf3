/*
 * Builds the header of an itinerary detail screen: cover image, creator avatar and name, title,
 * start date, a remark with an add/edit prompt, and a row of participant avatars. bindItinerary
 * fills the static parts and starts an asynchronous participants request whose
 * ParticipantsCallback receives this view. The participant row is capped at three avatars plus a
 * "more" cell. Taps on avatars, the more cell and the creator go to the HeaderListener set by the
 * host.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.util.ViewHolder;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.ItineraryImageDao;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ItineraryDetailHeadView extends LinearLayout {
    private Context context;
    private ImageView bgView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView dateView;
    private GridView avatarGrid;
    private TextView remarkView;
    private ProgressBar progressBar;
    private TextView emptyView;
    private View participantLayout;
    private TextView addSummaryView;

    /**
     * While null, taps on the creator, participants and the more cell are ignored.
     */
    HeaderListener listener;

    public ItineraryDetailHeadView(Context context) {
        this(context, null);
    }

    public ItineraryDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItineraryDetailHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.header_itinerary_detail, this);
        
        bgView = (ImageView) findViewById(R.id.bg_iv);
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        titleView = (TextView) findViewById(R.id.title_tv);
        dateView = (TextView) findViewById(R.id.date_tv);
        avatarGrid = (GridView) findViewById(R.id.avatar_grid);
        remarkView = (TextView) findViewById(R.id.remark_tv);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        participantLayout = findViewById(R.id.participant_layout);
        addSummaryView = (TextView) findViewById(R.id.add_summary_tv);

    }

    public void bindItinerary(Itinerary itinerary) {
        // The cover is loaded through ItineraryImageDao straight into bgView.
        ItineraryImageDao.loadCover(context, itinerary, bgView);

        User user = ItineraryDao.getCreator(context, itinerary);

        ImageDisplayUtil.displayImage(user.getAvatar(), avatarView);
        nameView.setText(user.getNickname());
        avatarView.setOnClickListener(new UserClickListener(user));
        nameView.setOnClickListener(new UserClickListener(user));

        titleView.setText(itinerary.getTitle());

        // Asynchronous; the date and remark below are set without waiting for the participants.
        loadParticipants(itinerary);

        dateView.setText(itinerary.getStart_date());
        setRemark(itinerary);
    }

    private void loadParticipants(Itinerary itinerary) {
        String loadParticipantsUrl = ApiUrls.getParticipantsUrl(itinerary.getItinerary_id());
        HttpHelper.request(context, loadParticipantsUrl, true, new ParticipantsCallback(this));
    }

    // 展示参与者
    void showParticipants(List<User> users) {
        if (null != users && users.size() > 0) {
        	participantLayout.setVisibility(VISIBLE);
        	// Marker cell for "more": its empty user id is what ParticipantClickListener checks to
        	// tell it apart from real participants.
        	User user = new User();
    		  user.setUser_id("");
    		  user.setAvatar("drawable://" + R.drawable.umeng_socialize_action_share_normal);
            List<User> newUsers = new ArrayList<User>();

            // With five users the grid gets users 0, 1 and 2 plus the marker, four cells in all,
            // while the click listener keeps all five for the more tap. With three or fewer, the
            // shown and full lists are one list and no marker is added.
            if (users.size() > 3) {
            	for (int i=0;i<3;i++){
            		newUsers.add(users.get(i));
            	}
            	
            	newUsers.add(user);
              avatarGrid.setAdapter(new AvatarAdapter(context, newUsers, R.layout.item_avatar));
               
            } else {
                avatarGrid.setAdapter(new AvatarAdapter(context, users, R.layout.item_avatar));
                newUsers = users;
            }

            progressBar.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            avatarGrid.setVisibility(VISIBLE);
            avatarGrid.setOnItemClickListener(new ParticipantClickListener(newUsers, users));
        } else {
        	// Empty input hides the whole participant section and shows the empty text.
        	participantLayout.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            avatarGrid.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    private void openUser(User user) {
        // A null listener, a null user or the signed-in user's own entry each make this a no-op.
        if (null != listener && null != user && !user.getUser_id().equals(UserPrefs.getUserId(context))) {
            listener.onUserClick(user);
        }
    }

    public void setOnHeaderListener(HeaderListener headerListener) {
        this.listener = headerListener;
    }

    class UserClickListener implements OnClickListener {
        private User user;

        public UserClickListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == avatarView.getId() || v.getId() == nameView.getId()) {
                openUser(user);
            }
        }
    }

    class ParticipantClickListener implements AdapterView.OnItemClickListener {
        private List<User> shownUsers;
        private List<User> allUsers;

       public  ParticipantClickListener(List<User> shownUsers, List<User>allUsers) {
            this.shownUsers = shownUsers;
            this.allUsers = allUsers;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            User user = shownUsers.get(position);
           
          // Only the marker has an empty id, so this branch is the more cell, and it hands over
          // the full, unshortened list.
          if (TextUtils.isEmpty(user.getUser_id())) {
          	//点击更多按钮
          	if (listener !=null){
          		listener.onParticipantsClick(allUsers);
          	}
          }else{
          	openUser(user);
          }
            
        }
    }
    
    class AvatarAdapter extends BaseListAdapter<User> {
        public AvatarAdapter(Context context, List<User> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override 
        public void bindHolder(ViewHolder viewHolder, User user) {
            ImageView avatarView = (ImageView) viewHolder.getView(R.id.avatar_iv);
            ImageDisplayUtil.displayImage(user.getAvatar(), avatarView);
        }
    }

    public void setRemark(final Itinerary itinerary){
    	String remark = itinerary.getRemark();
    	 // The add/edit prompt is visible only to the itinerary's creator, yet its text and click
    	 // listener are set in both cases.
    	 if (itinerary.getUser_id().equals(UserPrefs.getUserId(context))) {
    		 addSummaryView.setVisibility(VISIBLE);
    	 }else{
    		 addSummaryView.setVisibility(GONE);  
    	 }
      // For an empty remark only the prompt text changes and remarkView is not written; a
      // non-empty remark switches the prompt to edit and shows the remark.
      if (TextUtils.isEmpty(remark)){
        addSummaryView.setText("点击添加活动简介");

      }else{
    	  addSummaryView.setText("点击编辑活动简介");
          remarkView.setText(itinerary.getRemark());
      }
        
        // RemarkEditClickListener is given this view and the itinerary.
        addSummaryView.setOnClickListener(new RemarkEditClickListener(this, itinerary));
      

      
    }
    
    public interface HeaderListener {
    	void onParticipantsClick(List<User> users);
        void onItineraryClick(Itinerary itinerary);

        void onUserClick(User user);
    }

}
