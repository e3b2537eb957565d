// Stand-in for cocos2d-android's CCSpriteFrame, written for this project: a rectangle of a texture (pixels, y down; the
// offset is not used).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	final CCTexture2D texture;
	final CGRect rect;

	private CCSpriteFrame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		this.texture = texture;
		this.rect = rect;
	}

	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		return new CCSpriteFrame(texture, rect, offset);
	}
}
