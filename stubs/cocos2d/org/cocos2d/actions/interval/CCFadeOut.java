// Stand-in for cocos2d-android's CCFadeOut, written for this project: opacity 255 to 0 over its duration.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
	private CCFadeOut(float d) {
		super(d);
	}

	public static CCFadeOut action(float d) {
		return new CCFadeOut(d);
	}

	@Override
	protected void update(float t) {
		target.setOpacity(Math.round(255 * (1 - t)));
	}
}
