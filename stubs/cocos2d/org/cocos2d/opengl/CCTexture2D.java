// Stand-in for cocos2d-android's CCTexture2D, written for this project: a decoded image (a Bitmap, no GL texture).
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
	private final Bitmap bitmap;

	public CCTexture2D(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
