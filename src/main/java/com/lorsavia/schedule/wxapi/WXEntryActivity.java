/*
 * Inherits all behavior from Umeng's WeChat callback activity and adds nothing of its own.
 */
package com.lorsavia.schedule.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
