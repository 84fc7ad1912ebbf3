/*
 * Handles the button that confirms clearing the cache. It dismisses the dialog, deletes the app
 * cache directory through FileUtils, then measures that same directory again.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

import com.lorsavia.schedule.util.FileUtils;

class CacheClearListener implements DialogInterface.OnClickListener {
    final MeSettingsFragment fragment;

    CacheClearListener(MeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FileUtils.deleteDirectory(fragment.context.getCacheDir().getAbsolutePath());
        // The size is read after the delete, so the cachesize label shows what is left.
        fragment.cachesize.setText(FileUtils.getFileSizeText(fragment.context.getCacheDir().getAbsolutePath()));
    }
}
