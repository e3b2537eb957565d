/*
 * Tests for the viewer pages that use the camera, the S Pen, a time server and puzzle pieces. Each
 * test sets the page type through EngineRecord before the viewer opens. It then calls
 * NDKActivity's static entry points the way the engine would and runs the host's queue with
 * Host.idle. Finally it checks the views and the calls EngineRecord recorded for the engine. The
 * png helper writes the input images, and the @After method resets EngineRecord's page settings,
 * which persist from one test to the next.
 */
package Bluepin.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import com.samsung.spensdk.SCanvasView;

import Bluepin.lib.stub.EngineRecord;
import camera_view.cameraView;
import stubs.ntp.NtpServer;
import taltemex.cont.kambu_movie_eng.Host;
import taltemex.cont.kambu_movie_eng.bma;

/** The viewer's pages that use the camera, the S Pen, the time server and puzzle pieces. */
@RunWith(RobolectricTestRunner.class)
public class ViewerDevicesTest {
	/**
	 * EngineRecord keeps the page type and save mode in shared state, so a camera or paint page
	 * set by one test would otherwise carry into the tests that run after it.
	 */
	@After
	public void engineDefaults() {
		EngineRecord.setPageType(0);
		EngineRecord.setPaintviewSaveMode(false);
	}

	@Test
	public void cameraPageTakesAPhotoAndSavesItsCut() throws Exception {
		EngineRecord.setPageType(cameraView.CAMERA_TYPE);
		bma viewer = Viewer.open();
		File page = new File(Viewer.bundle, "pages/p1");
		// startpreview must put the camera layout in the main frame's first slot before the
		// preview is fetched, because the preview's camera is only checked once its surface
		// exists.
		NDKActivity.startpreview();
		Host.idle(100);
		FrameLayout layout = NDKActivity.getNDKCamera().getCameraLayout();
		assertSame(layout, viewer.mainFrame.getChildAt(0));
		cameraView preview = NDKActivity.getNDKCamera().getPreView();
		// The surface callbacks are fired by hand with a 1000 x 800 surface, so the preview opens
		// its camera and starts previewing.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
			c.surfaceChanged(preview.getHolder(), 0, 1000, 800);
		}
		assertTrue(shadowOf(preview.mCamera).isPreviewing());

		// Clearing the record here leaves only the calls made while the picture is taken.
		EngineRecord.clear();
		NDKActivity.getpicture();
		Host.idle(100);
		assertTrue(ShadowToast.showedToast(NDKActivity.getLocalizedString("Capturing")));
		// The shot is kept only as photode.png, scaled to 768 pixels high, and the engine gets
		// exactly one setphotobg call.
		assertFalse(new File(page, "photo.png").exists());
		assertEquals(768, BitmapFactory.decodeFile(page + "/photode.png").getHeight());
		assertEquals(Arrays.asList("setphotobg"), Arrays.asList(EngineRecord.calls()));

		png(new File(page, "obj.png"), 100, 100, Color.RED, null);
		// The render is 1024 x 768 and transparent except for a 20 x 20 green square at (412,284),
		// so the cut's colours show where the cut begins.
		png(new File(page, "render_img.bma"), 1024, 768, Color.TRANSPARENT, new Rect(412, 284, 432, 304));
		// The argument joins its fields with "&&": the object image, a title, "512/384", and the
		// rect "412/284/200/200".
		NDKActivity.photosavebyrect(page + "/obj.png&&Title&&512/384&&412/284/200/200");
		Host.idle(100);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Kids WORLD").listFiles();
		Bitmap cut = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(200, cut.getWidth());
		// Cut pixel (5,5) is render pixel (417,289), which lies inside the green square, so the
		// cut starts at the rect's corner.
		assertEquals(Color.GREEN, cut.getPixel(5, 5));
		// Cut pixel (100,100) is render pixel (512,384), the point given after the title, and the
		// red object covers it.
		assertEquals(Color.RED, cut.getPixel(100, 100));
		assertTrue(Color.blue(cut.getPixel(190, 190)) > 200);
		assertEquals(NDKActivity.getLocalizedString("Photo_saved"), ShadowToast.getTextOfLatestToast());

		NDKActivity.changecamera();
		Host.idle(100);
		// After the switch, the preview is built facing 0 and hangs from the same camera layout.
		assertEquals(0, NDKActivity.getNDKCamera().getPreView().cfacing);
		assertSame(layout, NDKActivity.getNDKCamera().getPreView().getParent());
		// A picture of 16:9, which no preview size has: the surface's size is no preview size either.
		cameraView back = NDKActivity.getNDKCamera().getPreView();
		back.surfaceCreated(back.getHolder());
		Camera.Parameters wide = back.mCamera.getParameters();
		wide.setPictureSize(1280, 720);
		back.mCamera.setParameters(wide);
		back.surfaceChanged(back.getHolder(), 0, 1000, 800);
		// surfaceChanged must still pick a size from the camera's supported list, even when
		// neither the picture's shape nor the surface matches one.
		Camera.Parameters used = back.mCamera.getParameters();
		assertTrue(used.getSupportedPreviewSizes().contains(used.getPreviewSize()));
		NDKActivity.disablespen();
		Host.idle(100);
		// The test expects disablespen to detach the camera layout as well.
		assertNull(layout.getParent());
		Viewer.back(viewer);
	}

	@Test
	public void spenPageDrawsUndoesAndKeepsTheDrawing() throws Exception {
		// The manufacturer and the usespenonsamsungdisplay extra are set before the activity is
		// built, so the viewer creates the S Pen canvas. Save mode makes a page turn write the
		// drawing to disk.
		ShadowBuild.setManufacturer("SAMSUNG");
		EngineRecord.setPageType(SpenView.PAINT_TYPE);
		EngineRecord.setPaintviewSaveMode(true);
		bma viewer = Robolectric.buildActivity(bma.class, Viewer.play().putExtra("usespenonsamsungdisplay", true)).setup().get();
		NDKActivity.Set_mCanvasLayoutParam(100, 100, 400, 300);
		Viewer.surfaceCreated(viewer);
		SCanvasView canvas = SpenView.mCanvas;
		FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) canvas.getLayoutParams();
		GetSizeResolution size = GetSizeResolution.getinstance();
		assertEquals(View.VISIBLE, canvas.getVisibility());
		// Top, width and height are the given 100, 400 and 300 scaled by GetOperater*. The left
		// margin, though, is expected from get_BSC_width(240), not from the given 100.
		assertEquals(new Rect((int) size.get_BSC_width(240), (int) size.GetOperaterHeight(100), (int) size.GetOperaterWidth(400),
				(int) size.GetOperaterHeight(300)), new Rect(at.leftMargin, at.topMargin, at.width, at.height));

		EngineRecord.clear();
		NDKActivity.set_spen_state(1);
		Host.idle(100);
		// Per this test, state 1 puts the canvas in mode 11, and state 0 sent twice opens setting
		// view 1.
		assertEquals(11, canvas.getCanvasMode());
		NDKActivity.set_spen_state(0);
		NDKActivity.set_spen_state(0);
		Host.idle(100);
		assertTrue(canvas.isSettingViewVisible(1));
		List<String> calls = Arrays.asList(EngineRecord.calls());
		// Entry 0 of the record is left unchecked. Entries 1 and 2 swap the remove and pen buttons
		// to their pressed image.
		assertEquals("changeButtonIamge|spenimg/btn_paint/remove/down.png|spenimg/btn_paint/remove/down.png|2", calls.get(1));
		assertEquals("changeButtonIamge|spenimg/btn_paint/pen/down.png|spenimg/btn_paint/pen/down.png|1", calls.get(2));

		long t = SystemClock.uptimeMillis();
		// A single stroke from (10,10) to (90,20). Per the assertions that follow, state 2 leaves
		// nothing to undo and shows redo button 4, and state 3 makes the stroke undoable again.
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 20, 0));
		NDKActivity.set_spen_state(2);
		Host.idle(100);
		assertFalse(canvas.isUndoable());
		assertTrue(Arrays.asList(EngineRecord.calls()).contains("changeButtonIamge|spenimg/btn_paint/redo/up.png|spenimg/btn_paint/redo/down.png|4"));
		NDKActivity.set_spen_state(3);
		NDKActivity.set_spen_color(255, 0, 0);
		Host.idle(200);
		assertTrue(canvas.isUndoable());
		// Red given as 255,0,0 becomes a fully opaque 0xFFFF0000 stroke.
		assertEquals(0xFFFF0000, canvas.getSettingStrokeInfo().getStrokeColor());

		// The drawing's bytes are kept before the turn. The turn writes spen_img.bma into the page
		// folder and empties the canvas, and going back to page 1 must restore the same bytes.
		byte[] drawing = canvas.getData();
		viewer.runOnGLThread(NDKActivity::nextPage);
		Viewer.glIdle(viewer);
		assertTrue(new File(Viewer.bundle, "pages/p1/spen_img.bma").exists());
		assertFalse(canvas.isUndoable());
		viewer.runOnGLThread(() -> NDKActivity.startPage(1, 1));
		Viewer.glIdle(viewer);
		assertArrayEquals(drawing, canvas.getData());
		NDKActivity.clearspen();
		Host.idle(100);
		assertFalse(canvas.isUndoable());
		Viewer.back(viewer);
	}

	@Test
	public void spenPageWithoutThePenStartsOnASamsung() throws Exception {
		ShadowBuild.setManufacturer("SAMSUNG");
		EngineRecord.setPageType(SpenView.PAINT_TYPE);
		// With no S Pen view, the paint page has to start without the pen.
		NDKActivity.mSpenView = null;
		bma viewer = Viewer.open();
		// The page start ran to its end, where it hides the camera's layout.
		assertEquals(View.GONE, NDKActivity.getNDKCamera().getCameraLayout().getVisibility());
		Viewer.back(viewer);
	}

	@Test
	public void sntpConnectTellsTheEngineTheServersTimeOrNothing() throws Exception {
		NtpServer server = NtpServer.start();
		try {
			// While the server runs, index 7 gets the current time in milliseconds, within 2
			// seconds. Once the server has stopped, index 8 gets an empty answer.
			assertEquals(System.currentTimeMillis(), Long.parseLong(sntp(7)), 2000);
		} finally {
			server.stop();
		}
		assertEquals("", sntp(8));
	}

	/**
	 * SntpConnect answers on its own thread, so this helper polls up to 100 times at 100 ms, 10
	 * seconds in all, for the first call. The -1 split keeps a trailing empty field:
	 * "invokeindexSTRING|8|" gives three parts, where a plain split would give two and call[2]
	 * would throw.
	 */
	private static String sntp(int index) throws InterruptedException {
		EngineRecord.clear();
		NDKActivity.SntpConnect(index);
		for (int i = 0; i < 100 && EngineRecord.calls().length == 0; i++)
			Thread.sleep(100);
		String[] call = EngineRecord.calls()[0].split("\\|", -1);
		assertEquals("invokeindexSTRING|" + index, call[0] + "|" + call[1]);
		return call[2];
	}

	@Test
	public void makePieceHandsTheEngineThePieceAndItsPlace() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// The shape is transparent except for an opaque green rect from (50,20) to (150,60). The
		// expected numbers 100, 60, 50 and 20 are checked against that rect.
		png(new File(dir, "shape.png"), 200, 100, Color.TRANSPARENT, new Rect(50, 20, 150, 60));
		png(new File(dir, "picture.png"), 200, 100, Color.BLUE, null);
		png(new File(dir, "relief.png"), 200, 100, 0x40000000, null);
		EngineRecord.clear();
		NDKActivity.makePiece(dir + "/shape.png", dir + "/picture.png", dir + "/relief.png");
		String[] call = EngineRecord.calls()[0].split("\\|");
		assertEquals("puzzlePiece|100|60|50|20", String.join("|", Arrays.copyOf(call, 5)));
		// Only the sign of the sixth field is checked.
		assertTrue(Integer.parseInt(call[5]) > 0);
	}

	/** A PNG of w x h in fill, with green (if given) in rect. */
	private static void png(File file, int w, int h, int fill, Rect green) throws Exception {
		// ARGB_8888 keeps the alpha channel, so a transparent fill stays transparent in the PNG.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(fill);
		if (green != null) {
			Paint p = new Paint();
			p.setColor(Color.GREEN);
			new Canvas(b).drawRect(green, p);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
