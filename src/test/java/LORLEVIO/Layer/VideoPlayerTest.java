/*
 * Plays installed movies through the page's Play button. It checks the VideoView_K in
 * BmaManager.frame, its MediaPlayer, the player window's bar, and the files on disk. While a movie
 * plays, it sits in its folder as decrypt.mp4 and its own name is gone. assertBackOnPage checks
 * that leaving puts it back and removes decrypt.mp4. MediaPlayer timing comes from Robolectric's
 * shadow, and Host.idle moves the looper clock.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import billing.db.NotesDbAdapter;
import LORLEVIO.Manager.BmaManager;
import taltemex.cont.kambu_movie_eng.Host;
import taltemex.cont.kambu_movie_eng.VideoView_K;
import taltemex.cont.kambu_movie_eng.container;

/** The movie player from an installed movie's Play button. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	container app;
	PageLayer page;

	@Before
	public void start() {
		app = Host.start();
		page = (PageLayer) BmaManager.getInstance().pagelayer_;
	}

	/** What a finished download of a book leaves: its row installed (3) and its bundle with the movie. */
	File install(int book, String name) throws IOException {
		NotesDbAdapter db = new NotesDbAdapter(app).open();
		// Rows are numbered from 1, so book 0 is row 1.
		db.updateNote(book + 1, 3);
		db.close();
		File mp4 = new File(page.Cache_folder + name + ".bundle/pages/p1/2VIDEO/" + name + ".mp4");
		mp4.getParentFile().mkdirs();
		mp4.createNewFile();
		return mp4;
	}

	/** Play on book j of the page; the host then creates the player's surface. */
	VideoView_K play(int j) {
		Host.tap(page.app[j]);
		Host.tap(page._Play);
		return surface(player(), true);
	}

	/** The host creates (or destroys) the player's surface. */
	static VideoView_K surface(VideoView_K v, boolean created) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(v).getFakeSurfaceHolder();
		// Iterates a copy of the callback list, so a callback that adds or removes callbacks
		// cannot break the loop. surfaceChanged follows only a creation, with the view's size.
		for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks()))
			if (created)
				c.surfaceCreated(holder);
			else
				c.surfaceDestroyed(holder);
		if (created)
			holder.emitSurfaceChanged(holder.getRequestedFormat(), v.getWidth(), v.getHeight());
		Host.idle(10);
		return v;
	}

	static VideoView_K player() {
		for (int i = 0; i < BmaManager.frame.getChildCount(); i++)
			if (BmaManager.frame.getChildAt(i) instanceof VideoView_K)
				return (VideoView_K) BmaManager.frame.getChildAt(i);
		return null;
	}

	/** The player window's seek bar (tag 4000). */
	static CCNode bar() {
		// Throws a ClassCastException unless the player window is the current layer.
		return ((Media_Video) BmaManager.getInstance().pagelayer_).getChildByTag(4000);
	}

	static File decrypt(File mp4) {
		return new File(mp4.getParent(), "decrypt.mp4");
	}

	/** Waits for the players' timer threads; the looper clock moves by step ms a round. */
	static void await(BooleanSupplier done, long step) throws InterruptedException {
		// Gives up after 500 rounds, about 10 s of sleeping, and then fails through the assertion.
		// The sleep gives the timer threads real time, which moving the looper clock does not.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			Host.idle(step);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A finger down at x0, moved to x1 and lifted, at height y (design space). */
	static void drag(float x0, float x1, float y) {
		View gl = BmaManager.frame.getChildAt(0);
		// Converts from the 1280 by 800 design space, whose y grows upward. k scales x, and y is
		// flipped, so on an 800-high view y 60 becomes 740.
		float k = gl.getWidth() / 1280f, vy = (800 - y) * gl.getHeight() / 800f;
		long t = SystemClock.uptimeMillis();
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 * k, vy, 0));
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1 * k, vy, 0));
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1 * k, vy, 0));
		Host.idle(100);
	}

	void assertBackOnPage(int n, File... movies) {
		assertEquals(n, ((PageLayer) BmaManager.getInstance().pagelayer_).PageNum);
		assertNull(player());
		for (File mp4 : movies)
			assertTrue(mp4.exists() && !decrypt(mp4).exists());
	}

	/**
	 * The bar's x scale is the share of the clip played, so after 2 s it is 2 over the clip's
	 * length in seconds. Three more seconds run the clip out and return to page 0.
	 */
	@Test
	public void playsOneMovieAndReturnsToThePage() throws Exception {
		File mp4 = install(0, "kkambumov1_eng");
		VideoView_K v = play(0);
		assertEquals(decrypt(mp4).getPath(), v.media_Path);
		assertTrue(decrypt(mp4).exists() && !mp4.exists());
		assertTrue(v.getmPlayer().isPlaying());
		Host.idle(2000);
		await(() -> bar().getScaleX() == 2f / (Host.MEDIA_MS / 1000), 0);
		Host.idle(3000);
		assertBackOnPage(0, mp4);
	}

	/**
	 * The same button pauses and resumes, and playback goes on after the drag seeks. While paused,
	 * the controls still fade to opacity 0, and a tap on the picture brings them back to 255. Back
	 * ends the MediaPlayer and returns to page 0.
	 */
	@Test
	public void controlsPauseSeekFadeAndBack() throws Exception {
		File mp4 = install(0, "kkambumov1_eng");
		MediaPlayer mp = play(0).getmPlayer();
		Host.idle(1000);
		await(() -> bar().getScaleX() > 0, 0); // the bar knows the length: seeking works
		Host.tap(1115, 40); // the play/pause button
		assertFalse(mp.isPlaying());
		Host.tap(1115, 40);
		assertTrue(mp.isPlaying());
		drag(400, 697, 60); // 697 - 50 = 155 + 3 s * 820 / 5 s
		assertEquals(3, mp.getCurrentPosition() / 1000);
		assertTrue(mp.isPlaying());
		Host.tap(1115, 40); // paused while the controls fade after their idle time
		await(() -> bar().getOpacity() == 0, 20);
		Host.tap(640, 400); // a tap on the picture
		Host.idle(1000);
		assertEquals(255, bar().getOpacity());
		app.onBackPressed();
		Host.idle(10);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertBackOnPage(0, mp4);
	}

	/**
	 * Stopping the activity and destroying the surface puts the movie back under its own name. On
	 * resume, the frame holds a new VideoView_K that plays decrypt.mp4 again from the 2 s it had
	 * reached.
	 */
	@Test
	public void backFromTheBackgroundTheMoviePlaysOnWhereItStood() throws Exception {
		File mp4 = install(0, "kkambumov1_eng");
		VideoView_K v = play(0);
		Host.idle(2000);
		Host.controller.pause().stop();
		surface(v, false);
		assertTrue(mp4.exists() && !decrypt(mp4).exists());
		Host.controller.restart().resume();
		Host.idle(10);
		VideoView_K w = surface(player(), true);
		assertNotSame(v, w);
		assertEquals(decrypt(mp4).getPath(), w.media_Path);
		assertTrue(w.getmPlayer().isPlaying());
		assertEquals(2, w.getmPlayer().getCurrentPosition() / 1000);
		Host.tap(1115, 40); // the play/pause button
		assertFalse(w.getmPlayer().isPlaying());
	}

	/**
	 * With a 60 s clip, the first drag lands beyond 10 s. The second drag, to x 100, left of the
	 * bar, must therefore bring playback back to 0.
	 */
	@Test
	public void seekingLeftOfTheBarGoesToTheStart() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		install(0, "kkambumov1_eng");
		MediaPlayer mp = play(0).getmPlayer();
		Host.idle(1000);
		await(() -> bar().getScaleX() > 0, 0);
		drag(400, 697, 60);
		assertTrue(mp.getCurrentPosition() > 10000);
		drag(400, 100, 60);
		assertEquals(0, mp.getCurrentPosition() / 1000);
	}

	/**
	 * The count of children after two setBackGround calls equals the count before them. So each
	 * call takes the place of the background already there rather than adding one.
	 */
	@Test
	public void aNewBackgroundTakesTheOldOnesPlace() throws Exception {
		install(0, "kkambumov1_eng");
		play(0);
		File dir = new File(app.getFilesDir(), "frame/");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "Frame_img.png"))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Media_Video layer = (Media_Video) BmaManager.getInstance().pagelayer_;
		int children = layer.getChildren().size();
		layer.setBackGround(dir.getPath() + "/");
		layer.setBackGround(dir.getPath() + "/");
		assertEquals(children, layer.getChildren().size());
	}

	@Test
	public void aRestartPlaysAgainOnTheSamePlayer() throws Exception {
		install(0, "kkambumov1_eng");
		VideoView_K v = play(0);
		Host.idle(1000);
		// EMULATE makes the shadow player treat calls made in the wrong state as a device would.
		shadowOf(v.getmPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device
		v.reStart(v.media_Path);
		Host.idle(10);
		assertSame(v, player());
		assertTrue(v.getmPlayer().isPlaying());
	}

	/**
	 * The player is built straight from a path, with no page involved. Destroying its surface sets
	 * its player to null.
	 */
	@Test
	public void aPlayerMadeFromAPathLetsGoOfItWhenItsSurfaceGoes() throws Exception {
		VideoView_K v = surface(new VideoView_K(app, install(0, "kkambumov1_eng").getPath()), true);
		assertTrue(v.getmPlayer().isPlaying());
		surface(v, false);
		assertNull(v.getmPlayer());
	}

	/**
	 * Books 9, 11 and 8 are installed with different movies, and page 1's second button is book 9.
	 * With auto play on, the list holds three movies and plays 9, then 11, then wraps to 8, each
	 * after one Host.MEDIA_MS. After the last, it returns to page 1.
	 */
	@Test
	public void autoPlayPlaysThePagesInstalledMoviesInTurn() throws Exception {
		File[] mp4 = { install(9, "kkambumov3_eng"), install(11, "kkambumov5_eng"), install(8, "kkambumov2_eng") };
		Host.tap(page.Next);
		page = (PageLayer) BmaManager.getInstance().pagelayer_;
		Host.tap(page.ConsecutivelyPlay);
		VideoView_K v = play(1);
		assertEquals(3, app.movieList.size());
		for (File f : mp4) {
			assertEquals(decrypt(f).getPath(), v.media_Path);
			assertTrue(v.getmPlayer().isPlaying());
			Host.idle(Host.MEDIA_MS);
		}
		assertBackOnPage(1, mp4);
	}

	/**
	 * Only book 10 has a movie. Books 9 and 11 are installed with empty video folders named by
	 * book - 6, so book 9 uses kkambumov3_eng. Play on book 9 starts book 10's movie. One
	 * Host.MEDIA_MS later, the same view is still playing.
	 */
	@Test
	public void autoPlayWrappingPastBundlesWithoutAMovieKeepsPlaying() throws Exception {
		install(10, "kkambumov4_eng");
		for (int book : new int[] { 9, 11 }) {
			NotesDbAdapter db = new NotesDbAdapter(app).open();
			db.updateNote(book + 1, 3);
			db.close();
			new File(page.Cache_folder + "kkambumov" + (book - 6) + "_eng.bundle/pages/p1/2VIDEO").mkdirs();
		}
		Host.tap(page.Next);
		page = (PageLayer) BmaManager.getInstance().pagelayer_;
		Host.tap(page.ConsecutivelyPlay);
		VideoView_K v = play(1);
		assertTrue(v.media_Path.contains("kkambumov4_eng.bundle"));
		Host.idle(Host.MEDIA_MS);
		assertSame(v, player());
		assertTrue(v.getmPlayer().isPlaying());
	}

	/**
	 * With no media info and an IOException on decrypt.mp4, the player cannot open the movie. The
	 * app goes back to page 0 with the file under its own name.
	 */
	@Test
	public void aMovieThatCannotBeOpenedGoesBackToThePage() throws Exception {
		File mp4 = install(0, "kkambumov1_eng");
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		ShadowMediaPlayer.addException(DataSource.toDataSource(decrypt(mp4).getPath()), new IOException("cannot open"));
		play(0);
		assertBackOnPage(0, mp4);
	}
}
