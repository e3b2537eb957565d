package LORLEVIO.Cocos2d_Modify;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCSprite;

/**
 * A sprite that keeps its own action; runAction() with no argument runs it again (a touched
 * animation).
 */
public class CCSprite_ extends CCSprite {

	private CCAction action = null;

	public CCSprite_(String path) {
		super(path);
	}

	public void setAction(CCAction action) {
		this.action = action;
	}

	public void runAction() {
		if (action != null)
			runAction(action);
	}
}
