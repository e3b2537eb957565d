// Stand-in for cocos2d-android's CCAnimate, written for this project: shows an animation's frames on its sprite,
// each for the animation's delay.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final List<CCSpriteFrame> frames;

	private CCAnimate(CCAnimation animation) {
		super(animation.getDelay() * animation.frames().size());
		frames = animation.frames();
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation);
	}

	@Override
	protected void update(float t) {
		if (target instanceof CCSprite && !frames.isEmpty())
			((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}
}
