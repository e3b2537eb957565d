// Stand-in for cocos2d-android's CCMenuItem, written for this project: a centred node that, when activated, calls
// target.<selector>(item) (a method of that name with one parameter, any visibility, found up the class chain).
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	private boolean enabled = true;
	boolean selected;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSelected() {
		return selected;
	}

	/** Calls the selector when the item is enabled and has one (a null selector means no callback). */
	public void activate() {
		if (enabled && target != null && selector != null)
			CCCallFunc.invoke(target, selector, this);
	}
}
