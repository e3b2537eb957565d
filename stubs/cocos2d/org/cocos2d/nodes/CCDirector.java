// Stand-in for cocos2d-android's CCDirector, written for this project: runs one scene in a 1280x800 design space
// (y up) over the attached view. Its loop, a main-looper Handler about every 16 ms while a scene runs and it is not
// paused, steps the running scene's actions by the elapsed uptime and redraws the view. Touches from the view go
// first to the menus (a menu that takes the touch keeps it to the end), then to the touch-enabled layers, deepest and
// last-added first, until one answers true.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final float WIDTH = 1280, HEIGHT = 800;
	private static final CCDirector shared = new CCDirector();
	private Handler handler;
	private final Runnable tick = this::tick;
	private View view;
	private Activity activity;
	private CCScene running;
	private CCMenu touchMenu;
	private boolean paused;
	private long last;

	public static CCDirector sharedDirector() {
		return shared;
	}

	public boolean attachInView(View v) {
		view = v;
		Context c = v.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		activity = c instanceof Activity ? (Activity) c : null;
		return true;
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		return CGSize.make(WIDTH, HEIGHT);
	}

	/** A point in view pixels (y down) as a design-space point (y up). */
	public CGPoint convertToGL(CGPoint p) {
		float w = view == null || view.getWidth() == 0 ? WIDTH : view.getWidth();
		float h = view == null || view.getHeight() == 0 ? HEIGHT : view.getHeight();
		return CGPoint.make(p.x * WIDTH / w, HEIGHT - p.y * HEIGHT / h);
	}

	public CCScene getRunningScene() {
		return running;
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	/** The old scene exits and is cleaned up; the new one enters and finishes its (instant) transition. */
	public void replaceScene(CCScene scene) {
		CCScene old = running;
		running = scene;
		touchMenu = null;
		if (old != null && old != scene) {
			old.onExit();
			old.cleanup();
		}
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
		start();
	}

	public void pause() {
		paused = true;
		handler().removeCallbacks(tick);
	}

	public void resume() {
		paused = false;
		start();
	}

	public void end() {
		CCScene old = running;
		running = null;
		handler().removeCallbacks(tick);
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
		view = null;
		activity = null;
	}

	private void start() {
		last = SystemClock.uptimeMillis();
		post();
	}

	private Handler handler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		return handler;
	}

	private void post() {
		handler().removeCallbacks(tick);
		if (running != null && !paused)
			handler().postDelayed(tick, 16);
	}

	private void tick() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - last) / 1000f;
		last = now;
		if (running == null || paused)
			return;
		List<CCNode> nodes = new ArrayList<>();
		running.collectNodes(nodes);
		for (CCNode n : nodes)
			n.stepActions(dt);
		if (view != null)
			view.invalidate();
		post();
	}

	/** Called by the view with its touch events; true while a scene runs. */
	public boolean onTouch(MotionEvent e) {
		if (running == null)
			return false;
		int a = e.getActionMasked();
		CGPoint p = convertToGL(CGPoint.make(e.getX(), e.getY()));
		List<CCNode> nodes = new ArrayList<>();
		running.collectNodes(nodes);
		Collections.reverse(nodes);
		if (a == MotionEvent.ACTION_DOWN) {
			touchMenu = null;
			for (CCNode n : nodes)
				if (n instanceof CCMenu && ((CCMenu) n).touchBegan(p)) {
					touchMenu = (CCMenu) n;
					return true;
				}
		} else if (touchMenu != null) {
			CCMenu m = touchMenu;
			if (a == MotionEvent.ACTION_MOVE)
				m.touchMoved(p);
			else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
				touchMenu = null;
				m.touchEnded(p, a == MotionEvent.ACTION_UP);
			}
			return true;
		}
		for (CCNode n : nodes) {
			if (!(n instanceof CCLayer) || n instanceof CCMenu || !((CCLayer) n).isTouchEnabled())
				continue;
			CCLayer l = (CCLayer) n;
			boolean done = a == MotionEvent.ACTION_DOWN ? l.ccTouchesBegan(e)
					: a == MotionEvent.ACTION_MOVE ? l.ccTouchesMoved(e)
					: a == MotionEvent.ACTION_UP ? l.ccTouchesEnded(e)
					: a == MotionEvent.ACTION_CANCEL && l.ccTouchesCancelled(e);
			if (done)
				break;
		}
		return true;
	}
}
