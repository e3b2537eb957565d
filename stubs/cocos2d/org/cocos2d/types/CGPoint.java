// Stand-in for cocos2d-android's CGPoint, written for this project: a point in the 1280x800 design space (y up).
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public CGPoint() {
	}

	public CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint make(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint zero() {
		return new CGPoint();
	}
}
