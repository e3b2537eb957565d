// Stand-in for cocos2d-android's CCScaleTo, written for this project: scales its node to a scale over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
	private final float scale;
	private final boolean by;
	private float fromX, fromY, toX, toY;

	CCScaleTo(float d, float scale, boolean by) {
		super(d);
		this.scale = scale;
		this.by = by;
	}

	public static CCScaleTo action(float d, float scale) {
		return new CCScaleTo(d, scale, false);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		fromX = node.getScaleX();
		fromY = node.getScaleY();
		toX = by ? fromX * scale : scale;
		toY = by ? fromY * scale : scale;
	}

	@Override
	protected void update(float t) {
		target.setScaleX(fromX + (toX - fromX) * t);
		target.setScaleY(fromY + (toY - fromY) * t);
	}
}
