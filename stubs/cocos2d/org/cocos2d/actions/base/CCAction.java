// Stand-in for cocos2d-android's CCAction, written for this project: something a node runs; the director's loop
// steps it by elapsed seconds until it is done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	/** (Re)starts the action on node. */
	public void start(CCNode node) {
		target = node;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();
}
