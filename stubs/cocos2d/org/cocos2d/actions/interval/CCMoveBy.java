// Stand-in for cocos2d-android's CCMoveBy, written for this project: moves its node by a delta over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction {
	private final CGPoint delta;
	private CGPoint from;

	private CCMoveBy(float d, CGPoint delta) {
		super(d);
		this.delta = delta;
	}

	public static CCMoveBy action(float d, CGPoint delta) {
		return new CCMoveBy(d, delta);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		from = node.getPosition();
	}

	@Override
	protected void update(float t) {
		target.setPosition(from.x + delta.x * t, from.y + delta.y * t);
	}
}
