package com.lorsavia.schedule.fragment;

import cn.smssdk.EventHandler;

/**
 * Passes each SMS SDK event to the UI thread as a task holding its result, event code and data.
 */
class SmsEventHandler extends EventHandler{
	
	final MeRegisterFragment fragment;
	
	SmsEventHandler(MeRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void afterEvent(int event, int result, Object data) {	
		// SDK callbacks arrive off the main thread; handle them on the UI thread
		fragment.getActivity().runOnUiThread(new CodeSendResultTask(this, result, event, data));
	}
}
