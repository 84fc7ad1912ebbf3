// Stand-in for the Mob SMSSDK (an SMS verification code service that can't be had here): it
// "sends" a random four-digit code to a phone number by keeping it in sentCodes, and checks a
// submitted code against the one kept for that number. Each step is reported to the registered
// handlers through afterEvent as the SDK does: event 2 = code sent, 3 = code checked; result -1 =
// done, 0 = failed, with a Throwable whose message is JSON with a "detail".
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
	/** The code last sent to each phone number, until it is checked right. */
	public static final Map<String, String> sentCodes = new HashMap<String, String>();
	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		// country is ignored and handlers run before this returns; SMSSDK uses the country code
		// and reports later.
		sentCodes.put(phone, String.format("%04d", new Random().nextInt(10000)));
		afterEvent(2, -1, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (code != null && code.equals(sentCodes.get(phone))) {
			sentCodes.remove(phone);
			afterEvent(3, -1, null);
		} else {
			afterEvent(3, 0, new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
		}
	}

	private static void afterEvent(int event, int result, Object data) {
		for (EventHandler handler : new ArrayList<EventHandler>(handlers)) {
			handler.afterEvent(event, result, data);
		}
	}
}
