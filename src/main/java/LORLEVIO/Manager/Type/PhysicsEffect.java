package LORLEVIO.Manager.Type;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * A falling body: the effect's image drops from its place to the bottom of the page under gravity
 * and bounces twice, each bounce a quarter of the height before.
 */
public class PhysicsEffect extends CCLayer_ {

	private static final float GRAVITY = 1000;// design pixels per second squared

	public PhysicsEffect(BMA_data.effect_class effect) {
		CCSprite body = BMAImgClass.ImgLoad(effect.getPath(effect.getImage()), effect.getX(), effect.getY());
		addChild(body);

		float h = effect.getY() - body.getContentSize().getHeight();// its bottom above the floor
		if (h <= 0)
			return;
		float t = (float) Math.sqrt(2 * h / GRAVITY);

		// four equal times of a fall from rest cover 1:3:5:7 of the height
		body.runAction(CCSequence.actions(
				CCMoveBy.action(t / 4, CGPoint.ccp(0, -h / 16)),
				CCMoveBy.action(t / 4, CGPoint.ccp(0, -h * 3 / 16)),
				CCMoveBy.action(t / 4, CGPoint.ccp(0, -h * 5 / 16)),
				CCMoveBy.action(t / 4, CGPoint.ccp(0, -h * 7 / 16)),
				CCJumpBy.action(t, CGPoint.zero(), h / 4, 1),
				CCJumpBy.action(t / 2, CGPoint.zero(), h / 16, 1)));
	}
}
