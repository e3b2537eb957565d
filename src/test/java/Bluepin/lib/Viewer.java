package Bluepin.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import Bluepin.lib.stub.EngineRecord;
import billing.db.NotesDbAdapter;
import taltemex.cont.kambu_movie_eng.Host;
import taltemex.cont.kambu_movie_eng.bma;
import taltemex.cont.kambu_movie_eng.container;

/** The viewer as the container opens it (Play on book 5, a puzzle, of page 0, installed), and the engine's side. */
public class Viewer {
	/** The bundle folder a finished download of book 5 leaves. */
	public static File bundle;
	public static ActivityController<bma> controller;

	/**
	 * Book 5 installed (row 6 state 3, its bundle folder), its button and then Play tapped: the Intent PageLayer sends.
	 * A viewer an earlier test left open is left first.
	 */
	public static Intent play() throws InterruptedException {
		close();
		container app = Host.start();
		bundle = new File(app.getExternalCacheDir().getParent(), ".filedata/kambupuzzle_eng.bundle");
		new File(bundle, "pages/p1/0BUTTON").mkdirs();
		NotesDbAdapter db = new NotesDbAdapter(app).open();
		db.updateNote(6, 3);
		db.close();
		Host.tap(560, 190);
		Host.tap(663, 161);
		return shadowOf(app).getNextStartedActivity();
	}

	/** bma launched as PageLayer asks; its surface is created and the engine's page 1 has started. */
	public static bma open() throws InterruptedException {
		controller = Robolectric.buildActivity(bma.class, play()).setup();
		surfaceCreated(controller.get());
		return controller.get();
	}

	/** The host creates the GL view's surface; what the engine then does on its GL thread is waited for. */
	public static void surfaceCreated(bma viewer) throws InterruptedException {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(viewer.mGLSurfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceCreated(holder);
		glIdle(viewer);
	}

	/** Waits until the engine's GL thread has run what was queued, then runs the main looper's work. */
	public static void glIdle(bma viewer) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		viewer.runOnGLThread(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		Host.idle(1000);
	}

	/** The back key, and the time the viewer takes to close. */
	public static void back(bma viewer) {
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle(1500);
	}

	/** Leaves a viewer that was left open (one whose page has not started ignores back until it has). */
	public static void close() throws InterruptedException {
		if (!(NDKActivity.BSC_Activity instanceof bma))
			return;
		bma viewer = (bma) NDKActivity.BSC_Activity;
		if (NDKActivity.getdisplayMode() == NDKVarDefine.BMA_VIEWER_STARTED)
			surfaceCreated(viewer);
		back(viewer);
	}

	/** What the engine was told so far. */
	public static List<String> calls() {
		return Arrays.asList(EngineRecord.calls());
	}

	/** Waits (at most 12 s) for a report that a real timer or thread sends. */
	public static void await(String call) throws InterruptedException {
		for (int i = 0; i < 600 && !calls().contains(call); i++) {
			Thread.sleep(20);
			Host.idle(20);
		}
		assertTrue(call, calls().contains(call));
	}

	/** A file of the bundle (an empty one: the host's media player gives every file its length). */
	public static String file(String name) throws IOException {
		File f = new File(bundle, name);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f.getPath();
	}
}
