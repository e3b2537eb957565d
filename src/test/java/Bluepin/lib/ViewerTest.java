/*
 * Tests for the viewer activity's start, exit and relaunch, and for the services the engine calls:
 * dialogs, storage, the support mail, keys, sleep locks, menu bars and device queries. Each test
 * opens the viewer and drives NDKActivity's static entry points. It runs the host's queue and
 * checks views, intents and the engine calls in Viewer.calls. The show, tap and text helpers drive
 * ShowDialog and read the dialog the handler kept. The @After method closes the viewer between
 * tests.
 */
package Bluepin.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import Bluepin.lib.stub.EngineRecord;
import LORLEVIO.Util.BmaPageOption;
import taltemex.cont.kambu_movie_eng.Host;
import taltemex.cont.kambu_movie_eng.bma;

/** The viewer's start and exit and the services its engine calls. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	@After
	public void leave() throws InterruptedException {
		Viewer.close();
	}

	@Test
	public void playOpensTheBundleAndBackEndsIt() throws Exception {
		EngineRecord.clear();
		Intent intent = Viewer.play();
		// The play intent carries the bundle's path as "bundlename".
		assertEquals(Viewer.bundle.getPath(), intent.getStringExtra("bundlename"));
		bma viewer = Robolectric.buildActivity(bma.class, intent).setup().get();
		FrameLayout frame = viewer.mainFrame;
		// Until the GL surface exists, the splash is the top child of the main frame and the
		// interface frame stays hidden. The only engine call so far is setAppinfo.
		assertSame(Splash.getinstance(), frame.getChildAt(frame.getChildCount() - 1));
		assertEquals(View.INVISIBLE, InterfaceFrame.getinstance().getVisibility());
		assertEquals(Math.round(GetSizeResolution.getinstance().GetViewerWidth()), viewer.mGLSurfaceView.getLayoutParams().width);
		assertEquals(Arrays.asList("setAppinfo|USEAES|" + Viewer.bundle), Viewer.calls());
		// surfaceCreated drops the splash, shows the interface frame and switches to interaction
		// display.
		Viewer.surfaceCreated(viewer);
		assertNull(Splash.getinstance());
		assertEquals(View.VISIBLE, InterfaceFrame.getinstance().getVisibility());
		assertEquals(NDKVarDefine.INTERACTION_DISPLAY, NDKActivity.getdisplayMode());
		Viewer.back(viewer);
		// Back releases the sound manager before telling the engine finishViewer, then marks the
		// exit and finishes the activity.
		assertEquals(Arrays.asList("setAppinfo|USEAES|" + Viewer.bundle, "hssoundmanagerRelease", "finishViewer"), Viewer.calls());
		assertTrue(FileWriteRead.isexit);
		assertTrue(viewer.isFinishing());
		// The page is back: Play opens the viewer again.
		Host.tap(663, 161);
		// The next activity is taken from the page's shared activity. When the second viewer's
		// surface is created, the interface frame moves into its main frame.
		bma again = Robolectric.buildActivity(bma.class, shadowOf(BmaPageOption.getinstance().shareActivity).getNextStartedActivity()).setup().get();
		Viewer.surfaceCreated(again);
		assertSame(again.mainFrame, InterfaceFrame.getinstance().getParent());
		assertEquals(View.VISIBLE, InterfaceFrame.getinstance().getVisibility());
	}

	@Test
	public void aViewerMadeWhileOneIsRegisteredRelaunchesTheViewer() throws Exception {
		bma first = Viewer.open();
		shadowOf(first.getApplication()).checkActivities(true);
		// While the first viewer is still registered, a second bma does not run itself. It starts
		// a new bma intent that carries the same bundle path.
		bma second = Robolectric.buildActivity(bma.class, first.getIntent()).create().get();
		Intent relaunch = shadowOf(second).getNextStartedActivity();
		assertEquals(bma.class.getName(), relaunch.getComponent().getClassName());
		assertEquals(Viewer.bundle.getPath(), relaunch.getStringExtra("bundlename"));
	}

	/**
	 * ShowDialog posts its work to a handler, so the queue must run before al_dlg holds the
	 * dialog. That field keeps only the latest dialog.
	 */
	static AlertDialog show(String msg, int type, int tag) {
		NDKActivity.ShowDialog(msg, type, tag);
		Host.idle(100);
		return (AlertDialog) NDKActivityHandler.al_dlg;
	}

	/**
	 * Running the queue after the click lets the reply reach the engine before the next step.
	 */
	static void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Host.idle(100);
	}

	static String text(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void dialogsReplyToTheEngine() throws Exception {
		Viewer.open();
		EngineRecord.clear();
		tap(show("Ok", NDKVarDefine.BUTTON_TYPE_YES, 1), AlertDialog.BUTTON_POSITIVE);
		tap(show("Sure?", NDKVarDefine.BUTTON_TYPE_YESNO, 2), AlertDialog.BUTTON_NEGATIVE);
		// The JSON gives a format, its data and the button labels. The message is the format
		// filled with the data, shown as "OK: No".
		AlertDialog json = show("{\"format\":\"%s: %s\",\"data\":[\"ok\",\"no\"],\"button\":[\"yes\",\"no\"]}", NDKVarDefine.BUTTON_TYPE_SPLITCUSTOM, 3);
		assertEquals("OK: No", text(json));
		tap(json, AlertDialog.BUTTON_POSITIVE);
		// Cancelling a YES_DONTREMOVE dialog replies 0.
		show("Closed", NDKVarDefine.BUTTON_TYPE_YES_DONTREMOVE, 4).cancel();
		Host.idle(100);
		// A toast shows its text and replies 1 without waiting for the user.
		NDKActivity.ShowDialog("Toast", NDKVarDefine.BUTTON_TYPE_TOAST, 5);
		Host.idle(100);
		assertEquals("Toast", ShadowToast.getTextOfLatestToast());
		// "setlang-us" stores "us" as NATIONCODE and shows a confirming message. The
		// NORETURNMSGTAG tag keeps its reply out of the record.
		AlertDialog lang = show("setlang-us", NDKVarDefine.BUTTON_TYPE_YES_DONTREMOVE, NDKVarDefine.NORETURNMSGTAG);
		assertEquals("Language set to USA.", text(lang));
		assertEquals("us", NDKActivity.pref.getString("NATIONCODE", ""));
		tap(lang, AlertDialog.BUTTON_POSITIVE);
		AlertDialog late = show("Later", NDKVarDefine.BUTTON_TYPE_YES, 7);
		// Tag 7 is never tapped. It closes on its own and replies 1.
		Viewer.await("returnMessage|7|1");
		assertFalse(late.isShowing());
		assertEquals(Arrays.asList("returnMessage|1|1", "returnMessage|2|0", "returnMessage|3|1", "returnMessage|4|0",
				"returnMessage|5|1", "returnMessage|7|1"), Viewer.calls());
	}

	@Test
	public void aReplacedDialogOrAToastLeavesTheOpenDialogItsOwnReply() throws Exception {
		Viewer.open();
		EngineRecord.clear();
		// Dialog 1 is replaced by dialog 2 and replies 0. The toast replies at once without
		// touching dialog 2, which still replies 0 when cancelled.
		show("Later", NDKVarDefine.BUTTON_TYPE_YES, 1);
		AlertDialog open = show("Closed", NDKVarDefine.BUTTON_TYPE_YES_DONTREMOVE, 2);
		NDKActivity.ShowDialog("Toast", NDKVarDefine.BUTTON_TYPE_TOAST, 3);
		Host.idle(100);
		open.cancel();
		Host.idle(100);
		show("Later again", NDKVarDefine.BUTTON_TYPE_YES, 4);
		Viewer.await("returnMessage|4|1");
		assertEquals(Arrays.asList("returnMessage|1|0", "returnMessage|3|1", "returnMessage|2|0", "returnMessage|4|1"), Viewer.calls());
	}

	@Test
	public void storageAnswersAndTheCacheStaysInnerWithoutACard() throws Exception {
		bma viewer = Viewer.open();
		EngineRecord.clear();
		// 3 GiB free (3L << 30 bytes) is reported as 3L << 20, which is the same space counted in
		// units of 1024 bytes.
		Host.freeSpace(3L << 30);
		assertEquals(3L << 20, NDKActivity.getremainsize());
		assertEquals(NDKActivity.INNERCARD, NDKActivity.getSdcardLocation());
		assertEquals(NDKActivity.EXCARD, NDKActivity.get_excardState());
		assertEquals("", NDKActivity.getExcardExist());
		String inner = viewer.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file");
		// With no card, the cache path is the external cache dir with "/cache" replaced by
		// "/.file". The location stays inner, and the engine is told loadcurrentLayer.
		assertEquals(inner, NDKActivity.ChangeCachePath());
		assertEquals(NDKActivity.INNERCARD, NDKActivity.getSdcardLocation());
		assertEquals(Arrays.asList("loadcurrentLayer"), Viewer.calls());
		File media = new File(Viewer.bundle, "media");
		BMA5.CreateNoMediaInSDCard(viewer, media.getPath());
		assertTrue(new File(media, ".nomedia").isFile());
		// Writing .nomedia is followed by a broadcast with ACTION_MEDIA_MOUNTED, the first one
		// recorded.
		assertEquals(Intent.ACTION_MEDIA_MOUNTED, shadowOf(viewer.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void supportMailCarriesTheDeviceAndTheHistoryForTheHelpdesk() throws Exception {
		bma viewer = Viewer.open();
		File history = new File(Viewer.bundle, "history.txt");
		try (FileWriter w = new FileWriter(history)) {
			for (int i = 1; i <= 300; i++)
				w.write("line " + i + "\n");
		}
		// The first recipient gets the device model and the CS code, but no history lines and no
		// attachment.
		NDKActivity.Send_Mail(history.getPath(), "CS42", "someone@example.com", "Hi");
		Host.idle(100);
		Intent mail = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("someone@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body.contains("Device : " + Build.MODEL) && body.contains("CS-CODE : CS42"));
		assertFalse(body.contains("line 300") || mail.hasExtra(Intent.EXTRA_STREAM));
		// The second recipient gets the last 294 lines, 7 through 300, in the body, with the
		// history file attached.
		NDKActivity.Send_Mail(history.getPath(), "CS42", "helpdesk@example.com", "Hi");
		Host.idle(100);
		mail = shadowOf(viewer).getNextStartedActivity();
		body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body.contains("line 7\nline 8") && body.contains("line 300"));
		assertFalse(body.contains("line 6\n"));
		assertEquals(Uri.fromFile(history), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void keysLocksMenusAndQueries() throws Exception {
		bma viewer = Viewer.open();
		EngineRecord.clear();
		// A left D-pad press shows the D-pad and sends key code 21 to the engine on the GL thread,
		// which is why the test waits for the GL thread.
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		Viewer.glIdle(viewer);
		assertEquals(Arrays.asList("setDpadVisible|true", "sendDpadEvent|21|0"), Viewer.calls());
		int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Download locks are counted: two locks and one unlock leave DownloadCount at 1 and the
		// screen kept on. The second unlock brings the count to 0 and clears the flag.
		NDKActivity.locksleep();
		NDKActivity.locksleepfordownload();
		NDKActivity.locksleepfordownload();
		NDKActivity.unlocksleep();
		NDKActivity.unlocksleepfordownload();
		Host.idle(10);
		assertEquals(1, WakeLockManager.getinsnace().DownloadCount);
		assertEquals(keepOn, viewer.getWindow().getAttributes().flags & keepOn);
		NDKActivity.unlocksleepfordownload();
		Host.idle(10);
		assertEquals(0, viewer.getWindow().getAttributes().flags & keepOn);
		NDKActivity.createMenubar("bluepin/splash.png", "left");
		NDKActivity.createMenuicon("right", 0, 100, 140, 96);
		Host.idle(10);
		InterfaceFrame bars = InterfaceFrame.getinstance();
		assertNotNull(bars.getChildAt(0).getBackground());
		View icon = ((ViewGroup) bars.getChildAt(1)).getChildAt(0);
		// The icon's top margin is its given y of 100 scaled by GetOperaterHeight.
		assertEquals(Math.round(GetSizeResolution.getinstance().GetOperaterHeight(100)), ((FrameLayout.LayoutParams) icon.getLayoutParams()).topMargin);
		icon.performClick();
		CountDownLatch button = new CountDownLatch(1);
		// Per this test, customButtonCB with the name given to addButton calls that method on the
		// object passed with it. Here that is the latch's countDown, so the count drops to 0.
		NDKActivity.getSoundManager().addButton("up.png", "down.png", 10, 20, "countDown", button, 5);
		NDKActivity.customButtonCB("countDown");
		assertEquals(0, button.getCount());
		Viewer.glIdle(viewer);
		assertTrue(Viewer.calls().containsAll(Arrays.asList("interfaceframeSelectIndex|0", "addButton|up.png|down.png|10|20|countDown|5")));
		assertTrue(NDKActivity.get_networkstate());
		shadowOf((ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, the state is false and the type is "unknown".
		assertFalse(NDKActivity.get_networkstate());
		assertEquals("unknown", NDKActivity.get_networktype());
		assertEquals(10, NDKActivity.getversion());
		assertEquals(viewer.getResources().getConfiguration().locale.toString(), NDKActivity.getNation());
		assertEquals("Yes", NDKActivity.getLocalizedString("yes"));
		// A key with no localized entry comes back unchanged.
		assertEquals("no_such_key", NDKActivity.getLocalizedString("no_such_key"));
		// The D-pad shown by the key press later hides on its own and tells the engine.
		Viewer.await("setDpadVisible|false");
	}
}
