// Stand-in for cocos2d-android's CCMenu, written for this project: a layer of menu items, touch-enabled from the start.
// A tap (down and up inside the same enabled, visible item, the menu and its parents visible) activates the item; the
// item shows its selected image while the finger is on it.
package org.cocos2d.menus;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	private CCMenuItem pressed;

	public CCMenu() {
		setIsTouchEnabled(true);
	}

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu m = new CCMenu();
		for (CCMenuItem i : items)
			m.addChild(i);
		return m;
	}

	private CCMenuItem itemAt(CGPoint p) {
		List<CCNode> ch = getChildren();
		for (int i = ch.size() - 1; i >= 0; i--) {
			if (!(ch.get(i) instanceof CCMenuItem))
				continue;
			CCMenuItem item = (CCMenuItem) ch.get(i);
			if (!item.getVisible() || !item.isEnabled())
				continue;
			CGPoint q = item.convertToNodeSpace(p);
			CGSize s = item.getContentSize();
			if (q.x >= 0 && q.y >= 0 && q.x <= s.width && q.y <= s.height)
				return item;
		}
		return null;
	}

	/** Director: a touch goes down at p (design space); true when this menu takes it. */
	public boolean touchBegan(CGPoint p) {
		for (CCNode n = this; n != null; n = n.getParent())
			if (!n.getVisible())
				return false;
		pressed = isTouchEnabled() ? itemAt(p) : null;
		if (pressed == null)
			return false;
		pressed.selected = true;
		return true;
	}

	public void touchMoved(CGPoint p) {
		if (pressed != null)
			pressed.selected = itemAt(p) == pressed;
	}

	/** Director: the touch ends at p; a lift (not a cancel) inside the pressed item activates it. */
	public void touchEnded(CGPoint p, boolean lifted) {
		CCMenuItem item = pressed;
		pressed = null;
		if (item == null)
			return;
		item.selected = false;
		if (lifted && itemAt(p) == item)
			item.activate();
	}
}
