/*
 * Opens a one-to-one chat from a User passed in the launching intent, fetches the message history
 * from the server and shows it in a list, and posts typed replies. initViews works out which side
 * of the conversation is the logged-in user from the first attached message. initData2 then
 * schedules loadHistory, whose callback sorts and labels the messages in showMessages. A
 * successful send calls loadHistory again, so the list is rebuilt from the server's copy instead
 * of being appended to locally.
 */
package com.lorsavia.schedule.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.adapter.MessageAdapter;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.entity.Message;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.AvatarDownloader;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpCallback;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.LoadingView;
import com.lorsavia.schedule.widget.TitleView;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ChatActivity extends BaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chat);
    }

    @ViewInject(R.id.lv_data)
    private ListView messageListView;
    @ViewInject(R.id.title_view)
    private TitleView titleView;

    @ViewInject(R.id.pinglun)
    private EditText commentEdit;
    @ViewInject(R.id.send_btn)
    private Button sendButton;

    @ViewInject(R.id.load_view)
    LoadingView loadingView;

    private User currentUser;
    private String selfId;
    private String otherId;

    @Override
    public void initViews() {
        super.initViews();
        currentUser = (User) getIntent().getSerializableExtra("user");
        // The User extra must carry at least one message, because index 0 is read here and again
        // in loadHistory.
        Message message = currentUser.getMessages().get(0);
        String fromId = message.getFrom_id();
        String toId = message.getTo_id();
        // Example: with stored id 7, a first message from 7 to 9 and one from 9 to 7 both give
        // selfId 7 and otherId 9, so replies go the right way whatever the first message's
        // direction.
        if (UserPrefs.getUserId(activity).equals(fromId)) {
            selfId = fromId;
            otherId = toId;
        } else {
            selfId = toId;
            otherId = fromId;
        }
        titleView.setDelegate(new TitleView.TitleViewDelegate() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onSave() {

            }
        });
    }

    @Override
    public void initData2() {
        super.initData2();
        // Loading waits 100 ms after the data setup, on the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHistory();
            }
        }, 100);
    }

    final void loadHistory() {
        Message message = currentUser.getMessages().get(0);
        // The first message's ids are passed in their stored order, not as selfId and otherId,
        // together with 0 and 100 for the URL builder.
        String params = ApiUrls.getChatListUrl(message.getFrom_id(), message.getTo_id(), 0, 100);
        HttpHelper.request(activity, params, true, new HttpCallback<List<Message>>() {
            @Override
            protected void onSuccess(List<Message> obj) {
                showMessages(obj);
            }
        });
    }

    private void showMessages(List<Message> list) {
        Collections.sort(list, new Comparator<Message>() {
            @Override
            public int compare(Message mes1, Message mes2) {
                // Ordering is by created ascending.
                return mes1.getCreated() < mes2.getCreated() ? -1 : mes1.getCreated() == mes2.getCreated() ? 0 : 1;
            }
        });
        // message type 4: sent by the current user, 1: received
        for (Message m : list) {
            // The stored user id is read again for each message; on a match the avatar path comes
            // from AvatarDownloader, otherwise from the chat partner's avatar on the User extra.
            if (m.getFrom_id().equals(UserPrefs.getUserId(activity))) {
                m.setMsgType(4);
                m.setMsgAvatar(new AvatarDownloader(activity).getAvatarPath());
            } else {
                m.setMsgType(1);
                m.setMsgAvatar(currentUser.getAvatar());
            }
        }
        MessageAdapter adapter = new MessageAdapter(activity, list);
        messageListView.setAdapter(adapter);
        // After the ascending sort the last index holds the newest message, so the list opens
        // scrolled to it.
        messageListView.setSelection(list.size() - 1);
    }

    @Event(value = {R.id.send_btn})
    private void onSendClick(View view) {
        String comment = commentEdit.getText().toString().trim();
        // Input that is blank or only whitespace sends nothing, since trimming leaves it empty.
        if (!TextUtils.isEmpty(comment)) {
            try {
                // If encoding throws, the catch leaves the trimmed raw text in comment, and that
                // text is sent.
                comment = URLEncoder.encode(comment, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommonUtil.hideKeyboard(activity);
            // The field is cleared as soon as the request starts, not when it succeeds.
            commentEdit.setText("");
            String params = ApiUrls.getChatSendUrl(selfId, otherId, comment);
            HttpHelper.request(activity, params, false, new HttpCallback<Object>() {
                @Override
                protected void onSuccess(Object obj) {
                    // The whole history is reloaded so the sent message shows up among the others
                    // in created order.
                    loadHistory();
                }
            });
        }

    }

}
