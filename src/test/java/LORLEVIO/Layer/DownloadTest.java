/*
 * Tests for downloading book 0 from page 0's popup, with a ContentServer used as proxy. They check
 * the files in the page's cache folder, the book's state in the notes database and which popup
 * items show. @Before starts the server and the host and takes the page layer, the zip and the
 * bundle paths as shared fields, and @After stops the server. The row, shows and await helpers
 * read the state, test the popup and poll while running the host queue.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.database.Cursor;
import billing.db.NotesDbAdapter;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.DownloadClass;
import LORLEVIO.Util.DownloadListener;
import LORLEVIO.Util.ProcessingDATA;
import stubs.content.ContentServer;
import taltemex.cont.kambu_movie_eng.Host;

/**
 * Download, cancel, low storage, server error and delete of book 0 on page 0; also a download that goes on when another
 * screen takes the downloader, messages that keep their own result, and a body that ends short.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	ContentServer server;
	PageLayer page;
	File zip, bundle;

	@Before
	public void openPopup() throws Exception {
		// The server becomes the proxy before the host starts, so the downloader's requests reach
		// it.
		server = ContentServer.start().useAsProxy();
		Host.start();
		page = (PageLayer) BmaManager.getInstance().pagelayer_;
		zip = new File(page.Cache_folder + "kkambumov1_eng.zip");
		bundle = new File(page.Cache_folder + "kkambumov1_eng.bundle");
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The book's state is column 2 of the first row for page 0. It is 3 once installed and 2 after
	 * a delete or a failed download.
	 */
	int row() {
		NotesDbAdapter db = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor c = db.GetPage(0);
		c.moveToPosition(0);
		int state = c.getInt(2);
		c.close();
		db.close();
		return state;
	}

	boolean shows(Object item) {
		// An item counts as shown only while the popup is attached to the page and holds the item.
		return page.popup_menu.getParent() == page && page.popup_menu.getChildren().contains(item);
	}

	/**
	 * This helper polls up to 500 times, 10 seconds in all, and runs 20 ms of the host queue each
	 * time so UI updates land.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			Host.idle(20);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void downloadInstallsTheBundle() throws Exception {
		// A delay of 2 slows the body so the gauge can be seen partway. gauge[0] tracks the
		// largest value and gauge[1] the smallest value above zero.
		server.setDelay(2);
		Host.tap(page.app[0]);
		Host.tap(page._DownLoad);
		float[] gauge = { 0, 1 };
		await(() -> {
			float g = page._ProgressBar_gauge.getScaleX();
			gauge[0] = Math.max(gauge[0], g);
			if (g > 0) gauge[1] = Math.min(gauge[1], g);
			return shows(page._Play);
		});
		assertTrue(gauge[0] > 0 && gauge[0] <= 1);
		assertTrue("the gauge moves within the first megabyte", gauge[1] < 0.3f);
		// The movie unpacks at exactly 3 MiB (3 << 20), and the zip is removed after install.
		assertTrue(new File(bundle, "pages/p1/2VIDEO/kkambumov1_eng.mp4").length() == 3 << 20);
		assertFalse(zip.exists());
		assertEquals(3, row());
		assertTrue(shows(page._Delete));
	}

	@Test
	public void aDownloadGoesOnWhenAnotherScreenTakesTheDownloader() throws Exception {
		server.setDelay(2);
		Host.tap(page.app[0]);
		Host.tap(page._DownLoad);
		// Taking the downloader from another screen mid-download must not stop this download from
		// finishing.
		DownloadClass.getInstance();
		await(() -> shows(page._Play));
		assertEquals(3, row());
	}

	@Test
	public void eachMessageKeepsTheResultItWasSentWith() throws Exception {
		Host.tap(page.app[0]);
		List<Integer> results = new ArrayList<>();
		// The listener is replaced before the tap. The test waits until no DownloadClass thread is
		// left, then drops the progress results.
		page.Download.setListner(new DownloadListener() {
			public void ERROR(ProcessingDATA data) { results.add(data.getResult()); }
			public void Downloading(ProcessingDATA data) { results.add(data.getResult()); }
			public void Complete(ProcessingDATA data) { results.add(data.getResult()); }
		});
		Host.tap(page._DownLoad);
		while (Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getName().startsWith("LORLEVIO.Util.DownloadClass")))
			Thread.sleep(20);
		Host.idle(100);
		results.removeIf(r -> r == ProcessingDATA.DOWNLOADING);
		assertEquals(Arrays.asList(ProcessingDATA.DOWNLOAD_COMPLETE, ProcessingDATA.INSTALL_COMPLETE), results);
	}

	@Test
	public void aBodyThatEndsShortIsNoInstall() throws Exception {
		// The body is cut at 3 MiB. Neither the zip nor the movie may remain, and the state stays
		// 2.
		server.cutAt(3 << 20);
		Host.tap(page.app[0]);
		Host.tap(page._DownLoad);
		await(() -> !page.isDownloading);
		// The download button's x is back at 656, the same value the cancel and error tests check.
		assertEquals(656, page._DownLoad.getPosition().x, 0);
		assertFalse(zip.exists() || new File(bundle, "pages/p1/2VIDEO/kkambumov1_eng.mp4").exists());
		assertEquals(2, row());
	}

	@Test
	public void theSameButtonCancels() throws Exception {
		server.setDelay(20);
		Host.tap(page.app[0]);
		Host.tap(page._DownLoad);
		// The second tap must come after bytes reach the zip, so it acts as a cancel, not a start.
		await(() -> zip.length() > 0);
		Host.tap(page._DownLoad);
		await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("LORLEVIO.Util.DownloadClass")));
		assertFalse(page.isDownloading || zip.exists());
		assertEquals(656, page._DownLoad.getPosition().x, 0);
		assertTrue(shows(page._DownLoad));
	}

	@Test
	public void lowStorageStartsNothing() {
		// With 1 GiB free, the tap shows the toast and starts no download, so the progress bar
		// stays at 0.
		Host.freeSpace(1L << 30);
		Host.tap(page.app[0]);
		Host.tap(page._DownLoad);
		assertEquals("저장 공간이 부족합니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isDownloading);
		assertEquals(0, page._ProgressBar.getScaleX(), 0);
	}

	@Test
	public void aRefusedNameEndsInError() throws Exception {
		server.refuse("kkambumov1_eng");
		Host.tap(page.app[0]);
		Host.tap(page._DownLoad);
		await(() -> !page.isDownloading);
		assertEquals(656, page._DownLoad.getPosition().x, 0);
		assertEquals(0, page._ProgressBar.getScaleX(), 0);
		assertTrue(shows(page._DownLoad));
	}

	@Test
	public void deleteRemovesTheBundleAfterConfirm() throws Exception {
		File movie = new File(bundle, "pages/p1/2VIDEO/kkambumov1_eng.mp4");
		movie.getParentFile().mkdirs();
		movie.createNewFile();
		NotesDbAdapter db = new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();
		// Row 1 is set to state 3 so the popup offers delete for the bundle made above.
		db.updateNote(1, 3);
		db.close();
		Host.tap(page.app[0]);
		Host.tap(page._Delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		// The bundle is still present 100 ms after confirming and gone after a further second, so
		// the removal runs later.
		assertTrue(bundle.exists());
		Host.idle(1000);
		assertFalse(bundle.exists());
		assertEquals(2, row());
		assertTrue(shows(page._DownLoad));
	}
}
