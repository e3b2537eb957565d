/*
 * Drives buying, restoring and reviewing from the page's buttons. The outcome is checked in three
 * places: the NotesDbAdapter rows, the button images, and the order in which Google_InApp makes
 * its calls. The recording subclass passes every call on to Google_InApp after noting it, so the
 * purchase logic still runs in full.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.example.com.billing.IabHelper;
import com.example.com.billing.IabResult;
import com.example.com.billing.Purchase;

import IU.BillingClass.Google_InApp;
import LORLEVIO.Manager.BmaManager;
import billing.db.NotesDbAdapter;
import taltemex.cont.kambu_movie_eng.Host;
import taltemex.cont.kambu_movie_eng.R;
import taltemex.cont.kambu_movie_eng.container;

/** Buy, Restore and Review from their buttons, through Google_InApp and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Holds entries in call order, each "prices <result>" or "flow <response>".
	 */
	private final List<String> calls = new ArrayList<>();
	private container app;
	private PageLayer page;

	/** Page 0 with nothing recorded; the container's Google_InApp also notes the price answers and purchase results. */
	@Before
	public void start() {
		IabHelper.reset();
		app = Host.start();
		page = (PageLayer) BmaManager.getInstance().pagelayer_;
		app.m_GIAP = new Google_InApp() {
			@Override
			public void purchaseCall(int result) {
				calls.add("prices " + result);
				super.purchaseCall(result);
			}

			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				calls.add("flow " + result.getResponse());
				super.onIabPurchaseFinished(result, info);
			}
		};
		// Makes page 0 the listener for both roles. The 100 ms idle runs queued work before any
		// test taps.
		app.m_GIAP.set_Google_InApp(page, page, app, false);
		Host.idle(100);
	}

	/** What a test recorded stays out of other tests. */
	@After
	public void forget() {
		IabHelper.reset();
	}

	/**
	 * Without a connection no price query is made either, so calls stays empty and only the
	 * network_check toast shows.
	 */
	@Test
	public void buyWithNoNetworkStartsNoPurchase() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		buy();
		assertEquals(app.getString(R.string.network_check), ShadowToast.getTextOfLatestToast());
		assertTrue(calls.isEmpty());
	}

	/**
	 * With no recorded purchase, the flow answers 1 and nothing unlocks. Rows 5 to 56 stay 1, book
	 * 5 keeps its closed image, and the package button stays visible.
	 */
	@Test
	public void buyLoadsPricesThenThePurchaseFlowAnswersUnpaid() {
		buy();
		assertEquals(List.of("prices 11111", "flow 1"), calls);
		assertSame(app, app.m_GIAP.getM_Activity());
		assertEquals("1".repeat(52), rows(5, 56));
		assertTrue(shows(page.app[4], "Kambu_image/Button/0/close/5.png"));
		assertTrue(page.package_buy.getVisible());
	}

	/**
	 * After recordPurchaseSuccess for book_KEY[1], buying on page 1 answers 0. It sets exactly
	 * rows 9 to 20, page 1's twelve books, to 2 with open images, and leaves page 2's rows 21 to
	 * 32 at 1.
	 */
	@Test
	public void paidPurchaseUnlocksTheLevel() {
		IabHelper.recordPurchaseSuccess(page.book_KEY[1]);
		Host.tap(page.Next);
		page = (PageLayer) BmaManager.getInstance().pagelayer_;
		assertEquals("1".repeat(12), rows(9, 20));
		buy();
		assertEquals(List.of("prices 11111", "flow 0"), calls);
		assertEquals("2".repeat(12), rows(9, 20));
		for (int i = 0; i < 12; i++)
			assertTrue(shows(page.app[i], "Kambu_image/Button/1/open/" + (i + 1) + ".png"));
		assertEquals("1".repeat(12), rows(21, 32));
	}

	/**
	 * With nothing owned, a restore changes no row. Once book_KEY[0] is owned, a restore shows
	 * check_purchase and sets every row from 5 to 56 to 2.
	 */
	@Test
	public void restoreUnlocksOnlyWhatIsOwned() {
		restore();
		assertEquals("1111", rows(5, 8));
		assertTrue(shows(page.app[4], "Kambu_image/Button/0/close/5.png"));
		IabHelper.recordOwned(page.book_KEY[0]);
		// Clears earlier toasts so that the check below sees only what the second restore shows.
		ShadowToast.reset();
		restore();
		assertEquals(app.getString(R.string.check_purchase), ShadowToast.getTextOfLatestToast());
		assertEquals("2222", rows(5, 8));
		assertEquals("2".repeat(48), rows(9, 56));
		for (int i = 4; i < 8; i++)
			assertTrue(shows(page.app[i], "Kambu_image/Button/0/open/" + (i + 1) + ".png"));
	}

	/**
	 * Review opens the app's own store page, sets row 4 to 2, and adds the download button to the
	 * popup.
	 */
	@Test
	public void reviewOpensTheStoreAndOffersTheDownload() {
		Host.tap(page.app[3]);
		Host.tap(page._Review);
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("2", rows(4, 4));
		assertTrue(page.getChildByTag(PageLayer.COCOS2D_POPUP_BUTTON).getChildren().contains(page._DownLoad));
	}

	/** The page's package button, then Buy in its popup. */
	private void buy() {
		Host.tap(page.package_buy);
		Host.tap(page._billing);
	}

	private void restore() {
		Host.tap(page.Restore);
		Host.tap(page._Restore);
	}

	/** The states of the rows with _id from..to, e.g. "1122". */
	private String rows(int from, int to) {
		// Reads by cursor position, so it needs fetchAllNotes to return rows in _id order from 1
		// with no gaps. For example, rows(5, 8) reads positions 4 to 7 and takes each state from
		// the third column.
		NotesDbAdapter db = new NotesDbAdapter(app).open();
		Cursor c = db.fetchAllNotes();
		StringBuilder s = new StringBuilder();
		for (int i = from; i <= to; i++) {
			c.moveToPosition(i - 1);
			s.append(c.getInt(2));
		}
		c.close();
		db.close();
		return s.toString();
	}

	/** True when the item shows the image at path. */
	private static boolean shows(CCMenuItemImage item, String path) {
		// Both bitmaps start as the same blank 120 by 120 square, so only what falls inside it is
		// compared. The sprite is drawn at full alpha, 255.
		Bitmap a = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888), b = a.copy(Bitmap.Config.ARGB_8888, true);
		item.draw(new Canvas(a), new Paint());
		CCSprite.sprite(path).drawImage(new Canvas(b), new Paint(), 255);
		return a.sameAs(b);
	}
}
