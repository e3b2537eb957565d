package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

/**
 * A still sprite: the effect's image at its place.
 */
public class BMA_Sprite {

	public static CCNode add(BMA_data.effect_class effect) {
		return BMAImgClass.ImgLoad(effect.getPath(effect.getImage()), effect.getX(), effect.getY());
	}
}
