// Stand-in for cocos2d-android's CGRect, written for this project: an origin and a size.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin = new CGPoint();
	public CGSize size = new CGSize();

	public static CGRect make(float x, float y, float w, float h) {
		CGRect r = new CGRect();
		r.origin = CGPoint.make(x, y);
		r.size = CGSize.make(w, h);
		return r;
	}
}
