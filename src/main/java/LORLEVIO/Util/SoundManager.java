package LORLEVIO.Util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.HashMap;

/**
 * The container's background sounds, one MediaPlayer per asset (or file) path.
 */
public class SoundManager {

	private static SoundManager instance = null;
	private HashMap<String, MediaPlayer> players = new HashMap<String, MediaPlayer>();

	public static SoundManager getinstance() {
		if (instance == null)
			instance = new SoundManager();
		return instance;
	}

	/**
	 * Makes the player of path (an absolute path is a file, any other an asset); it starts at once
	 * when autoPage is not 0. A sound that cannot be opened gives no player.
	 */
	public void bgm(int autoPage, boolean loop, String path) {
		MediaPlayer mp = new MediaPlayer();
		try {
			if (path.startsWith("/"))
				mp.setDataSource(path);
			else {
				AssetFileDescriptor afd = BmaPageOption.getinstance().shareActivity.getAssets().openFd(path);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}
			mp.setLooping(loop);
			mp.prepare();
			if (autoPage != 0)
				mp.start();
		} catch (Exception e) {
			mp.release();
			return;
		}
		MediaPlayer old = players.put(path, mp);
		if (old != null)
			old.release();
	}

	public MediaPlayer getMediaPlayer(String path) {
		return players.get(path);
	}
}
