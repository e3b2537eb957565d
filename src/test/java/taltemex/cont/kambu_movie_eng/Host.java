package taltemex.cont.kambu_movie_eng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import LORLEVIO.Manager.BmaManager;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in tests: starts the app as the launcher does, taps the screen, lets time pass. */
public class Host {
	/** Every media file lasts this long for the host's MediaPlayer. */
	public static final int MEDIA_MS = 5000;

	/** The lifecycle of the container start() launched. */
	public static ActivityController<container> controller;

	/** start -> the Intent it sends -> container, with page 0 entered. */
	public static container start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
		freeSpace(8L << 30);
		Activity launcher = Robolectric.buildActivity(start.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		controller = Robolectric.buildActivity(container.class, next).setup();
		idle(1000);
		return controller.get();
	}

	/** The free space StatFs reports for every path. */
	public static void freeSpace(long bytes) {
		ShadowStatFs.reset();
		for (String path : new String[] { "/", android.os.Environment.getExternalStorageDirectory().getPath(),
				android.os.Environment.getDataDirectory().getPath() })
			ShadowStatFs.registerStats(path, (int) (bytes / 4096) + 1, (int) (bytes / 4096), (int) (bytes / 4096));
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A tap on the engine's view at a design point (1280x800, y up). */
	public static void tap(float x, float y) {
		View gl = BmaManager.frame.getChildAt(0);
		float vx = x * gl.getWidth() / 1280f, vy = (800 - y) * gl.getHeight() / 800f;
		long t = SystemClock.uptimeMillis();
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
		idle(100);
	}

	/** A tap on the middle of a node as it stands on the screen. */
	public static void tap(CCNode node) {
		CGPoint p = center(node);
		tap(p.x, p.y);
	}

	/** Where the middle of a node stands in design space. */
	public static CGPoint center(CCNode node) {
		CGPoint o = node.convertToNodeSpace(CGPoint.make(0, 0));
		CGPoint ex = node.convertToNodeSpace(CGPoint.make(1, 0));
		CGPoint ey = node.convertToNodeSpace(CGPoint.make(0, 1));
		Matrix toNode = new Matrix(), toWorld = new Matrix();
		toNode.setValues(new float[] { ex.x - o.x, ey.x - o.x, o.x, ex.y - o.y, ey.y - o.y, o.y, 0, 0, 1 });
		toNode.invert(toWorld);
		float[] pt = { node.getContentSize().width / 2, node.getContentSize().height / 2 };
		toWorld.mapPoints(pt);
		return CGPoint.make(pt[0], pt[1]);
	}
}
