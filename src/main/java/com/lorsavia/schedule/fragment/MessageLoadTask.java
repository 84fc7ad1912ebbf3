/*
 * Loads UserFragment_Message's messages for the "user_id" in its arguments, which it reads when
 * run.
 */
package com.lorsavia.schedule.fragment;

class MessageLoadTask implements Runnable {
    final UserFragment_Message fragment;

    MessageLoadTask(UserFragment_Message fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showMessages(fragment.getArguments().getString("user_id"));
    }
}
