// Stand-in for cocos2d-android's org.cocos2d.opengl.GLSurfaceView, written for this project: a SurfaceView that is its
// own SurfaceHolder.Callback. There is no GL here: subclasses do their own work in the callbacks.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public GLSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	/** Kept for the callers' sake: with no GL context there is no EGL configuration to choose. */
	public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
