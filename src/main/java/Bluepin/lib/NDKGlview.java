package Bluepin.lib;

import org.bma5.lib.Cocos2dxGLSurfaceView;

/**
 * Holds the engine's GL view of the running viewer.
 */
public class NDKGlview {

	private Cocos2dxGLSurfaceView mGLView = null;

	public void setGLview(Cocos2dxGLSurfaceView view) {
		mGLView = view;
	}

	public Cocos2dxGLSurfaceView getGLview() {
		return mGLView;
	}
}
