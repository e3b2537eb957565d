/*
 * Stand-in for cocos2d-x's renderer bridge of the viewer's engine (org.bma5.lib), written for this
 * project. The stand-in draws nothing: a resize has no work to do, and a frame is the native engine's
 * (stubs/bluepin: the frame after finishViewer or purgeWndManager finishes its director).
 */
package org.bma5.lib;

public class Cocos2dxRenderer {
	/** Set on the GL thread when the GL view's surface is created; cleared by pause and purge. */
	public static volatile boolean isGLSurfaceCreated = false;

	public static native void nativeRender();

	public static void resizeInit(int frameWidth, int frameHeight, int viewerWidth, int viewerHeight) {
	}
}
