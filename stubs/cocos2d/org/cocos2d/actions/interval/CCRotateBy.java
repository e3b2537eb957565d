// Stand-in for cocos2d-android's CCRotateBy, written for this project: turns its node by an angle (degrees, clockwise)
// over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
	private final float angle;
	private float from;

	private CCRotateBy(float d, float angle) {
		super(d);
		this.angle = angle;
	}

	public static CCRotateBy action(float d, float angle) {
		return new CCRotateBy(d, angle);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		from = node.getRotation();
	}

	@Override
	protected void update(float t) {
		target.setRotation(from + angle * t);
	}
}
