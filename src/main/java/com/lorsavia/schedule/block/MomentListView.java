/*
 * Shows a pull-to-refresh list of moments, or an empty-state message when there is nothing to
 * show. Each row has the author, the time, an image grid and the praise state, plus an inline
 * block of praise names and comments. setMoments builds a new adapter for each non-empty list and
 * keeps it in momentAdapter, which refresh, updateMoment and getMoment then work on; before the
 * first non-empty call those three do nothing or return null. Each row bind fills the header and
 * praise views, then bindMomentItem fills the praise and comment block, which hosts its own
 * CommentAdapter.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.schedule.Constants;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.LoginActivity;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.util.ViewHolder;
import com.lorsavia.schedule.entity.Comment;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.entity.MomentHelper;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.widget.LoadingView;
import com.lorsavia.schedule.widget.RefreshLoadListView;

import java.util.List;

public class MomentListView extends LinearLayout {
    private Context context;
    private RefreshLoadListView refreshListView;
    private ListView listView;
    private LoadingView loadingView;
    private BaseListAdapter<Moment> momentAdapter;

    /**
     * Holds the callback passed to setOnItemClickListener; it stays null until that method is
     * called.
     */
    OnItemClickListener itemClickListener;

    public interface OnItemClickListener{
        public void onItemClick(int pos);
    }

    public MomentListView(Context context) {
        this(context,null);
    }

    public MomentListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MomentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates the layout into this view, so the lookups below must come after this line; data
        // goes to the list inside the refresh wrapper, not to the wrapper itself.
        LayoutInflater.from(context).inflate(R.layout.block_moment_lv, this);
        refreshListView = (RefreshLoadListView) this.findViewById(R.id.pulltorefresh_view);
        listView = refreshListView.getRefreshableView();
        loadingView = (LoadingView) this.findViewById(R.id.load_view);
    }

    public void setMoments(List<Moment> moments, String tips) {
        // A null or empty list takes the empty-state branch; only a non-empty list replaces the
        // adapter.
        if (moments != null && moments.size() > 0) {
            loadingView.dismiss();
            // A fresh adapter is made on every non-empty call, so rows from an earlier call are
            // dropped once it is set on the list, and momentAdapter always refers to the newest
            // one.
            momentAdapter = new BaseListAdapter<Moment>(context, moments, R.layout.item_moment_lv) {
                @Override
                public void bindHolder(final ViewHolder holder, final Moment item) {
                    String userName = item.getShow_nickname();
                    // Falls back to the account nickname only when the display nickname is exactly
                    // the empty string; a null display nickname is passed on unchanged.
                    userName = "".equals(userName)?item.getUser_nickname():userName;
                    holder.setText(R.id.user_nickname_tv, userName);
                    holder.setText(R.id.moment_from_tv, item.getPosition_name());
                    String headImage = item.getShow_head_image();
                    // Same fallback as the name, applied to the head image; 40 and 40 are the size
                    // arguments given to the holder.
                    headImage = "".equals(headImage)?item.getUser_headimage():headImage;
                    holder.setHeaderImage(R.id.user_head_iv, headImage,40,40);
                    holder.setText(R.id.create_time_tv, DateUtils.formatMomentDate(item.getCreate_date()));
                    // The grid layout is picked from the moment's pic_type through MomentHelper,
                    // and the grid width comes from a fixed constant.
                    holder.setNineGridImages(R.id.iv_ngrid_layout, item.getMomentImages(), MomentHelper.getLayoutType(item.getPic_type()), Constants.MOMENT_NINE_GRID_WIDTH);
                    // An is_praise of 0 shows the not-praised icon and any other value shows the
                    // praised one; both views are set on every bind, so the result does not depend
                    // on what the row showed before.
                    if (item.getIs_praise() == 0) {
                        holder.setVisible(R.id.no_praise_iv,true);
                        holder.setVisible(R.id.praised_iv, false);
                    } else {
                        holder.setVisible(R.id.no_praise_iv,false);
                        holder.setVisible(R.id.praised_iv, true);
                    }
                    // Appending an empty string turns the count into text for setText.
                    holder.setText(R.id.praise_count_tv,item.getPraise_num()+"");
                    // Anonymous moments hide the user title area.
                    holder.setVisible(R.id.user_title_layout, !item.getIs_anonymity());
                    String moment_type = item.getMoment_type();
                    // The getBrand type shows the remaining time, derived by DateUtils from
                    // end_date, in place of the praise layout; every other type, including a null
                    // type, takes the else branch.
                    if ("getBrand".equals(moment_type)) {
                        holder.setVisible(R.id.remain_time_tv,true);
                        holder.setVisible(R.id.no_praise_layout,false);
                        holder.setText(R.id.content_tv, item.getTitle());
                        String endDate = item.getEnd_date();
                        String remainDays = DateUtils.getDefaultDays(endDate);
                        holder.setText(R.id.remain_time_tv, remainDays);
                    } else {
                        holder.setVisible(R.id.remain_time_tv,false);
                        holder.setVisible(R.id.no_praise_layout,true);
                        holder.setText(R.id.content_tv, item.getTitle());
                    }
                    // Runs after the fields above and fills the separate praise and comment area
                    // of the same row.
                    bindMomentItem(holder, item);
                }
            };
            listView.setAdapter(momentAdapter);
        } else {
            // With no moments, a logged-out user sees the tips followed by a login prompt, and
            // tapping the empty view starts the login screen with request code 1; a logged-in user
            // sees only the tips.
            if (!UserPrefs.isLoggedIn(context)) {
                loadingView.showEmpty(tips+",请登录");
                loadingView.setOnEmptyContentListener(new LoadingView.OnEmptyContentListener() {
                    @Override
                    public void onEmptyClick() {
                        LoginActivity.startLoginForResult(context,1);
                    }
                });
            } else {
                loadingView.showEmpty(tips);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
        // Only the callback is stored here; row clicks reach the list through a
        // MomentRowClickListener that is given this view.
        listView.setOnItemClickListener(new MomentRowClickListener(this));
    }

    /**
     * Redraws rows from the current adapter data, for example after a moment object was changed in
     * place; does nothing before setMoments has installed an adapter.
     */
    public void refresh()
    {
        if(momentAdapter != null)
            momentAdapter.notifyDataSetChanged();
    }

    public void updateMoment(int pos,Moment item){
        if(momentAdapter != null)
        {
            List<Moment> moments = momentAdapter.getDatas();
            // Ignores the call when pos is outside 0 to size minus 1, so with 5 moments only
            // positions 0 to 4 replace anything.
            if(moments != null && moments.size()>0 && pos>=0 && pos<moments.size())   {
                moments.set(pos, item);
                momentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null when no adapter has been set yet; otherwise the lookup goes straight to the
     * adapter.
     */
    public Moment getMoment(int pos){
        if(momentAdapter != null)
            return momentAdapter.getItem(pos);
        else
            return null;
    }

    // Shows the praise names and the comment list below a moment
    private void bindMomentItem(final ViewHolder holder, final Moment moment) {
        List<User> praiseUsers = moment.getPraiseUsers();
        List<Comment> comments = moment.getComments();
        // The whole block is shown when at least one of the two lists has an entry, so a moment
        // with praises but no comments still shows it.
        if((praiseUsers!=null && praiseUsers.size() !=0) || (comments!=null && comments.size()!=0)) {
            holder.setVisible(R.id.comment_layout, true);
        } else {
            holder.setVisible(R.id.comment_layout, false);
        }
        if(praiseUsers!=null && praiseUsers.size()>0) {
            StringBuffer stringBuffer = new StringBuffer();
            // The separator is added only between names, so three users A, B and C give A,
            // separator, B, separator, C, with none at the end.
            for(int i=0; i<praiseUsers.size(); i++) {
                stringBuffer.append(praiseUsers.get(i).getNickname());
                if (i < praiseUsers.size() - 1) {
                    stringBuffer.append("、 ");
                }
            }
            holder.setVisible(R.id.praise_tv, true);
            holder.setText(R.id.praise_tv,stringBuffer.toString());
        } else {
            // The text is cleared as well as hidden.
            holder.setVisible(R.id.praise_tv, false);
            holder.setText(R.id.praise_tv, "");
        }
        ListView list = (ListView) holder.getView(R.id.comment_list);
        if(comments != null && comments.size() > 0) {
            list.setVisibility(View.VISIBLE);
            // A new CommentAdapter is built on every bind, holding this moment's comment list.
            list.setAdapter(new CommentAdapter(context, comments, R.layout.item_comment, moment));
        } else {
            // GONE rather than merely hidden, so an empty comment list takes no space.
            list.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the pull-to-refresh and load-more callback to the refresh wrapper.
     */
    public void setOnRefreshLoadListener(RefreshLoadListView.LoadCallback callback){
        refreshListView.setCallback(callback);
    }

    public interface OnRetryListener{
        public void onRetry();
    }

    /**
     * Kept for callers through the getter and setter below.
     */
    OnRetryListener listener;
    public OnRetryListener getOnListener() {
        return listener;
    }

    public void setOnListener(OnRetryListener listener) {
        this.listener = listener;
    }

    /**
     * Renders each comment as one styled line: the commenter name, then optionally a reply marker
     * and the replied-to name, then a colon and the comment text.
     */
    class CommentAdapter extends BaseListAdapter<Comment> {
        private List<Comment> comments;
        private Moment moment;

        public CommentAdapter(Context context, List<Comment> datas, int layoutId, Moment moment) {
            super(context, datas, layoutId);
            this.moment = moment;
            this.comments = datas;
        }

        @Override
        public void bindHolder(final ViewHolder holder, final Comment item) {
            // Nicknames and comment text are HTML-encoded before going into the markup, so they
            // show as plain text under Html.fromHtml.
            String nickNameHtml = "<font color='#2DAAFF'><b>" + TextUtils.htmlEncode(String.valueOf(item.getUser_nickname())) + "</b></font>";
            // The reply part is added only for a non-empty reply nickname; isEmpty also treats
            // null as empty.
            if (!TextUtils.isEmpty(item.getReply_user_nickname())) {
                nickNameHtml += "<font color='#000000'><b>"+"回复"+"</b></font>";
                nickNameHtml += "<font color='#2DAAFF'><b>" + TextUtils.htmlEncode(item.getReply_user_nickname()) + "</b></font>";
            }
            // String.valueOf turns a null comment into the text null, so htmlEncode is never
            // handed null.
            nickNameHtml += "<font color='#000000'><b>"+":"+TextUtils.htmlEncode(String.valueOf(item.getComment()))+"</b></font>";
            TextView commentView = (TextView) holder.getView(R.id.comment_tv);
            // Html.fromHtml turns the font and bold tags into styled spans.
            commentView.setText(Html.fromHtml(nickNameHtml));
            commentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
