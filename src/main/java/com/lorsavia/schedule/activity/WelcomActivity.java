/*
 * Splash screen. On a first run it copies the bundled database, runs copySimpleImages, saves the
 * version code and creates a new user; otherwise it upgrades the database. It then starts an
 * AlphaFadeTask thread, creates a WelcomActivityHandler and posts a SplashDelayRunnable to run
 * after 2000 ms. The fade thread calls fadeStep, which lowers alpha and sends the handler one
 * message per step.
 */
package com.lorsavia.schedule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.AppSetupHelper;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;

public class WelcomActivity extends Activity {

	@ViewInject(R.id.loading_img)
	ImageView loadingImage;
	/**
	 * Fade level, lowered by 15 per step: 255 reaches 0 after 17 steps, and the 18th step stops
	 * the fade thread, about 1.8 s in.
	 */
	int alpha = 255;
	/**
	 * Loop flag read by AlphaFadeTask on its own thread; only fadeStep clears it.
	 */
	boolean running = true;
	Handler handler;
	boolean isFirstRun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_activity);
		ViewUtils.inject(this);

		isFirstRun = AppSetupHelper.isFirstRun(this);
		if (isFirstRun) {
			AppSetupHelper.copyDatabase(this);
			AppSetupHelper.copySimpleImages(this);
			AppSetupHelper.saveVersionCode(this);
			
			UserPrefs.createNewUser(this);
		} else {
			DbMigration.upgradeDatabase(getApplicationContext());
		}

		new Thread(new AlphaFadeTask(this)).start();
		handler = new WelcomActivityHandler(this);

		new Handler().postDelayed(new SplashDelayRunnable(this), 2000);
	}

	public void fadeStep() {
		// At alpha 0 the subtraction goes negative, so alpha is pinned at 0 and running is
		// cleared; a message is still sent for that final step.
		if (alpha - 15 >= 0) {
			alpha = alpha - 15;
		} else {
			alpha = 0;
			running = false;
		}

		// No what, arg or object is set on the message here.
		Message message = handler.obtainMessage();
		
		handler.sendMessage(message);
	}
}
