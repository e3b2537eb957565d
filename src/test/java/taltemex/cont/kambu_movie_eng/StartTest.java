/*
 * Tests that start the app through Host.start(), which launches the container and idles 1000 ms,
 * then read the page layer held by BmaManager's instance; the second test starts twice within one
 * test, so its last check sees what the first start left behind.
 */
package taltemex.cont.kambu_movie_eng;

import static org.junit.Assert.*;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import LORLEVIO.Layer.Kids_World_Button;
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

	@Test
	public void pageZeroHoldsItsButtonsAndTheWifiNoticeShowsOnFirstStartOnly() {
		Host.start();
		PageLayer page = (PageLayer) BmaManager.getInstance().pagelayer_;
		int items = 0, kids = 0;
		for (CCNode n : page.getChildren()) {
			if (n instanceof CCMenu)
				items += n.getChildren().size();
			if (n instanceof Kids_World_Button)
				kids += n.getChildren().get(0).getChildren().size();
		}
		// Each CCMenu's children are counted, so 13 is the total across all menus on the page.
		assertEquals(8 + 3 + 1 + 1, items); // content, Help/More Apps/Restore, full package, Next
		assertEquals(1, kids);
		// 255 is full opacity, so the tag-1900 node is fully shown after the first start.
		assertEquals(255, page.getChildByTag(1900).getOpacity());
		Host.start();
		// On the second start, no child tagged 1900 is added to the new page.
		assertNull(BmaManager.getInstance().pagelayer_.getChildByTag(1900));
	}
}
