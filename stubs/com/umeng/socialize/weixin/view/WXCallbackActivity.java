// Stand-in for the umeng social SDK's WeChat callback screen, which the WeChat app opens after a
// share or sign-in. No WeChat app answers here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
