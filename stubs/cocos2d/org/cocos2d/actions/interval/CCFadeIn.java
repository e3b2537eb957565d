// Stand-in for cocos2d-android's CCFadeIn, written for this project: opacity 0 to 255 over its duration.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
	private CCFadeIn(float d) {
		super(d);
	}

	public static CCFadeIn action(float d) {
		return new CCFadeIn(d);
	}

	@Override
	protected void update(float t) {
		target.setOpacity(Math.round(255 * t));
	}
}
