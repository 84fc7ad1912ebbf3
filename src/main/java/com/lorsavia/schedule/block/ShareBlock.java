package com.lorsavia.schedule.block;

import android.app.Activity;
import android.app.AlertDialog;

import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.entity.Itinerary;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shares the itinerary's link: the platform is chosen from a list, the umeng social service posts
 * the invitation with the link.
 */
public class ShareBlock {
    /**
     * Kept in the same order as PLATFORMS: the picked row's index is used to look up the platform.
     */
    static final String[] PLATFORM_NAMES = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博"};
    static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    private final Activity activity;
    private Itinerary itinerary;

    public ShareBlock(Activity activity) {
        this.activity = activity;
    }

    public void setItinerary(Itinerary itinerary) {
        this.itinerary = itinerary;
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(PLATFORM_NAMES, new SharePlatformListener(this)).show();
    }

    void share(SHARE_MEDIA platform) {
        // setItinerary must be called before a share. The link opens the trip page for the
        // itinerary's id.
        String link = ApiConfig.baseUrl + "tripItem/showTrip?itinerary_id=" + itinerary.getItinerary_id();
        UMSocialService socialService = UMServiceFactory.getUMSocialService("com.lorsavia.schedule");
        // Without this, media set by an earlier share on the shared service would go out again.
        socialService.setShareMedia(null); // the service is shared: no media of an earlier share
        socialService.setShareContent("邀请你加入轻松游【" + itinerary.getTitle() + "】" + link);
        // No listener is given, so the outcome of the post is not reported back here.
        socialService.postShare(activity, platform, null);
    }
}
