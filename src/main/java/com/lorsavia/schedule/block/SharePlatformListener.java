/*
 * Turns the row tapped in the share dialog into a platform: the row index picks the same entry of
 * ShareBlock.PLATFORMS, whose order matches PLATFORM_NAMES.
 */
package com.lorsavia.schedule.block;

import android.content.DialogInterface;

class SharePlatformListener implements DialogInterface.OnClickListener {
    final ShareBlock block;

    SharePlatformListener(ShareBlock block) {
        this.block = block;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        block.share(ShareBlock.PLATFORMS[which]);
    }
}
