package taltemex.cont.kambu_movie_eng;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startOpensPageZeroAndPlaysTheSong() {
		container app = Host.start();
		assertTrue(BmaManager.getInstance().pagelayer_ instanceof PageLayer);
		assertEquals(0, ((PageLayer) BmaManager.getInstance().pagelayer_).PageNum);
		assertNull(BmaPageOption.getinstance().shareSplash.getParent());
		assertTrue(SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3").isPlaying());
		assertFalse(app.isFinishing());
	}
}
