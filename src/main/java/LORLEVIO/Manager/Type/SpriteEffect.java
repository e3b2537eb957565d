/*
 * RockingImage moves the loaded sprite's anchor to its centre and shifts the sprite by half its
 * size, so the image keeps its place.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * Sprite effects. RockingImage: the effect's image at its place, rocking to either side forever.
 */
public class SpriteEffect {

	public static CCNode RockingImage(BMA_data.effect_class effect) {
		CCSprite sprite = BMAImgClass.ImgLoad(effect.getPath(effect.getImage()), effect.getX(), effect.getY());
		sprite.setAnchorPoint(0.5f, 0.5f);// rocks about its centre
		// A 100 by 60 image at X 200, Y 500 gets its centre at 250, 470.
		sprite.setPosition(effect.getX() + sprite.getContentSize().getWidth() / 2,
				effect.getY() - sprite.getContentSize().getHeight() / 2);
		// Each 2-second cycle turns 5, then -10, then 5 degrees, so it ends upright.
		sprite.runAction(CCRepeatForever.action(CCSequence.actions(CCRotateBy.action(0.5f, 5),
				CCRotateBy.action(1.0f, -10), CCRotateBy.action(0.5f, 5))));
		return sprite;
	}
}
