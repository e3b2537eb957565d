// Stand-in for cocos2d-android's CCAnimation, written for this project: named frames shown delay seconds each.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final float delay;
	private final List<CCSpriteFrame> frames;

	private CCAnimation(String name, float delay, List<CCSpriteFrame> frames) {
		this.delay = delay;
		this.frames = new ArrayList<>(frames);
	}

	public static CCAnimation animation(String name, float delay, List<CCSpriteFrame> frames) {
		return new CCAnimation(name, delay, frames);
	}

	public float getDelay() {
		return delay;
	}

	public List<CCSpriteFrame> frames() {
		return frames;
	}
}
