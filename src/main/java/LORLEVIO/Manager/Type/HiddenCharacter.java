/*
 * The constructor places the effect's sprite fully transparent and turns touches on;
 * ccTouchesEnded converts the lift point to GL space and tests it against the sprite's pixels with
 * GetMachingValue.machCheckAlpha. On the first hit it fades the sprite in over half a second and
 * plays the effect's sound through ButtonEffect.play.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.GetMachingValue;

import android.view.MotionEvent;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * A hidden character: the effect's image at its place, unseen until a tap on its opaque pixels
 * fades it in and plays its sound.
 */
public class HiddenCharacter extends CCLayer_ {

	private BMA_data.effect_class effect;
	private CCSprite character;
	/**
	 * Set by the first hit, so later taps neither fade the sprite again nor replay the sound.
	 */
	private boolean found = false;

	private HiddenCharacter(BMA_data.effect_class effect) {
		this.effect = effect;
		character = BMAImgClass.ImgLoad(effect.getPath(effect.getImage()), effect.getX(), effect.getY());
		character.setOpacity(0);
		addChild(character);
		setIsTouchEnabled(true);
	}

	public static CCNode add(BMA_data.effect_class effect) {
		return new HiddenCharacter(effect);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		if (!found && GetMachingValue.machCheckAlpha(character, point)) {
			found = true;
			character.runAction(CCFadeIn.action(0.5f));
			ButtonEffect.play(effect);
		}
		return super.ccTouchesEnded(event);
	}
}
