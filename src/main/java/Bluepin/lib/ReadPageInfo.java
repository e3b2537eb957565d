package Bluepin.lib;

import android.os.SystemClock;

/**
 * Keeps which page is being read and for how long: pageStart opens a page, pageStop closes it and
 * logs the time spent on it.
 */
public class ReadPageInfo {

	private static ReadPageInfo singleton = null;

	public int page = 0;
	public int totalPage = 0;
	public long startTime = -1;
	public long readTime = 0;

	public static ReadPageInfo getInstanse() {
		if (singleton == null) {
			singleton = new ReadPageInfo();
		}
		return singleton;
	}

	public static void ReadPageInfoNull() {
		singleton = null;
	}

	public void pageStart(int page, int total) {
		this.page = page;
		this.totalPage = total;
		startTime = SystemClock.elapsedRealtime();
	}

	/**
	 * A stop without a started page does nothing.
	 */
	public void pageStop() {
		if (startTime < 0)
			return;
		readTime = SystemClock.elapsedRealtime() - startTime;
		startTime = -1;
		FileWriteRead.Log("d", "ReadPageInfo", "page " + page + "/" + totalPage + " read " + readTime + " ms");
	}
}
