// Stand-in for cocos2d-android's CCScaleBy, written for this project: multiplies its node's scale by a factor over
// its duration.
package org.cocos2d.actions.interval;

public class CCScaleBy extends CCScaleTo {
	private CCScaleBy(float d, float factor) {
		super(d, factor, true);
	}

	public static CCScaleBy action(float d, float factor) {
		return new CCScaleBy(d, factor);
	}
}
