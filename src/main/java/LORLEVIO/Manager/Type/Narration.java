package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.SoundManager;

import android.media.MediaPlayer;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;

/**
 * The page's narrations: add keeps each one (its node is an off-screen placeholder); start, once the
 * page has entered, plays those added one after another and empties the list.
 */
public class Narration {

	private static ArrayList<BMA_data.effect_class> narrations = new ArrayList<BMA_data.effect_class>();

	public static CCNode add(BMA_data.effect_class effect) {
		narrations.add(effect);
		return BMAImgClass.ImgLoad("null.png", -400, -400);
	}

	public static void start() {
		ArrayList<BMA_data.effect_class> list = narrations;
		narrations = new ArrayList<BMA_data.effect_class>();
		play(list, 0);
	}

	private static void play(final ArrayList<BMA_data.effect_class> list, final int i) {
		if (i >= list.size())
			return;
		String path = list.get(i).getPath(list.get(i).getSound());
		if (SoundManager.getinstance().getMediaPlayer(path) == null)
			SoundManager.getinstance().bgm(0, list.get(i).getLoop(), path);
		MediaPlayer player = SoundManager.getinstance().getMediaPlayer(path);
		if (player == null) {
			play(list, i + 1);
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				play(list, i + 1);
			}
		});
		player.seekTo(0);
		player.start();
	}
}
