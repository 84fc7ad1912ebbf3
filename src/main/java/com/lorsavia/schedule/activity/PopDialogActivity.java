/*
 * Shown over an itinerary, the activity reads the itinerary details from the launch extras,
 * registers QQ, Qzone, WeChat and WeChat moments handlers with the Umeng social SDK, and shows
 * either the full button set or, for a cached itinerary, only the exit and fenxiang buttons. Each
 * action button closes the activity with a result code. The fenxiang button instead starts a sync
 * and reveals the share row. Each share button there posts the itinerary's showTrip link and an
 * image through the one socialService.
 */
package com.lorsavia.schedule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.dao.ItineraryImageDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryImage;
import com.lorsavia.schedule.fragment.ItineraryShowFragment;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Action menu shown over an itinerary. It reports the chosen row to its caller as the result code
 * that HomeActivity acts on: 1 edit, 2 apply to the calendar, 3 delete, 4 share with friends, 6
 * leave a joined itinerary, 5 log in first. Sharing to other apps happens here directly.
 */
public class PopDialogActivity extends Activity {
	@ViewInject(R.id.participant_layout)
	LinearLayout participantLayout;
	@ViewInject(R.id.my_layout)
	LinearLayout myLayout;
	@ViewInject(R.id.share_layout)
	LinearLayout shareLayout;
	/**
	 * Extras of the launching intent; onCreate reads from them with no null check, so the caller
	 * has to start this activity with extras attached.
	 */
	private Bundle intentExtras;
	@ViewInject(R.id.exit_itinerary_btn)
	LinearLayout exitItineraryButton;
	@ViewInject(R.id.edit_itinerary_btn)
	LinearLayout editItineraryButton;
	@ViewInject(R.id.gongxiang_itinerary_btn)
	LinearLayout gongxiangItineraryButton;
	@ViewInject(R.id.fenxiang_itinerary_btn)
	LinearLayout fenxiangItineraryButton;
	@ViewInject(R.id.apply_itinerary_btn)
	LinearLayout applyItineraryButton;
	@ViewInject(R.id.delete_itinerary_btn)
	LinearLayout deleteItineraryButton;
	/**
	 * Taken from the itinerary_id extra; every share handler appends it to the share link and uses
	 * it to look up the share image.
	 */
	String itineraryId;
	/**
	 * Taken from the itinerary_name extra and placed between 【 and 】 in the invitation text of the
	 * Sina, QQ, Qzone and WeChat shares.
	 */
	String itineraryName;
	/**
	 * Title of the QQ, Qzone, WeChat and moments shares; the moments share also uses it as its
	 * entire text.
	 */
	private String shareTitle = "我编制了一个行程";
	private ItineraryShowFragment itineraryShowFragment;
	/**
	 * One Umeng social service keyed by the package name; each share handler replaces its content
	 * or media just before calling postShare, so the last handler's setup is what gets posted.
	 */
	private UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.lorsavia.schedule");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pop);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		intentExtras = intent.getExtras();
		String cacheUser = intentExtras.getString("tag");
		// getBoolean gives false when the extra is missing, which selects the full button set.
		boolean isCacheShow = intentExtras.getBoolean("isCacheShow");
		String itineraryUser = intentExtras.getString("user_id");
		itineraryId = intentExtras.getString("itinerary_id");
		itineraryName = intentExtras.getString("itinerary_name");
		/* 获取用户配置 */
		SharedPreferences prefs = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Registers handlers for QQ and Qzone, then for WeChat chat and, through
		// setToCircle(true), WeChat moments, so postShare can reach SHARE_MEDIA.QQ, QZONE, WEIXIN
		// and WEIXIN_CIRCLE; this runs again on every onCreate.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();
		UMWXHandler wchatHandler = new UMWXHandler(this, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wchatHandler.setToCircle(true);
		wchatHandler.addToSocialSDK();

		// Cached case: all six buttons are hidden, then exit and fenxiang come back, leaving two.
		// Otherwise all six are shown and exit is then hidden, leaving five.
		if (isCacheShow) {
			hideItineraryButtons();
			exitItineraryButton.setVisibility(View.VISIBLE);
			fenxiangItineraryButton.setVisibility(View.VISIBLE);
		} else {
			showItineraryButtons();
			exitItineraryButton.setVisibility(View.GONE);
		}
	}

	private void hideItineraryButtons() {
		exitItineraryButton.setVisibility(View.GONE);
		editItineraryButton.setVisibility(View.GONE);
		gongxiangItineraryButton.setVisibility(View.GONE);
		fenxiangItineraryButton.setVisibility(View.GONE);
		applyItineraryButton.setVisibility(View.GONE);
		deleteItineraryButton.setVisibility(View.GONE);
	}

	private void showItineraryButtons() {
		exitItineraryButton.setVisibility(View.VISIBLE);
		editItineraryButton.setVisibility(View.VISIBLE);
		gongxiangItineraryButton.setVisibility(View.VISIBLE);
		fenxiangItineraryButton.setVisibility(View.VISIBLE);
		applyItineraryButton.setVisibility(View.VISIBLE);
		deleteItineraryButton.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.exit_itinerary_btn)
	private void onExitClick(View view) {
		// Code 6 returns the launching intent as data, so the caller gets back the extras it sent.
		setResult(6, getIntent());
		finish();
	}

	@OnClick(R.id.apply_itinerary_btn)
	private void onApplyClick(View view) {
		// When not logged in, code 5 is set instead of 2; neither code carries a data intent.
		boolean isLoggedIn = UserPrefs.isLoggedIn(this);
		if (isLoggedIn) {
			setResult(2);
		} else {
			setResult(5);
		}
		finish();
	}

	@OnClick(R.id.edit_itinerary_btn)
	private void onEditClick(View view) {
		// Edit and delete send their code with no data intent, unlike exit and gongxiang.
		setResult(1);
		finish();
	}

	@OnClick(R.id.delete_itinerary_btn)
	private void onDeleteClick(View view) {
		setResult(3);
		finish();
	}

	@OnClick(R.id.gongxiang_itinerary_btn)
	private void onGongxiangClick(View view) {
		// When logged in, a sync is started before closing and code 4 carries the launching intent
		// back; otherwise code 5 is set and no sync runs.
		boolean isLoggedIn = UserPrefs.isLoggedIn(this);
		if (isLoggedIn) {
			new SyncManager(this).startSync();
			setResult(4, getIntent());
		} else {
			setResult(5);
		}
		finish();
	}

	@OnClick(R.id.fenxiang_itinerary_btn)
	private void onFenxiangClick(View view) {

		// Starts a SyncManager with the true flag and shows the share row while the dialog stays
		// open; only the WeChat and moments listeners close it later.
		new SyncManager(this, true).startSync();

		shareLayout.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.weibo_share)
	private void onSinaShareClick(View view) {
		// The link is ApiConfig.baseUrl directly followed by the showTrip path and the id, so
		// baseUrl needs its own trailing slash; the same link is built in each share handler.
		String shareUrl = ApiConfig.baseUrl
				+ "tripItem/showTrip?itinerary_id=" + itineraryId;

		// Sina gets plain text with the link at its end, and the image is set separately as share
		// media.
		socialService.setShareContent("邀请你加入轻松游【" + itineraryName + "】"
				+ shareUrl);
		Itinerary itinerary = new Itinerary();
		itinerary.setItinerary_id(itineraryId);
		ItineraryImage photo = ItineraryImageDao.findImageByItinerary(this,
				itinerary);
		UMImage umImage = null;
		// Falls back to the bundled icon_share drawable when no image record exists or its URL is
		// empty, otherwise it loads the image from its URL string; the other four share handlers
		// use the same rule.
		if (photo == null || TextUtils.isEmpty(photo.getUrl())) {
			umImage = new UMImage(this, R.drawable.icon_share);
		} else {
			umImage = new UMImage(this, photo.getUrl());
		}
		socialService.setShareMedia(umImage);
		// Posted with no listener, so no toast or result follows a Sina share.
		socialService.postShare(this, SHARE_MEDIA.SINA, null);
	}

	@OnClick(R.id.qq_share)
	private void onQqShareClick(View view) {
		QQShareContent qqShareContent = new QQShareContent();
		String shareUrl = ApiConfig.baseUrl
				+ "tripItem/showTrip?itinerary_id=" + itineraryId;

		qqShareContent.setTitle(shareTitle);
		Itinerary itinerary = new Itinerary();
		itinerary.setItinerary_id(itineraryId);
		ItineraryImage photo = ItineraryImageDao.findImageByItinerary(this,
				itinerary);
		UMImage umImage = null;
		if (photo == null || TextUtils.isEmpty(photo.getUrl())) {
			umImage = new UMImage(this, R.drawable.icon_share);
		} else {
			umImage = new UMImage(this, photo.getUrl());
		}
		qqShareContent.setShareImage(umImage);

		qqShareContent.setTargetUrl(shareUrl);
		qqShareContent.setShareContent("邀请你加入轻松游【" + itineraryName + "】"
				+ shareUrl);
		// For QQ, Qzone, WeChat and moments a single content object carrying the title, text,
		// target link and image is passed to setShareMedia.
		socialService.setShareMedia(qqShareContent);

		// QqShareListener only shows toasts, so the dialog stays open after a QQ share.
		socialService.postShare(this, SHARE_MEDIA.QQ, new QqShareListener(this));
	}

	@OnClick(R.id.qzone_share)
	private void onQzoneShareClick(View view) {

		String shareUrl = ApiConfig.baseUrl
				+ "tripItem/showTrip?itinerary_id=" + itineraryId;

		Itinerary itinerary = new Itinerary();
		itinerary.setItinerary_id(itineraryId);
		ItineraryImage photo = ItineraryImageDao.findImageByItinerary(this,
				itinerary);
		UMImage umImage = null;
		if (photo == null || TextUtils.isEmpty(photo.getUrl())) {
			umImage = new UMImage(this, R.drawable.icon_share);
		} else {
			umImage = new UMImage(this, photo.getUrl());
		}

		QZoneShareContent content = new QZoneShareContent();
		content.setShareContent("邀请你加入轻松游【" + itineraryName + "】" + shareUrl);
		content.setTargetUrl(shareUrl);
		content.setTitle(shareTitle);
		content.setShareImage(umImage);
		socialService.setShareMedia(content);

		// QzoneShareListener also leaves the dialog open once the share completes.
		socialService.postShare(this, SHARE_MEDIA.QZONE,
				new QzoneShareListener(this));
	}

	@OnClick(R.id.weixin_share)
	private void onWeixinShareClick(View view) {
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		String shareUrl = ApiConfig.baseUrl
				+ "tripItem/showTrip?itinerary_id=" + itineraryId;

		weiXinShareContent.setShareContent("邀请你加入轻松游【" + itineraryName + "】"
				+ shareUrl);
		weiXinShareContent.setTitle(shareTitle);
		weiXinShareContent.setTargetUrl(shareUrl);

		Itinerary itinerary = new Itinerary();
		itinerary.setItinerary_id(itineraryId);
		ItineraryImage photo = ItineraryImageDao.findImageByItinerary(this,
				itinerary);
		UMImage umImage = null;
		if (photo == null || TextUtils.isEmpty(photo.getUrl())) {
			umImage = new UMImage(this, R.drawable.icon_share);
		} else {
			umImage = new UMImage(this, photo.getUrl());
		}
		weiXinShareContent.setShareImage(umImage);
		socialService.setShareMedia(weiXinShareContent);
		// WeixinShareListener finishes the dialog with result 5 once the share completes, whatever
		// the outcome.
		socialService.postShare(this, SHARE_MEDIA.WEIXIN,
				new WeixinShareListener(this));
	}

	@OnClick(R.id.pengyouquan_share)
	private void onWeixinCircleShareClick(View view) {
		CircleShareContent circleMedia = new CircleShareContent();
		String shareUrl = ApiConfig.baseUrl
				+ "tripItem/showTrip?itinerary_id=" + itineraryId;

		// The moments text is just shareTitle, without the itinerary name or link; the link goes
		// in only as the target URL.
		circleMedia.setShareContent(shareTitle);
		circleMedia.setTitle(shareTitle);
		Itinerary itinerary = new Itinerary();
		itinerary.setItinerary_id(itineraryId);
		ItineraryImage photo = ItineraryImageDao.findImageByItinerary(this,
				itinerary);
		UMImage localImage = null;
		if (photo == null || TextUtils.isEmpty(photo.getUrl())) {
			localImage = new UMImage(this, R.drawable.icon_share);
		} else {
			localImage = new UMImage(this, photo.getUrl());
		}
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl(shareUrl);
		socialService.setShareMedia(circleMedia);

		// WeixinCircleShareListener finishes the dialog with result 8 after any outcome.
		socialService.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE,
				new WeixinCircleShareListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the dialog without a result, so the caller
		// sees RESULT_CANCELED.
		finish();
		return true;
	}
}
