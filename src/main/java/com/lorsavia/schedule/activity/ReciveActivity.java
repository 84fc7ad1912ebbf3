/*
 * Trampoline activity that starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, copies across any
 * extras of the launching intent, and finishes at once, so it never stays on screen.
 */
package com.lorsavia.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

public class ReciveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		// With CLEAR_TOP, if a HomeActivity is already in the task, the activities above it are
		// closed.
		int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
		intent.setFlags(flag);
		// Copies the extras of the launching intent, if it has any.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}
	
	private void logExtras() {
		// Logs each extra as key:value under an empty tag; getString yields null for any extra
		// that is not a String.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Set<String> keys = extras.keySet();
			for (String key : keys) {
				Log.i("", key+":"+extras.getString(key));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	
}
