/*
 * Shows the add-friend screen and routes each of its taps. Searching and adding from contacts
 * switch HomeActivity to another fragment by tag, while the two invite entries post the same fixed
 * text and link either to a WeChat chat or to WeChat Moments through one social service.
 * onCreateView registers the WeChat handlers with the social SDK and binds the @OnClick methods
 * through ViewUtils.inject, so both happen before any share tap can reach the service. Every
 * navigation and share uses the HomeActivity given to the constructor; the no-argument constructor
 * leaves it unset.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 添加好友：搜索用户、从通讯录添加，或邀请微信好友和朋友圈。
 */
@SuppressLint("ValidFragment")
public class FriendAddFragment extends Fragment {

	/**
	 * The invite text. Both share handlers append shareUrl directly after it, so the shared body
	 * ends with the link.
	 */
	private static final String shareText = "行程共享好工具，与日历结合更便利，快和我一起使用【旅行日历】吧。";
	private static final String shareUrl = "http://www.sharecal.example/propagandaPage";

	/**
	 * One service per fragment, looked up by the package name string. Each share tap replaces its
	 * share media before posting, so the two invite kinds never mix their content.
	 */
	private UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.lorsavia.schedule");

	HomeActivity context;

	public FriendAddFragment() {
	}

	public FriendAddFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.friend_add, container, false);
		ViewUtils.inject(this, rootView);
		// Two handlers are registered with the same app id and secret: this one for a chat share,
		// and the next one, with setToCircle(true), for Moments.
		new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET").addToSocialSDK();
		UMWXHandler circleHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
		return rootView;
	}

	@OnClick(R.id.friend_search_layout)
	private void onSearchClick(View view) {
		context.showFragment(HomeActivity.friendSearchTag);
	}

	@OnClick(R.id.friend_add_from_contant)
	private void onContactClick(View view) {
		context.showFragment(HomeActivity.contactTag);
	}

	@OnClick(R.id.friend_add_from_weixin)
	private void onWeixinClick(View view) {
		WeiXinShareContent content = new WeiXinShareContent();
		// The body is the text followed by the link, and the link is also set as the target URL of
		// the share.
		content.setShareContent(shareText + shareUrl);
		content.setTargetUrl(shareUrl);
		socialService.setShareMedia(content);
		// The post goes out from the host activity, and its outcome is reported to
		// FriendAddShareCallback, which is given this fragment.
		socialService.postShare(context, SHARE_MEDIA.WEIXIN, new FriendAddShareCallback(this));
	}

	@OnClick(R.id.friend_add_from_pengyouquan)
	private void onCircleClick(View view) {
		CircleShareContent content = new CircleShareContent();
		content.setShareContent(shareText + shareUrl);
		content.setTargetUrl(shareUrl);
		socialService.setShareMedia(content);
		// Same content as the chat share, but sent to WEIXIN_CIRCLE, with the outcome going to
		// FriendAddShareListener.
		socialService.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, new FriendAddShareListener(this));
	}

	@OnClick(R.id.back_btn)
	private void onBackClick(View view) {
		// Back passes this screen's own tag, friendAddTag.
		context.navigateBack(HomeActivity.friendAddTag);
	}
}
