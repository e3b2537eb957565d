// Stand-in for cocos2d-android's CGSize, written for this project: a width and a height in design units.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public static CGSize make(float width, float height) {
		CGSize s = new CGSize();
		s.width = width;
		s.height = height;
		return s;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
