// Stand-in for cocos2d-android's CCSpriteFrameCache, written for this project: frames kept by name.
package org.cocos2d.nodes;

import java.util.HashMap;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	private final HashMap<String, CCSpriteFrame> frames = new HashMap<>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	public synchronized void removeAllSpriteFrames() {
		frames.clear();
	}
}
