package LORLEVIO.Manager.Type;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * A stamp: each tap on the page leaves the effect's image centred where it was tapped and plays its
 * sound.
 */
public class StampEffect extends CCLayer_ {

	private BMA_data.effect_class effect;

	private StampEffect(BMA_data.effect_class effect) {
		this.effect = effect;
		setIsTouchEnabled(true);
	}

	public static CCNode add(BMA_data.effect_class effect) {
		return new StampEffect(effect);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		addChild(BMAImgClass.ImgLoad(effect.getPath(effect.getImage()), point.x, point.y, 0.5f, 0.5f));
		ButtonEffect.play(effect);
		return super.ccTouchesEnded(event);
	}
}
