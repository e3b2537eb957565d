/*
 * Checks page turning, the popup a book button opens, the back key and the consecutive-play
 * toggle. Buttons are compared by pixels: look draws a node into a bitmap of its content size, and
 * shows compares that with a sprite of the expected image. NotesDbAdapter rows set up each book's
 * state or are read back to check it.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import LORLEVIO.Manager.BmaManager;
import billing.db.NotesDbAdapter;
import taltemex.cont.kambu_movie_eng.Host;
import taltemex.cont.kambu_movie_eng.container;

@RunWith(RobolectricTestRunner.class)
public class PageNavigationTest {
	static PageLayer page() {
		return (PageLayer) BmaManager.getInstance().pagelayer_;
	}

	/**
	 * Bitmap.createBitmap throws for a zero width or height, so the node needs a content size.
	 */
	static Bitmap look(CCNode n) {
		Bitmap b = Bitmap.createBitmap((int) n.getContentSize().width, (int) n.getContentSize().height, Bitmap.Config.ARGB_8888);
		n.draw(new Canvas(b), new Paint());
		return b;
	}

	/** The item shows the image at path. */
	static boolean shows(CCNode item, String path) {
		return look(item).sameAs(look(CCSprite.sprite(path)));
	}

	/**
	 * Returns null when the page has no popup button menu, as after the popup is closed.
	 */
	static List<CCNode> popupButtons() {
		CCNode menu = page().getChildByTag(PageLayer.COCOS2D_POPUP_BUTTON);
		return menu == null ? null : menu.getChildren();
	}

	/**
	 * Setting rows 21 to 32 to 2 makes page 2's twelve buttons use their open images, while pages
	 * 1, 3 and 4 show closed ones. Next goes 1, 2, 3, 4 and then wraps to 0, where the loop stops
	 * before checking buttons. Four more Nexts reach page 4, and Prev walks back 3, 2, 1, 0.
	 */
	@Test
	public void nextAndPrevWalkThePagesWhoseButtonsFollowTheirRows() {
		container app = Host.start();
		NotesDbAdapter db = new NotesDbAdapter(app).open();
		for (int row = 21; row <= 32; row++) // page 2's books, as a purchase leaves them
			db.updateNote(row, 2);
		db.close();
		for (int n : new int[] { 1, 2, 3, 4, 0 }) {
			Host.tap(page().Next);
			assertEquals(n, page().PageNum);
			if (n == 0)
				break;
			String state = n == 2 ? "open" : "close";
			for (int i = 0; i < 12; i++)
				assertTrue(shows(page().app[i], "Kambu_image/Button/" + n + "/" + state + "/" + (i + 1) + ".png"));
		}
		for (int n = 0; n < 4; n++)
			Host.tap(page().Next);
		for (int n : new int[] { 3, 2, 1, 0 }) {
			Host.tap(page().Prev);
			assertEquals(n, page().PageNum);
		}
	}

	/**
	 * Each book's popup offers the buttons of its row's state: a download with progress bar for
	 * the first book, Play and Delete for the installed second, Review for the fourth, and only
	 * close for the locked fifth. Closing removes both the popup and its button menu.
	 */
	@Test
	public void contentPopupShowsTheButtonsOfItsState() {
		container app = Host.start();
		NotesDbAdapter db = new NotesDbAdapter(app).open();
		db.updateNote(2, 3); // book 2 installed
		db.close();
		PageLayer p = page();
		Host.tap(p.app[0]);
		assertEquals(Arrays.asList(p._DownLoad, p._ProgressBar_gauge, p._ProgressBar, p._close_popup), popupButtons());
		Host.tap(p._close_popup);
		assertNull(p.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertNull(popupButtons());
		Host.tap(p.app[1]);
		assertEquals(Arrays.asList(p._Play, p._Delete, p._close_popup), popupButtons());
		Host.tap(p._close_popup);
		Host.tap(p.app[3]);
		assertEquals(Arrays.asList(p._Review, p._close_popup), popupButtons());
		Host.tap(p._close_popup);
		Host.tap(p.app[4]); // a locked game
		assertEquals(Arrays.asList(p._close_popup), popupButtons());
		assertNotNull(p.getChildByTag(PageLayer.COCOS2D_POPUP));
	}

	/**
	 * Each back press undoes one level: first the popup, then page 1 back to page 0. Only on page
	 * 0 does it finish the app.
	 */
	@Test
	public void backClosesThePopupThenLeavesThePageThenTheApp() {
		container app = Host.start();
		Host.tap(page().Next);
		Host.tap(page().app[0]);
		assertNotNull(page().getChildByTag(PageLayer.COCOS2D_POPUP));
		app.onBackPressed();
		assertNull(page().getChildByTag(PageLayer.COCOS2D_POPUP));
		assertEquals(1, page().PageNum);
		app.onBackPressed();
		assertEquals(0, page().PageNum);
		assertFalse(app.isFinishing());
		app.onBackPressed();
		assertTrue(app.isFinishing());
	}

	/**
	 * Each tap flips both the image and the third column of the auto-play row. The first tap shows
	 * the on image and stores 2; the second shows the off image and stores 1.
	 */
	@Test
	public void consecutivePlayToggleFlipsItsImageAndTheAutoPlayRow() {
		container app = Host.start();
		Host.tap(page().Next);
		CCNode toggle = page().ConsecutivelyPlay;
		NotesDbAdapter db = new NotesDbAdapter(app).open();
		for (int state : new int[] { 2, 1 }) {
			Host.tap(toggle);
			assertTrue(shows(toggle, state == 2 ? "Kambu_image/Button/1/event_play_on_!233@495#.png"
					: "Kambu_image/Button/1/event_play_off_!230@495#.png"));
			Cursor c = db.GetAutoPlay();
			c.moveToFirst();
			assertEquals(state, c.getInt(2));
			c.close();
		}
		db.close();
	}
}
