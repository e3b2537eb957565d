// Stand-in for cocos2d-android's CCFiniteTimeAction, written for this project: an action that lasts duration seconds.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;

	public float getDuration() {
		return duration;
	}
}
