package Bluepin.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

/**
 * Keeps the viewer's screen on while the engine asks for it (KEEP_SCREEN_ON/OFF) or while
 * downloads run (the _FOR_DOWNLOAD pair, counted in DownloadCount). Messages are handled on the
 * main thread, so the engine may send them from any thread.
 */
public class WakeLockManager {

	public static final int KEEP_SCREEN_ON = 0;
	public static final int KEEP_SCREEN_OFF = 1;
	public static final int KEEP_SCREEN_ON_FOR_DOWNLOAD = 2;
	public static final int KEEP_SCREEN_OFF_FOR_DOWNLOAD = 3;

	private static WakeLockManager instance = null;

	private Activity activity;
	private boolean keepScreenOn = false;
	public int DownloadCount = 0;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEEP_SCREEN_ON:
				keepScreenOn = true;
				break;
			case KEEP_SCREEN_OFF:
				keepScreenOn = false;
				break;
			case KEEP_SCREEN_ON_FOR_DOWNLOAD:
				DownloadCount++;
				break;
			case KEEP_SCREEN_OFF_FOR_DOWNLOAD:
				if (DownloadCount > 0)
					DownloadCount--;
				break;
			}
			if (keepScreenOn || DownloadCount > 0)
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	};

	private WakeLockManager(Activity activity) {
		this.activity = activity;
	}

	public static WakeLockManager createinsnace(Activity activity) {
		purgeWakeLockManager();
		instance = new WakeLockManager(activity);
		return instance;
	}

	public static WakeLockManager getinsnace() {
		return instance;
	}

	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public static void purgeWakeLockManager() {
		if (instance != null) {
			instance.handler.removeCallbacksAndMessages(null);
			instance = null;
		}
	}
}
