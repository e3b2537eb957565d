/*
 * Each move ends by calling nextStep again through CCCallFunc, so the one call from the
 * constructor keeps the sprite moving with no outside driver. step counts the segments already
 * walked on the current curve.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Parser.BMA_data;

import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * The effect's image flying along random cubic Bezier curves over the page, one after another
 * forever; each curve starts where the last ended and is walked in SEGMENTS straight moves.
 */
public class RandomBezier extends CCLayer_ {

	private static final int SEGMENTS = 20;
	private static final float CURVE_TIME = 4;// seconds per curve

	private CCSprite sprite;
	private Random random = new Random();
	private CGPoint[] curve = new CGPoint[4];
	/**
	 * Starting at SEGMENTS makes the first nextStep draw a new curve.
	 */
	private int step = SEGMENTS;

	public RandomBezier(BMA_data.effect_class effect) {
		sprite = BMAImgClass.ImgLoad(effect.getPath(effect.getImage()), effect.getX(), effect.getY());
		addChild(sprite);
		nextStep();
	}

	public void nextStep() {
		if (step == SEGMENTS) {
			CGSize size = CCDirector.sharedDirector().winSize();
			// The new curve starts at the sprite's current position, so the path joins the old
			// curve's end without a jump.
			curve[0] = CGPoint.ccp(sprite.getPosition().x, sprite.getPosition().y);
			for (int i = 1; i < 4; i++)
				curve[i] = CGPoint.ccp(random.nextFloat() * size.width, random.nextFloat() * size.height);
			step = 0;
		}
		CGPoint from = point((float) step / SEGMENTS);
		// With step 0 this moves from point(0) to point(0.05); after the 20th move step equals
		// SEGMENTS and the next call draws a new curve.
		CGPoint to = point((float) ++step / SEGMENTS);
		// Each of the 20 moves lasts 4 / 20 = 0.2 seconds.
		sprite.runAction(CCSequence.actions(
				CCMoveBy.action(CURVE_TIME / SEGMENTS, CGPoint.ccp(to.x - from.x, to.y - from.y)),
				CCCallFunc.action(this, "nextStep")));
	}

	private CGPoint point(float t) {
		float u = 1 - t;
		// The four weights sum to 1; at t = 0 only a is 1, so point(0) is curve[0].
		float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
		return CGPoint.ccp(a * curve[0].x + b * curve[1].x + c * curve[2].x + d * curve[3].x,
				a * curve[0].y + b * curve[1].y + c * curve[2].y + d * curve[3].y);
	}
}
