package LORLEVIO.Util;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Hit tests on the pixels of a sprite's image.
 */
public class GetMachingValue {

	/** true when point (design space) lies on an opaque pixel of the node's texture. */
	public static boolean machCheckAlpha(CCNode node, CGPoint point) {
		if (!(node instanceof CCSprite) || ((CCSprite) node).getTexture() == null)
			return false;
		Bitmap b = ((CCSprite) node).getTexture().getBitmap();
		CGPoint p = node.convertToNodeSpace(point);
		if (!(p.x >= 0 && p.y >= 0 && p.x < b.getWidth() && p.y < b.getHeight()))
			return false;
		return Color.alpha(b.getPixel((int) p.x, b.getHeight() - 1 - (int) p.y)) > 0;
	}
}
