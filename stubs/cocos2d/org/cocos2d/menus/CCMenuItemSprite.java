// Stand-in for cocos2d-android's CCMenuItemSprite, written for this project: a menu item showing its normal sprite,
// or its selected sprite while pressed, over the item's rectangle (content size = the normal sprite's). The sprites'
// own frames, opacity and actions count; their positions do not.
package org.cocos2d.menus;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
	private CCSprite normalImage, selectedImage;

	protected CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
		super(target, selector);
		setNormalImage(normal);
		setSelectedImage(selected);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, target, selector);
	}

	public void setNormalImage(CCSprite image) {
		normalImage = image;
		if (image != null)
			setContentSize(image.getContentSize());
	}

	public void setSelectedImage(CCSprite image) {
		selectedImage = image;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		CCSprite img = isSelected() && selectedImage != null ? selectedImage : normalImage;
		if (img != null && img.getVisible())
			img.drawImage(canvas, paint, getOpacity() * img.getOpacity() / 255);
	}

	/** The sprites run their actions (e.g. an animation) with the item. */
	@Override
	public void collectNodes(List<CCNode> out) {
		super.collectNodes(out);
		if (normalImage != null)
			normalImage.collectNodes(out);
		if (selectedImage != null && selectedImage != normalImage)
			selectedImage.collectNodes(out);
	}
}
