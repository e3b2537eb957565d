// Stand-in for cocos2d-android's CCMenuItemImage, written for this project: a CCMenuItemSprite made from image paths.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
	protected CCMenuItemImage(CCSprite normal, CCSprite selected, Object target, String selector) {
		super(normal, selected, target, selector);
	}

	/** An item of the images at the asset (or file) paths, or null when the normal image is missing. */
	public static CCMenuItemImage item(String normalPath, String selectedPath, Object target, String selector) {
		CCSprite normal = CCSprite.sprite(normalPath);
		if (normal == null)
			return null;
		return new CCMenuItemImage(normal, selectedPath == null ? null : CCSprite.sprite(selectedPath), target, selector);
	}
}
