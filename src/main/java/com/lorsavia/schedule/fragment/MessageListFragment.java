/*
 * Shows the user's messages fetched from the server, and handles opening a message, friend and
 * trip invitations, and bulk mark-read and delete. init resets the screen to non-edit mode,
 * installs MessageItemClickListener and requests the list; fillList then puts a new MessageAdapter
 * on the list view. Edit mode sets edit and select flags on every message and swaps the item click
 * listener between selecting and opening. Every request is an xUtils GET built from query strings
 * and handed to a callback class that receives this fragment. Page start and end analytics are
 * sent as the fragment resumes, pauses, shows or hides.
 */
package com.lorsavia.schedule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.adapter.MessageAdapter;
import com.lorsavia.schedule.entity.Message;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageListFragment extends Fragment {
    /**
     * Set only by the second constructor; the no-arg constructor leaves it null, yet dialogs and
     * getMessageList use it.
     */
    HomeActivity context;
    private final String TAG = getClass().getSimpleName();
    @ViewInject(R.id.message_list)
    private ListView list;
    /**
     * Not assigned in this file; editList checks it for null or empty, but the cancel, select-all,
     * read-all and delete handlers iterate it directly.
     */
    List<Message> messageList;
    @ViewInject(R.id.message_list_edit)
    TextView edit;
    @ViewInject(R.id.message_list_edit_cancle)
    TextView cancle;
    @ViewInject(R.id.list_edit_buttons)
    RelativeLayout buttons;
    /**
     * Created in fillList; the edit and select handlers call notifyDataSetChanged on it so rows
     * redraw after flags change.
     */
    MessageAdapter ma;
    private boolean isEdit=false;
    /**
     * Tracks which label the select-all button shows, so each press flips between selecting and
     * clearing every message.
     */
    private boolean isSelectedAll = false;
    private View rootView;
    public MessageListFragment(){}
    public MessageListFragment(HomeActivity context) {
        this.context = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_list, container, false);
        // Fills the @ViewInject fields and binds the @OnClick methods; it must come before init,
        // which uses edit, cancle, buttons and list.
        ViewUtils.inject(this, rootView);
        init();
        return rootView;

    }
    /**
     * The mark-read request is sent first for every message; type 1 then opens the friend
     * invitation dialog, type 2 the trip invitation dialog, and any other type is only marked
     * read.
     */
    final void processMessage(Message message){
        setReaded(message);
        if(message.getType()==1){
            addFriend(message);
        }else if(message.getType()==2){
            addItinerary(message);
        }
    }
    @OnClick(R.id.message_list_edit)
    private void editList(View v){
        // Nothing happens when there are no messages or edit mode is already on.
        if(messageList==null||messageList.size()==0||isEdit){

        }else{
            isEdit=true;
            edit.setVisibility(View.GONE);
            cancle.setVisibility(View.VISIBLE);
            buttons.setVisibility(View.VISIBLE);
            // Every message enters edit state unselected, so the adapter redraws all rows with
            // nothing picked.
            for(Message m : messageList){
                m.setEdit(true);
                m.setSelect(false);
            }
            ma.notifyDataSetChanged();
            list.scrollTo(0,0);
            // While editing, item clicks toggle selection instead of opening the message.
            list.setOnItemClickListener(new MessageItemSelectListener(this));
        }
    }
    @OnClick(R.id.message_list_edit_cancle)
    private void editcancleList(View v){
        if(isEdit){
            isEdit=false;
            edit.setVisibility(View.VISIBLE);
            cancle.setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);
            for(Message m : messageList){
                m.setEdit(false);
                m.setSelect(false);
            }
            ma.notifyDataSetChanged();
            list.scrollTo(0,0);
            // Leaving edit mode installs MessageItemOpenListener, while init installs
            // MessageItemClickListener.
            list.setOnItemClickListener(new MessageItemOpenListener(this));
        }
    }

    //处理 好友
    private void addFriend(Message message){
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message.getContent());
        dialog.setTitle("好友邀请");
        dialog.setPositiveButton("同意", new ProcessFriendAcceptListener(this,message));
        dialog.setNegativeButton("拒绝", new ProcessFriendRejectListener(this,message));
        dialog.create().show();
    }
    /**
     * type is sent as the approve parameter; both ids are cast to String from the message params,
     * so a non-String value throws ClassCastException.
     */
    final void processFriend(Message message,int type){
        String friendship_id = (String)message.getParams().get("friendship_id");
        String applicant_id = (String)message.getParams().get("applicant_id");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                ApiConfig.baseUrl+"api/followApplications?friendship_id="+friendship_id+"&applicant_id="+applicant_id+"&approve="+type,
                new OperationResultCallback(this));
    }

 //处理加入行程
 private void addItinerary(Message message){
     ConfirmDialog dialog = new ConfirmDialog(context);
     dialog.setMessage(message.getContent());
     dialog.setTitle("行程邀请");
     // Agree joins the trip through JoinActivityDialogListener; the negative button previews it
     // through ViewTripDialogListener.
     dialog.setPositiveButton("同意", new JoinActivityDialogListener(this,message));
     dialog.setNegativeButton("预览", new ViewTripDialogListener(this,message));
     dialog.create().show();

 }
    //设置选中所有未读消息状态为已读
    @OnClick(R.id.message_list_read_all)
    private void onReadAllClick(View v){
        // Collects only selected messages still unread (status 0) as a comma list with a trailing
        // comma, e.g. ids 5 and 9 give "5,9,".
        String ids="";
        for(Message m : messageList){
            if(m.isSelect()&&m.getStatus()==0){
                ids+=m.getMessage_id()+",";
            }
        }
        // An empty string means nothing selected was unread, so no request is sent.
        if(ids.length()!=0){
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    ApiConfig.baseUrl+"api/messagesSetToRead?message_ids="+ids,
                    new RefreshOnSuccessCallback(this));
        }
    }
    //删除所有选中的消息
    @OnClick(R.id.message_list_del_all)
    private void onDelAllClick(View v){
        // Unlike read-all, every selected message is included whatever its status.
        String ids="";
        for(Message m : messageList){
            if(m.isSelect()){
                ids+=m.getMessage_id()+",";
            }
        }
        if(ids.length()!=0){
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    ApiConfig.baseUrl+"api/messagesRemove?message_ids="+ids,
                    new ReloadCallback(this ));
        }
    }

    @OnClick(R.id.title_left_button)
    private void onClick(View v){
        context.navigateBack(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    // 开始 设置已读消息
    private void setReaded(Message message){

        // Marks one message read; MessageStatusCallback receives the message so the result can be
        // applied to it.
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.GET,
                ApiConfig.baseUrl+"api/messagesSetToRead?message_ids="+message.getMessage_id(),
                new MessageStatusCallback(this,message));

    }
    //点击全选
    @OnClick(R.id.message_list_select_all)
    private void onSelectAllClick(View v){
        // Each press flips the flag and the label and sets every message's select flag to match.
        if(isSelectedAll){
            isSelectedAll=false;
            ((Button)v).setText("全选");
            for(Message m : messageList){
                m.setSelect(false);
            }
            ma.notifyDataSetChanged();
        }else{
            isSelectedAll=true;
            ((Button)v).setText("取消全选");
            for(Message m : messageList){
                m.setSelect(true);
            }
            ma.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again reruns init, leaving edit mode and fetching the list afresh.
        if(!hidden){
            init();
            MobclickAgent.onPageStart(TAG);
        }else{
            MobclickAgent.onPageEnd(TAG);
        }
    }

    final void init(){
        edit.setVisibility(View.VISIBLE);
        cancle.setVisibility(View.GONE);
        buttons.setVisibility(View.GONE);
        isEdit=false;
        list.setOnItemClickListener(new MessageItemClickListener(this));
        getMessageList();
    }

    private void getMessageList(){
        String user_id = UserPrefs.getUserId(context);
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.GET,
                ApiConfig.baseUrl+"api/getMessageList?user_id="+user_id+ CommonUtil.buildTimeParam(),
                new MessageListCallback(this));
    }

    /**
     * Builds a new adapter on each call; the parameter shadows the list view field, hence
     * this.list, and messageList is not set here.
     */
    final void fillList(List<Message> list){
        ma = new MessageAdapter(context,list);
        this.list.setAdapter(ma);

    }
}
