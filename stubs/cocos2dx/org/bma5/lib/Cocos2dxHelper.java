/*
 * Stand-in for cocos2d-x's helper of the viewer's engine (org.bma5.lib), written for this project.
 * purgeCocos2dx ends the engine's Java side: no surface, and its GL thread quits after the work
 * already queued (a later runOnGLThread starts a new one).
 */
package org.bma5.lib;

public class Cocos2dxHelper {
	public static void purgeCocos2dx() {
		Cocos2dxRenderer.isGLSurfaceCreated = false;
		Cocos2dxGLSurfaceView.quitGLThread();
	}
}
