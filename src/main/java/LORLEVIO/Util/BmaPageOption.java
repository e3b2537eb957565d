package LORLEVIO.Util;

import Bluepin.lib.Splash;

import android.app.Activity;

/**
 * What the container's parts share: its activity, its splash and the page on show.
 */
public class BmaPageOption {

	private static BmaPageOption instance = null;

	public Activity shareActivity = null;
	public Splash shareSplash = null;

	public static int PageNumber = 0;

	public static BmaPageOption getinstance() {
		if (instance == null)
			instance = new BmaPageOption();
		return instance;
	}

	/** The folder of page n's effect files, in the container's files. */
	public static String getPage(int n) {
		return getinstance().shareActivity.getFilesDir() + "/pages/p" + n + "/";
	}
}
