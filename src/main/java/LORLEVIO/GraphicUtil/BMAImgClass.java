package LORLEVIO.GraphicUtil;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

/**
 * Sprites and menu items from image paths (assets, or files for absolute paths). A missing image
 * gives null. Positions are the top-left corner (anchor 0,1) unless an anchor is given, as the
 * "!x@y#" image names place them.
 */
public class BMAImgClass {

	public static CCSprite ImgLoad(String path, float x, float y) {
		return ImgLoad(path, x, y, 0, 1);
	}

	public static CCSprite ImgLoad(String path, float x, float y, float anchorX, float anchorY) {
		CCSprite sprite = path == null ? null : CCSprite.sprite(path);
		if (sprite != null) {
			sprite.setAnchorPoint(anchorX, anchorY);
			sprite.setPosition(x, y);
		}
		return sprite;
	}

	public static CCSprite ImgLoad_Anchor_Start(String path, float x, float y) {
		return ImgLoad(path, x, y, 0, 0);
	}

	public static CCMenuItemImage itemLoad(String img, float x, float y, Object target, String selector) {
		return itemLoad(img, img, x, y, target, selector);
	}

	/** A null selector makes an item with no callback. */
	public static CCMenuItemImage itemLoad(String img, String pressed, float x, float y, Object target, String selector) {
		CCMenuItemImage item = CCMenuItemImage.item(img, pressed, target, selector);
		if (item != null) {
			item.setAnchorPoint(0, 1);
			item.setPosition(x, y);
		}
		return item;
	}
}
