/*
 * Restores the window when the directory popup closes: the activity window's alpha goes back to
 * 1.0, undoing the 0.3 dimming that ShowDirPopupClickListener applies on open.
 */
package com.lorsavia.schedule.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PictureImageGridFragment fragment;

    PopupDismissListener(PictureImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss()
    {
        WindowManager.LayoutParams lp = fragment.context.getWindow()
                .getAttributes();
        lp.alpha = 1.0f;
        // Changing lp alone does not redraw the window; setAttributes applies the change.
        fragment.context.getWindow().setAttributes(lp);
    }
}
