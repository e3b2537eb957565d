package LORLEVIO.GraphicUtil;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Cocos2d_Modify.CCSprite_;
import LORLEVIO.Parser.BMA_data;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * A frame animation: a layer around one CCSprite_ showing the effect's image at its place. Its action
 * shows the effect's frames and then the image again; PageLayer runs it when the image is touched.
 */
public class Animation extends CCLayer_ {

	public static CCNode add(BMA_data.effect_class effect) {
		CCSprite_ sprite = new CCSprite_(effect.getPath(effect.getImage()));
		sprite.setAnchorPoint(0, 1);
		sprite.setPosition(effect.getX(), effect.getY());

		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		for (String name : effect.getFrames())
			frames.add(frame(effect.getPath(name)));
		frames.add(frame(effect.getPath(effect.getImage())));
		sprite.setAction(CCAnimate.action(CCAnimation.animation("Animation", 0.1f, frames)));

		Animation layer = new Animation();
		layer.addChild(sprite);
		return layer;
	}

	private static CCSpriteFrame frame(String path) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(path);
		return CCSpriteFrame.frame(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()),
				CGPoint.make(0, 0));
	}
}
