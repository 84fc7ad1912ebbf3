/*
 * Chooses at launch, using AppSetupHelper.isFirstRun, between a guide pager and an animated start
 * image. On a first run, the pager shows the guide images, with a skip button on the middle pages
 * and a start button on the last one; both buttons lead to enterMain. Otherwise a start broadcast
 * is sent, and the end of the start image's animation triggers the same work. Both paths run the
 * same four steps in the same order (save the version code, set default settings, load local data,
 * open a session) before finishToClass opens MainActivity.
 */
package com.lorsavia.schedule.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.util.AppSetupHelper;
import com.lorsavia.schedule.util.BroadcastUtil;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.viewpagerindicator.CirclePageIndicator;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 开始页
 */
public class SplashActivity extends BaseActivity {

	public static String TAG4 = SplashActivity.class.getSimpleName();

	@ViewInject(R.id.pager)
	private ViewPager pager;
	@ViewInject(R.id.indicator)
	private CirclePageIndicator indicator;
	@ViewInject(R.id.start_iv)
	private ImageView startImage;
	@ViewInject(R.id.splash_btn)
	Button splashButton;
	@ViewInject(R.id.skip_btn)
	private Button skipButton;

	/**
	 * Page order follows this array. onPageSelected hardcodes 4 as the last index, so it expects
	 * exactly five images.
	 */
	int[] guideImages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5 };

	private GuidePagerAdapter adapter;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void initViews() {

		if (AppSetupHelper.isFirstRun(activity)) {
			startBackgroundLoad();
		} else {
			BroadcastUtil.sendStartBroadcast(activity);
			onBack();
		}
	}

	/**
	 * Shows the start image, hides the skip button, and defers all setup until the animation ends,
	 * so nothing is saved while it plays.
	 */
	private void onBack() {

		startImage.setVisibility(View.VISIBLE);
		skipButton.setVisibility(View.GONE);

		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.splash_start);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AppSetupHelper.saveVersionCode(activity);
				UserPrefs.initDefaultSettings(activity);
				AppSetupHelper.initLocalData(activity);
				UserPrefs.initSession(activity);
				finishToClass(activity, MainActivity.class);
			}
		});

		startImage.setAnimation(anim);
	}

	private void startBackgroundLoad() {

		final Animation fadein = AnimationUtils.loadAnimation(this, R.anim.fadein);

		indicator.setVisibility(View.VISIBLE);
		pager.setVisibility(View.VISIBLE);

		adapter = new GuidePagerAdapter();
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Example: pages 1 to 3 show skip and hide start. Page 4 hides skip, shows start
				// and fades it in. Page 0 hides skip but leaves the start button's visibility
				// unchanged.
				switch (position) {

				case 0:
					skipButton.setVisibility(View.GONE);
					break;
				case 4:
					skipButton.setVisibility(View.GONE);
					splashButton.setVisibility(View.VISIBLE);
					splashButton.startAnimation(fadein);
					break;
				default:
					skipButton.setVisibility(View.VISIBLE);
					splashButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPX) {
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});

	}

	// events

	@Event(R.id.splash_btn)
	private void onStartClick(View v) {
		enterMain();
	}

	@Event(R.id.skip_btn)
	private void onSkipClick(View v) {
		enterMain();
	}

	private void enterMain() {
		AppSetupHelper.saveVersionCode(activity);
		UserPrefs.initDefaultSettings(activity);
		AppSetupHelper.initLocalData(activity);
		UserPrefs.initSession(activity);
		finishToClass(activity, MainActivity.class);
	}

	/**
	 * 引导页面适配器
	 */
	public class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the ImageView itself, so identity comparison matches a
			// view to its page.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageDisplayUtil.displayImage("drawable://" + guideImages[position], imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view here balances the addView in instantiateItem, so pages the pager
			// drops don't stay in the container.
			container.removeView((View) object);
		}
	}
}
