// Stand-in for cocos2d-android's CCJumpBy, written for this project: moves its node by a delta in a number of
// parabolic jumps of a height over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCIntervalAction {
	private final CGPoint delta;
	private final float height;
	private final int jumps;
	private CGPoint from;

	private CCJumpBy(float d, CGPoint delta, float height, int jumps) {
		super(d);
		this.delta = delta;
		this.height = height;
		this.jumps = jumps;
	}

	public static CCJumpBy action(float d, CGPoint delta, float height, int jumps) {
		return new CCJumpBy(d, delta, height, jumps);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		from = node.getPosition();
	}

	@Override
	protected void update(float t) {
		float f = t * jumps % 1f;
		float hop = t >= 1 ? 0 : height * 4 * f * (1 - f);
		target.setPosition(from.x + delta.x * t, from.y + delta.y * t + hop);
	}
}
