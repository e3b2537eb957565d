// Stand-in for cocos2d-android's CCSprite, written for this project: a node showing a frame of a texture; its content
// size is the frame's (the whole bitmap's) size, its anchor the centre.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCSpriteFrame frame;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public CCSprite(CCTexture2D texture) {
		this();
		if (texture != null)
			setDisplayFrame(CCSpriteFrame.frame(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()), CGPoint.zero()));
	}

	/** A sprite of the asset (or file) at path; with no such image it has no texture and shows nothing. */
	public CCSprite(String path) {
		this(CCTextureCache.sharedTextureCache().addImage(path));
	}

	/** A sprite of the asset (or file) at path, or null when there is no such image. */
	public static CCSprite sprite(String path) {
		CCTexture2D t = CCTextureCache.sharedTextureCache().addImage(path);
		return t == null ? null : new CCSprite(t);
	}

	public static CCSprite sprite(CCTexture2D texture) {
		return new CCSprite(texture);
	}

	public CCTexture2D getTexture() {
		return frame == null ? null : frame.texture;
	}

	public void setDisplayFrame(CCSpriteFrame f) {
		frame = f;
		setContentSize(CGSize.make(f.rect.size.width, f.rect.size.height));
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		drawImage(canvas, paint, getOpacity());
	}

	/** Draws the frame over (0,0)-(width,height) of the current (y up) space with the given alpha. */
	public void drawImage(Canvas canvas, Paint paint, int alpha) {
		if (frame == null)
			return;
		CGRect r = frame.rect;
		float w = r.size.width, h = r.size.height;
		paint.setAlpha(alpha);
		canvas.save();
		canvas.translate(0, h);
		canvas.scale(1, -1);
		canvas.drawBitmap(frame.texture.getBitmap(), new Rect((int) r.origin.x, (int) r.origin.y, (int) (r.origin.x + w),
				(int) (r.origin.y + h)), new RectF(0, 0, w, h), paint);
		canvas.restore();
	}
}
