package LORLEVIO.Manager.Type;

import LORLEVIO.Cocos2d_Modify.CCLayer_;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * A layer the finger flicks sideways: PageLayer hands it its touches and it follows the finger's
 * horizontal move from where the touch began.
 */
public class FilickingLayer extends CCLayer_ {

	private float touchX, layerX;

	public void TouchesBegan(MotionEvent event) {
		touchX = toGL(event).x;
		layerX = getPosition().x;
	}

	public void TouchesMoved(MotionEvent event) {
		setPosition(layerX + toGL(event).x - touchX, getPosition().y);
	}

	public void TouchesEnded(MotionEvent event) {
		TouchesMoved(event);
	}

	private static CGPoint toGL(MotionEvent event) {
		return CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
	}
}
