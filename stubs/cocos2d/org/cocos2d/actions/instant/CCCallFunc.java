// Stand-in for cocos2d-android's CCCallFunc, written for this project: an instant action calling target.<selector>()
// (a no-argument method of that name, any visibility, found up the class chain).
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	private final Object receiver;
	private final String selector;
	private boolean done;

	private CCCallFunc(Object receiver, String selector) {
		this.receiver = receiver;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		done = false;
	}

	@Override
	public void step(float dt) {
		if (done)
			return;
		done = true;
		invoke(receiver, selector);
	}

	@Override
	public boolean isDone() {
		return done;
	}

	/** Calls target's method called name that takes args.length parameters (menus pass the item). */
	public static void invoke(Object target, String name, Object... args) {
		for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass())
			for (Method m : k.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					try {
						m.setAccessible(true);
						m.invoke(target, args);
					} catch (InvocationTargetException e) {
						throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					return;
				}
		throw new IllegalArgumentException(target.getClass().getName() + " has no method " + name + " of " + args.length + " parameter(s)");
	}
}
