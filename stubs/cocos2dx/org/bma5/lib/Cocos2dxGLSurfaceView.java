/*
 * Stand-in for cocos2d-x's GL view of the viewer's engine (org.bma5.lib), written for this project.
 * No renderer is set, so android's GL thread never starts; queued events run on the stand-in's GL
 * thread (a HandlerThread shared by the engine). When its surface is created the stand-in does what
 * the engine does once a bundle is open: the surface counts as created and the engine's page
 * (1 after the start) is reported started, entered and its transition finished. Nothing is drawn.
 */
package org.bma5.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import java.io.File;

import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Handler sGLThread;
	private boolean pageStarted;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		// GLSurfaceView registers itself too, but not under Robolectric's shadow; holders keep a callback once.
		getHolder().addCallback(this);
	}

	@Override
	public void queueEvent(Runnable r) {
		synchronized (Cocos2dxGLSurfaceView.class) {
			// A quit thread refuses the post; a new one takes it.
			if (sGLThread == null || !sGLThread.post(r)) {
				HandlerThread t = new HandlerThread("GLThread");
				t.start();
				sGLThread = new Handler(t.getLooper());
				sGLThread.post(r);
			}
		}
	}

	static synchronized void quitGLThread() {
		if (sGLThread != null) {
			sGLThread.getLooper().quitSafely();
			sGLThread = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		queueEvent(new Runnable() {
			public void run() {
				Cocos2dxRenderer.isGLSurfaceCreated = true;
				int page = NativeMethod.getCurrentPageNumber();
				// A surface created again (after a pause) does not restart the page.
				if (pageStarted || page < 1)
					return;
				pageStarted = true;
				File dir = new File(NativeMethod.getCurrentPagePath()).getParentFile();
				String[] pages = dir == null ? null : dir.list();
				NDKActivity.startPage(page, pages == null || pages.length == 0 ? 1 : pages.length);
				NDKActivity.onEnter();
				NDKActivity.onEnterTransitionDidFinish();
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	// Nothing renders, so there is no render loop to pause or resume.
	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	public void SetPause() {
	}

	public void SetResume() {
	}
}
