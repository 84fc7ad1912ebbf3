/*
 * Handler that ends image loading: any message dismisses the fragment's progress dialog, then
 * calls data2View and then initListDirPopupWindw. The message content is never read.
 */
package com.lorsavia.schedule.fragment;

import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {
    final PictureImageGridFragment fragment;

    ImageLoadHandler(PictureImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        fragment.mProgressDialog.dismiss();
        fragment.data2View();
        fragment.initListDirPopupWindw();
    }
}
