// Stand-in for the umeng push SDK's registrar: the device never registers with a push server, so
// it has no registration id (the empty string, as before a registration).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
