// Stand-in for cocos2d-android's CCGLSurfaceView, written for this project: a plain View that hands its touches to the
// director and draws the running scene (design space 1280x800, y up, stretched over the view) with a Canvas.
package org.cocos2d.opengl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return CCDirector.sharedDirector().onTouch(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene == null)
			return;
		CCDirector d = CCDirector.sharedDirector();
		canvas.save();
		canvas.translate(0, getHeight());
		canvas.scale(getWidth() / d.winSize().width, -getHeight() / d.winSize().height);
		scene.visit(canvas, paint);
		canvas.restore();
	}
}
