// Stand-in for cocos2d-android's CCLayer, written for this project: a window-sized node that, when touch-enabled,
// gets the view's touches from the director (the MotionEvent as the view had it, in view pixels).
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public CCLayer() {
		relativeAnchorPoint = false;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCLayer node() {
		return new CCLayer();
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/** The four touch handlers answer true when they used the event (the layers below then do not get it). */
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}
