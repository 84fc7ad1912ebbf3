// Stand-in for the MultipleTheme library's SharedPreferencesMgr: one named SharedPreferences file
// that the app opens at start and reads from anywhere.
package derson.com.multipletheme.colorUi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesMgr {
	private static SharedPreferences prefs;

	public static void init(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
}
