package LORLEVIO.Util;

import android.content.Context;

/**
 * Whether the Wi-Fi notice is still to be shown: until 1 is saved.
 */
public class Wifi_Control {

	private static final String PREF = "wifi";

	public static boolean WIFI_IMG_ON(Context ctx) {
		return ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(PREF, 0) != 1;
	}

	public static void Save(int value, Context ctx) {
		ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(PREF, value).commit();
	}
}
