/*
 * Opens the image directory popup below mBottomLy and dims the activity window to alpha 0.3.
 * PopupDismissListener sets the alpha back to 1.0 when the popup closes.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.view.WindowManager;

import com.lorsavia.schedule.R;

class ShowDirPopupClickListener implements View.OnClickListener {
    final PictureImageGridFragment fragment;

    ShowDirPopupClickListener(PictureImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The animation style is set before showAsDropDown, so the opening uses the anim_popup_dir
        // style.
        fragment.mListImageDirPopupWindow
                .setAnimationStyle(R.style.anim_popup_dir);
        fragment.mListImageDirPopupWindow.showAsDropDown(
                fragment.mBottomLy, 0, 0);

        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = fragment.context.getWindow()
                .getAttributes();
        lp.alpha = .3f;
        fragment.context.getWindow().setAttributes(lp);
    }
}
