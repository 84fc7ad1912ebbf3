/*
 * Builds the footer of an itinerary detail screen: the creator's avatar and name, a
 * follow/unfollow button, and a grid of at most three of the creator's itineraries. bindItinerary
 * drives it, filling the creator views, hiding the follow button when the signed-in user is the
 * creator, then firing two asynchronous requests whose callback objects receive this view. The
 * follow button's selected state is the shared flag: setFollowBtnStatus sets it and
 * UserClickListener reads it to pick a follow or an unfollow request. User and itinerary taps are
 * passed on to the FooterListener set by the host.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.util.ViewHolder;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.ItineraryImageDao;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;

import java.util.List;
import java.util.ListIterator;

public class ItineraryDetailFootView extends LinearLayout {
    Context context;
    private ImageView avatarView;
    private TextView nameView;
    Button followButton;
    private GridView itineraryGrid;
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * Itinerary last bound; ItineraryClickListener compares tapped items against its id.
     */
    private Itinerary itinerary;
    private FooterListener footerListener;

    public ItineraryDetailFootView(Context context) {
        this(context, null);
    }

    public ItineraryDetailFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItineraryDetailFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.footer_itinerary_detail, this);

        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        followButton = (Button) findViewById(R.id.follow_btn);
        itineraryGrid = (GridView) findViewById(R.id.grid_view);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        emptyView = (TextView) findViewById(R.id.empty_tv);
    }

    public void bindItinerary(Itinerary itinerary) {
        this.itinerary = itinerary;
        User user = ItineraryDao.getCreator(context, itinerary);

        ImageDisplayUtil.displayImage(user.getAvatar(), avatarView);
        nameView.setText(user.getNickname());
        // The same UserClickListener type serves the avatar, the name and the follow button;
        // onClick tells them apart by view id.
        avatarView.setOnClickListener(new UserClickListener(user));
        nameView.setOnClickListener(new UserClickListener(user));

        // When the signed-in id equals the itinerary owner's id there is nobody to follow, so the
        // button is hidden and gets no click listener.
        if (UserPrefs.getUserId(context).equals(itinerary.getUser_id())) {
            followButton.setVisibility(GONE);
        } else {
            followButton.setVisibility(VISIBLE);
            followButton.setOnClickListener(new UserClickListener(user));
        }

        loadParticipants(itinerary);
        loadFollowStatus(user);
    }

    private void loadParticipants(Itinerary itinerary) {
        // Builds the creator's itinerary list url from the arguments 0 and 20 and the creator's
        // id; the response goes to RelatedItinerariesCallback, which is given this view and the
        // bound itinerary.
        String relatedItineraryUrl = ApiUrls.getUserItinerariesUrl(0, 20, itinerary.getUser_id());
        HttpHelper.request(context, relatedItineraryUrl, true, new RelatedItinerariesCallback(this, itinerary));
    }

    /**
     * Null or empty input shows the empty text instead of the grid; the progress bar is hidden in
     * both branches.
     */
    void showRelatedItineraries(List<Itinerary> itineraries) {
        if (null != itineraries && itineraries.size() > 0) {
            // Removes in place through the iterator. With five items, the items at index 3 and 4
            // are dropped and indices 0, 1 and 2 remain.
            if(itineraries.size()>2) {
                ListIterator<Itinerary> it = itineraries.listIterator();
                int count = 0;
                while (it.hasNext()) {
                    Itinerary ite = it.next();
                    if (count>2) {
                        it.remove();
                    }
                    count++;
                }
            }
            // The adapter and ItineraryClickListener share the same trimmed list, so a click
            // position indexes the item that is shown.
            itineraryGrid.setAdapter(new RelatedItineraryAdapter(context, itineraries, R.layout.item_itinerary_gv));
            progressBar.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            itineraryGrid.setVisibility(VISIBLE);
            itineraryGrid.setOnItemClickListener(new ItineraryClickListener(itineraries));
        } else {
            progressBar.setVisibility(GONE);
            itineraryGrid.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    private void loadFollowStatus(User user) {
        // Asks for the follow relation between the creator and the signed-in user;
        // FollowStatusCallback is given this view.
        String followStatusUrl = ApiUrls.getFollowStatusUrl(user.getUser_id(), UserPrefs.getUserId(context));
        HttpHelper.request(context, followStatusUrl, true, new FollowStatusCallback(this));
    }

    private void followUser(User user) {
        // Disabling blocks further taps from issuing another request until something re-enables
        // the button; FollowCallback is given this view.
        followButton.setEnabled(false);
        String followUrl = ApiUrls.getFollowUrl(UserPrefs.getUserId(context), user.getUser_id());
        HttpHelper.request(context, followUrl, false, new FollowCallback(this));
    }

    private void unfollowUser(User user) {
        followButton.setEnabled(false);
        String unfollowUrl = ApiUrls.getUnfollowUrl(UserPrefs.getUserId(context), user.getUser_id());
        HttpHelper.request(context, unfollowUrl, false, new UnfollowCallback(this));
    }

    /**
     * Status 0 shows the unselected follow label; 1 and 2 both show the selected cancel label; any
     * other value leaves the button unchanged. Since onClick branches on isSelected, after status
     * 1 or 2 the next tap unfollows and after 0 it follows.
     */
    final void setFollowBtnStatus(int status) {
        switch (status) {
            case 0:
                followButton.setSelected(false);
                followButton.setText("+加关注");
                break;

            case 1:
                followButton.setSelected(true);
                followButton.setText("取消关注");
                break;

            case 2:
                followButton.setSelected(true);
                followButton.setText("取消关注");
                break;

        }
    }

    public void setOnFooterListener(FooterListener footerListener) {
        this.footerListener = footerListener;
    }

    class UserClickListener implements OnClickListener {
        private User user;

        public UserClickListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == avatarView.getId() || v.getId() == nameView.getId()) {
                // Only avatar and name taps require a login; the follow branch below has no login
                // check.
                if (!UserPrefs.isLoggedIn(context)) {
                    CommonUtil.showToast(context, "未登录，不能查看某人信息");
                    return;
                }
                // Tapping your own avatar or name does nothing, as does any such tap while no
                // listener is set.
                if (null != footerListener && null != user && !user.getUser_id().equals(UserPrefs.getUserId(context))) {
                    footerListener.onUserClick(user);
                }
            }

            if (v.getId() == followButton.getId()) {
                // Selected means following as of the last setFollowBtnStatus, so this tap sends
                // the unfollow request.
                if (followButton.isSelected()) {
                    unfollowUser(user);
                } else {
                    followUser(user);
                }
            }
        }
    }

    class ItineraryClickListener implements AdapterView.OnItemClickListener {
        private List<Itinerary> itineraries;

        public ItineraryClickListener(List<Itinerary> itineraries) {
            this.itineraries = itineraries;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Itinerary iti = itineraries.get(position);
            // Tapping the itinerary that is already being shown only shows a toast instead of
            // passing it on.
            if (iti.getItinerary_id().equals(itinerary.getItinerary_id())) {
                CommonUtil.showToast(context, "您点击的活动是本活动");
            } else if (null != footerListener) {
                footerListener.onItineraryClick(iti);
            }
        }
    }

    class RelatedItineraryAdapter extends BaseListAdapter<Itinerary> {
        public RelatedItineraryAdapter(Context context, List<Itinerary> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void bindHolder(ViewHolder viewHolder, Itinerary itinerary) {
            ImageView bgView = (ImageView) viewHolder.getView(R.id.bg_iv);
            String coverUrl = ItineraryImageDao.getCoverUrl(context, itinerary);
            ImageDisplayUtil.displayImage(coverUrl, bgView);
            viewHolder.setText(R.id.title_tv, itinerary.getTitle());
            // The grid reuses the itinerary cell layout but hides its add button.
            viewHolder.setVisible(R.id.add_btn, false);
        }
    }

    public interface FooterListener {
        void onItineraryClick(Itinerary itinerary);

        void onUserClick(User user);
    }
}
