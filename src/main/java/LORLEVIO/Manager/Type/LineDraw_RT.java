/*
 * A touch start stores its point in GL space. Each move draws a segment from the stored point to
 * the new one on the target's canvas, then stores the new point. A move with no stored point draws
 * nothing. The target's bitmap is sized from the director's window when the layer is built.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.Cocos2d_Modify.CCLayer_;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Line drawing on a render target: a drag draws a line into target (a page-sized bitmap, y up);
 * target.clear(r, g, b, a) fills it with one colour (PageLayer.removeLine clears it).
 */
public class LineDraw_RT extends CCLayer_ {

	public RenderTarget target = new RenderTarget();
	private CGPoint last;

	public LineDraw_RT() {
		setIsTouchEnabled(true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		last = toGL(event);
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint point = toGL(event);
		if (last != null)
			target.line(last, point);
		last = point;
		return super.ccTouchesMoved(event);
	}

	private static CGPoint toGL(MotionEvent event) {
		return CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
	}

	public static class RenderTarget {

		public Bitmap bitmap;
		private Canvas canvas;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		RenderTarget() {
			bitmap = Bitmap.createBitmap((int) CCDirector.sharedDirector().winSize().width,
					(int) CCDirector.sharedDirector().winSize().height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			paint.setStrokeWidth(10);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}

		void line(CGPoint from, CGPoint to) {
			// GL y runs up and bitmap rows run down, so y is flipped: with a height of 480, a y of
			// 100 lands on row 380.
			int h = bitmap.getHeight();
			canvas.drawLine(from.x, h - from.y, to.x, h - to.y, paint);
		}

		public void clear(float r, float g, float b, float a) {
			// SRC mode replaces pixels instead of blending them, so a colour with alpha 0 leaves
			// the bitmap fully transparent.
			canvas.drawColor(Color.argb(a, r, g, b), PorterDuff.Mode.SRC);
		}
	}
}
