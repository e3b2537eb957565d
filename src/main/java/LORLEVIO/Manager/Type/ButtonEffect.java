package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.SoundManager;

import android.media.MediaPlayer;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;

/**
 * A button effect: the effect's image as a menu button at its place; a tap plays its sound.
 */
public class ButtonEffect {

	private BMA_data.effect_class effect;

	private ButtonEffect(BMA_data.effect_class effect) {
		this.effect = effect;
	}

	public static CCNode add(BMA_data.effect_class effect) {
		CCMenu menu = CCMenu.menu(BMAImgClass.itemLoad(effect.getPath(effect.getImage()),
				effect.getX(), effect.getY(), new ButtonEffect(effect), "button_Callback"));
		menu.setPosition(0, 0);
		return menu;
	}

	public void button_Callback(Object sender) {
		play(effect);
	}

	/** Plays an effect's sound from its start (nothing when it has none). */
	static void play(BMA_data.effect_class effect) {
		if (effect.getSound() == null || effect.getSound().length() == 0)
			return;
		String path = effect.getPath(effect.getSound());
		MediaPlayer player = SoundManager.getinstance().getMediaPlayer(path);
		if (player == null) {
			SoundManager.getinstance().bgm(1, effect.getLoop(), path);
		} else {
			player.seekTo(0);
			player.start();
		}
	}
}
