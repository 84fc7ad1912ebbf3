/*
 * Shows a user's message list: initData posts a MessageLoadTask after 1000 ms, and showMessages
 * requests the list for the given user id with a MessageDataCallback bound to this fragment.
 */
package com.lorsavia.schedule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.MessageListView;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;

import org.xutils.view.annotation.ViewInject;

public class UserFragment_Message extends BaseSupportFragment {

    @ViewInject(R.id.message_list)
    MessageListView messageListView;

    public UserFragment_Message() {
        // Gives getArguments a Bundle to return.
        setArguments(new Bundle());
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return View.inflate(aty, R.layout.frag_user_message, null);
    }

    @Override
    protected void initData() {
        super.initData();

        threadHandle.postDelayed(new MessageLoadTask(this),
                1000);
    }

    final void showMessages(String userId) {
        // The reply is handled by MessageDataCallback, not here.
        String url = ApiUrls.getMessageListUrl(userId);

        HttpHelper.request(aty,
                url,
                true,
                new MessageDataCallback(this));
    }
}
