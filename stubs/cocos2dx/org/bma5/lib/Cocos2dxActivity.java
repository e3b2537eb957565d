/*
 * Stand-in for cocos2d-x's Java side of the viewer's engine (org.bma5.lib), written for this project.
 * The activity base of the viewer: a frame whose first child is the engine's GL view, and
 * runOnGLThread, which runs work on the stand-in's GL thread.
 */
package org.bma5.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	public FrameLayout mainFrame;
	public Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainFrame = new FrameLayout(this);
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		mainFrame.addView(mGLSurfaceView);
	}

	public void runOnGLThread(Runnable runnable) {
		mGLSurfaceView.queueEvent(runnable);
	}
}
