// Stand-in for cocos2d-android's CCSequence, written for this project: runs its actions one after another (the next
// starts in the step the previous ends).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] list;
	private int index;

	private CCSequence(CCFiniteTimeAction[] list) {
		super(0);
		this.list = list;
		for (CCFiniteTimeAction a : list)
			duration += a.getDuration();
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		index = 0;
		if (list.length > 0)
			list[0].start(node);
	}

	@Override
	public void step(float dt) {
		while (index < list.length) {
			list[index].step(dt);
			if (!list[index].isDone())
				return;
			dt = 0;
			if (++index < list.length)
				list[index].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return index >= list.length;
	}
}
