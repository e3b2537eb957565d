/*
 * Wraps an SCanvasView drawing canvas and a frame for its pen and eraser setting panels in one
 * FrameLayout, and keeps the host's pen, eraser, undo and redo buttons in step with it through
 * NativeMethod. The public methods only pack their arguments into Messages for Handlers created
 * with the view, so the canvas work runs on the constructing thread's Looper, whatever thread
 * calls them. The canvas is held in a static field, so the canvas of the last constructed SpenView
 * is the one that every handler and resetSpenButton act on. Pen colour, style and width choices
 * are tracked in the CHANGE_PEN_* fields so that set_pen_color can reapply them after the setting
 * panel is rebuilt.
 */
package Bluepin.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SpenView  extends FrameLayout
{



//	Button 정의
	public static final int  BTN_PEN = 1;
	public static final int  BTN_ERASER = 2;
	public static final int  BTN_UNDO = 3;
	public static final int  BTN_REDO = 4;


	/**
	 * Compared with NativeMethod.getCurrentPageType(); the undo and redo buttons are refreshed
	 * only while this page type is current and painting has started.
	 */
	public static final int PAINT_TYPE = 11;
	/**
	 * Added to spen_x before horizontal scaling when the canvas is placed, so spen_x = 10 is
	 * passed to get_BSC_width as 150.
	 */
	public final int INTERFACE_WIDTH = 140;
	/**
	 * True only while spen_set_color_handler applies a colour; the stroke listener uses it to
	 * ignore style or width callbacks caused by that update.
	 */
	public boolean RECREATE_SETTINGVIEW = false;
	/**
	 * Set to true on construction and on each show request (spen_view message 1), and cleared when
	 * the pen panel is first opened; while it is true, set_pen_color does not reapply
	 * CHANGE_PEN_WIDTH.
	 */
	public boolean isfirst_show_settingview = true;
	public static SCanvasView mCanvas = null;
	public FrameLayout Canvas_Setting_View = null;



	/**
	 * Holds the last colour set by set_pen_color, built with full alpha. Type and width start at
	 * -1, meaning nothing has been recorded yet, and are reset to -1 each time the canvas is
	 * shown.
	 */
	public int CHANGE_PEN_COLOR;
	public int CHANGE_PEN_TYPE ;
	public int CHANGE_PEN_WIDTH ;



	/**
	 * Position and size in design units, read when spen_view(1) places the canvas and scaled
	 * through GetSizeResolution.
	 */
	public  static int spen_x = 0;
	public  static int spen_y = 0;
	public  static int spen_w = 0;
	public  static int spen_h = 0;
	/**
	 * Gates the undo and redo button updates in the history listener; the constructor resets it to
	 * false.
	 */
	public  static boolean is_Paint_Started = false;

	/**
	 * Closes both setting panels and hides the canvas; it does nothing when no canvas exists.
	 */
	@SuppressLint("HandlerLeak")
	Handler disablespen_handler =  new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(mCanvas != null)
			{
				mCanvas.showSettingView(2	, false);
				mCanvas.showSettingView(1	, false);
				mCanvas.setVisibility(View.GONE);
			}


		}
	};
	/**
	 * Puts the static canvas back in pen mode 10 and shows the pen button as selected and the
	 * eraser as not, using button states when getUseCustomSpen() is 1 and image swaps otherwise. A
	 * SpenView must have been constructed first, because mCanvas is used here without a null
	 * check.
	 */
	public static void resetSpenButton()
	{

		mCanvas.setCanvasMode(10);
		if(NativeMethod.getUseCustomSpen() == 1)
		{
			NativeMethod.SetSpenButtonState(1, BTN_PEN);
			NativeMethod.SetSpenButtonState(0, BTN_ERASER);
			NativeMethod.setprevpencolor();
		}
		else
		{
			NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/down.png", "spenimg/btn_paint/pen/down.png", BTN_PEN);
			NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/up.png", "spenimg/btn_paint/remove/up.png", BTN_ERASER);
		}
	}
	/**
	 * Loads the file whose path arrives under "PATH" and hands its bytes to the canvas;
	 * readBytedata returns null if the file cannot be opened, and that null is passed on to
	 * setData.
	 */
	@SuppressLint("HandlerLeak")
	Handler spen_set_data =  new Handler()
	{
		public void handleMessage(Message msg)
		{
			Bundle bd = msg.getData();
			String path  = bd.getString("PATH");
			byte[] data = readBytedata(path);
			mCanvas.setData(data);
		}
	};
	/**
	 * Builds a fresh canvas, overwriting the static reference, and resets the shared flags before
	 * any listener can fire.
	 */
	@SuppressLint("HandlerLeak")
	public SpenView(Context context) {
		super(context);





		RECREATE_SETTINGVIEW = false;
		isfirst_show_settingview = true;
		is_Paint_Started = false;

		mCanvas = null;
		mCanvas = new SCanvasView(context);
		CHANGE_PEN_TYPE = -1;
		CHANGE_PEN_WIDTH = -1;

		mCanvas.setSCanvasInitializeListener(new SCanvasInitializeListener() {

			@Override
			public void onInitialized()
			{
				// On initialisation the canvas starts hidden, with zoom off and a black pen of
				// style 4 and width 50; it becomes visible only through spen_view(1).
				mCanvas.setZoomEnable(false);

				mCanvas.setVisibility(View.GONE);
				SettingStrokeInfo strokeInfo = mCanvas.getSettingStrokeInfo();
				if(strokeInfo != null){
					strokeInfo.setStrokeColor(Color.BLACK);
					strokeInfo.setStrokeStyle(4);
					strokeInfo.setStrokeWidth(50);
					mCanvas.setSettingStrokeInfo(strokeInfo);
				}
			}

		});
		mCanvas.setHistoryUpdateListener(new HistoryUpdateListener() {

			@Override
			public void onHistoryChanged(boolean canUndo, boolean canRedo) {
				// Ignores history changes while the canvas is hidden; otherwise it closes both
				// panels, so a new stroke dismisses any open setting panel.
				if(mCanvas.getVisibility() == View.VISIBLE)
				{
					mCanvas.showSettingView(1, false);
					mCanvas.showSettingView(2, false);
					if(NativeMethod.getCurrentPageType() == PAINT_TYPE && is_Paint_Started)
					{
						// When getUseCustomSpen() is 0, button images are swapped, with a "none"
						// image marking an unavailable action; for any other value, button states
						// 1 or 0 are set.
						if(NativeMethod.getUseCustomSpen() == 0)
						{
							if (canUndo) {
								String up = "spenimg/btn_paint/undo/up.png";
								String down  =  "spenimg/btn_paint/undo/down.png";
								NativeMethod.changeButtonIamge(up,down, BTN_UNDO);
							} else {
								String none = "spenimg/btn_paint/undo/none.png";
								NativeMethod.changeButtonIamge(none,none, BTN_UNDO);
							}
							if (canRedo) {
								String up = "spenimg/btn_paint/redo/up.png";
								String down  =  "spenimg/btn_paint/redo/down.png";
								NativeMethod.changeButtonIamge(up,down, BTN_REDO);
							} else {
								String none = "spenimg/btn_paint/redo/none.png";
								NativeMethod.changeButtonIamge(none,none, BTN_REDO);
							}
						}
						else
						{
							if (canUndo) {

								NativeMethod.SetSpenButtonState(1, BTN_UNDO);
							} else {
								NativeMethod.SetSpenButtonState(0, BTN_UNDO);
							}
							if (canRedo) {
								NativeMethod.SetSpenButtonState(1, BTN_REDO);
							} else {
								NativeMethod.SetSpenButtonState(0, BTN_REDO);
							}
						}

					}
				}

			}
		});
		mCanvas.setSettingStrokeChangeListener(new SettingStrokeChangeListener() {
			@Override
			public void onStrokeWidthChanged(int width) {
				// The width is recorded unless a colour update is in progress while style 4 is
				// current.
				if(!RECREATE_SETTINGVIEW || CHANGE_PEN_TYPE != 4)
					CHANGE_PEN_WIDTH = width;
			}

			@Override
			public void onStrokeStyleChanged(int style) {
				// The style is recorded unless a colour update is in progress and the current
				// style is not 4.
				if(!RECREATE_SETTINGVIEW || CHANGE_PEN_TYPE == 4)
					CHANGE_PEN_TYPE = style;
			}

			@Override
			public void onStrokeColorChanged(int color) {

			}

			@Override
			public void onStrokeAlphaChanged(int alpha) {

			}

			@Override
			public void onEraserWidthChanged(int width) {

			}

			// Clearing from the canvas's own panel is routed through spen_view_handler message 4,
			// which rebuilds the setting panel and resets the pen and eraser buttons.
			@Override
			public void onClearAll(boolean param) {
				spen_view_handler.sendEmptyMessage(4);
			}
		});



		// The setting-panel frame is placed at a design offset of 450 by 150, scaled to the
		// screen; the canvas is added before it, so the panels draw above the canvas.
		Canvas_Setting_View = new FrameLayout(context);
		FrameLayout.LayoutParams setting_view_layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setting_view_layout.gravity = Gravity.LEFT ;
		setting_view_layout.leftMargin = (int)GetSizeResolution.getinstance().GetOperaterWidth(450) ;
		setting_view_layout.topMargin = (int)GetSizeResolution.getinstance().GetOperaterHeight(150) ;
		Canvas_Setting_View.setLayoutParams(setting_view_layout);
		Create_setting_View(context);

		this.addView(mCanvas);
		this.addView(Canvas_Setting_View);
	}
	/**
	 * Lets the canvas build its setting panels into Canvas_Setting_View with an empty resource
	 * map; the Context argument is not used, so the message handlers call it with null.
	 */
	void Create_setting_View(Context c)
	{

		HashMap<String,Integer> settingResourceMap = new HashMap<String, Integer>();
		mCanvas.createSettingView(Canvas_Setting_View,settingResourceMap);


	}
	/**
	 * Returns true once the whole buffer is written and false on any IOException; the finally
	 * block closes the stream again, and a failing close there also yields false.
	 */
	public static boolean writeBytedata(String aFilename, byte[] imgBuffer) {
		// declared here only to make visible to finally clause
		FileOutputStream output = null;
		try {
			File file = new File(aFilename);
			output = new FileOutputStream(file);
			output.write(imgBuffer);
			output.close();
			return true;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return false;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				return false;
			}
		}

	}
	/**
	 * Saves the canvas data only when NDKActivity.manufacture matches the checked string and the
	 * canvas returns data; an existing file is deleted first so the new bytes replace it.
	 */
	public void save_img(String path)
	{
		if(NDKActivity.manufacture.equals("SAMSUNG"))
		{
			byte[] data = mCanvas.getData();
			if (data != null)
			{
				File file = new File(path);
				if (file.exists())
					file.delete();
				SpenView.writeBytedata(path, data);
			}
		}

	}
	/**
	 * Applies an RGB colour taken from the "RED", "GREEN" and "BLUE" bundle keys; for example,
	 * 255, 0, 0 gives Color.argb(255, 255, 0, 0), which is opaque red. It then reapplies the
	 * recorded style and width so the colour change does not reset them.
	 */
	@SuppressLint("HandlerLeak")
	Handler spen_set_color_handler =  new Handler()
	{
		public void handleMessage(Message msg)
		{

			Bundle bd = msg.getData();
			int red = bd.getInt("RED");
			int green = bd.getInt("GREEN");
			int blue = bd.getInt("BLUE");
			// Stays raised for the duration of this update, so the listener filters out the stroke
			// callbacks triggered by the calls below.
			RECREATE_SETTINGVIEW = true;
			mCanvas.showSettingView(1, false);
			mCanvas.showSettingView(2, false);

			// In eraser mode 11, the setting panel is rebuilt before the stroke info is changed.
			if(mCanvas.getCanvasMode() == 11)
			{
				Create_setting_View(null);
			}
			SettingStrokeInfo strokeInfo = mCanvas.getSettingStrokeInfo();
			if (strokeInfo != null)
			{
				CHANGE_PEN_COLOR = Color.argb(255, red, green, blue);
				strokeInfo.setStrokeColor(CHANGE_PEN_COLOR);
				if(CHANGE_PEN_TYPE != -1)strokeInfo.setStrokeStyle(CHANGE_PEN_TYPE);
				// The width is reapplied only when a width has been recorded and the pen panel has
				// been opened since the canvas was last shown.
				if(!(CHANGE_PEN_WIDTH == -1 || isfirst_show_settingview))strokeInfo.setStrokeWidth(CHANGE_PEN_WIDTH);
				mCanvas.setSettingStrokeInfo(strokeInfo);
			}
			// Instead of updating the pen and eraser buttons at once, this posts the update to run
			// 100 ms later.
			Handler handler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					if(NativeMethod.getUseCustomSpen() == 0)
					{
						NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/down.png", "spenimg/btn_paint/pen/down.png", BTN_PEN);
						NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/up.png", "spenimg/btn_paint/remove/up.png", BTN_ERASER);
					}
					else
					{
						NativeMethod.SetSpenButtonState(1, BTN_PEN);
						NativeMethod.SetSpenButtonState(0, BTN_ERASER);
					}
				}

			};
			handler.sendEmptyMessageDelayed(0, 100);
			RECREATE_SETTINGVIEW = false;
			// Always ends in pen mode with the pen panel closed, whatever mode the canvas was in
			// before.
			mCanvas.setCanvasMode(10);
			mCanvas.showSettingView(1, false);
		}
	};
	/**
	 * Dispatches button presses by msg.what. Pen and eraser toggle their own panel when the canvas
	 * is already in their mode; otherwise they switch mode and close the other panel. Undo and
	 * redo act only when the action is available and the canvas is visible.
	 */
	@SuppressLint("HandlerLeak")
	Handler spen_setting_handler =  new Handler()
	{
		public void handleMessage(Message msg)
		{

			if(msg.what == BTN_PEN)
			{

				if(mCanvas.getCanvasMode() == 10)
				{
					if(mCanvas.isSettingViewVisible(1)  )
						mCanvas.showSettingView(1, false);
					else
					{
						mCanvas.showSettingView(1, true);
						// Once the pen panel has been opened, set_pen_color reapplies the recorded
						// width from then on.
						isfirst_show_settingview = false;
					}
				}
				else
				{
					mCanvas.setCanvasMode(10);
					mCanvas.showSettingView(2, false);

				}}
			else if(msg.what == BTN_ERASER)
			{
				if(mCanvas.getCanvasMode() == 11)
				{

					if(mCanvas.isSettingViewVisible(2)  )
					{
						mCanvas.setCanvasMode(11);
						mCanvas.showSettingView(2, false);
					}
					else
					{
						mCanvas.setCanvasMode(11);
						mCanvas.showSettingView(2, true);
					}
				}
				else
				{
					mCanvas.setCanvasMode(11);
					mCanvas.showSettingView(1, false);
				}}
			else if(msg.what == BTN_UNDO)
			{
				if(mCanvas.isUndoable() && mCanvas.getVisibility() == View.VISIBLE)
				{
					mCanvas.undo();
				}
			}
			else if(msg.what == BTN_REDO)
			{
				if(mCanvas.isRedoable() && mCanvas.getVisibility() == View.VISIBLE)
				{
					mCanvas.redo();
				}
			}


		}
	};
	/**
	 * Shows the pen as selected and the eraser as not, then queues the pen toggle, so repeated
	 * calls in pen mode alternately open and close the pen panel.
	 */
	public void toggle_Pen_Setting()
	{
		if(NativeMethod.getUseCustomSpen() == 0)
		{
			NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/down.png", "spenimg/btn_paint/pen/down.png", BTN_PEN);
			NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/up.png", "spenimg/btn_paint/remove/up.png", BTN_ERASER);
		}
		else
		{
			NativeMethod.SetSpenButtonState(1, BTN_PEN);
			NativeMethod.SetSpenButtonState(0, BTN_ERASER);
		}
		spen_setting_handler.sendEmptyMessage(SpenView.BTN_PEN);
	}
	/**
	 * Mirrors toggle_Pen_Setting for the eraser: it marks the eraser button as selected and queues
	 * BTN_ERASER.
	 */
	public void toggle_eraser_Setting()
	{
		if(NativeMethod.getUseCustomSpen() == 0)
		{
			NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/up.png", "spenimg/btn_paint/pen/up.png", BTN_PEN);
			NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/down.png", "spenimg/btn_paint/remove/down.png", BTN_ERASER);
		}
		else
		{
			NativeMethod.SetSpenButtonState(0, BTN_PEN);
			NativeMethod.SetSpenButtonState(1, BTN_ERASER);
		}
		spen_setting_handler.sendEmptyMessage(SpenView.BTN_ERASER);

	}
	/**
	 * Passes a button code (BTN_PEN to BTN_REDO) straight to spen_setting_handler; any other value
	 * does nothing.
	 */
	public void spen_setting( int stats)
	{

		spen_setting_handler.sendEmptyMessage(stats);
	}
	/**
	 * Message 0 clears and hides a visible canvas, 1 places the canvas from spen_x to spen_h and
	 * shows it, 2 clears it, 3 hides it, and 4 rebuilds the setting panel and resets the buttons.
	 * Every message, including unknown ones, then closes both panels and returns the canvas to pen
	 * mode.
	 */
	@SuppressLint("HandlerLeak")
	Handler spen_view_handler =  new Handler()
	{
		public void handleMessage(Message msg)
		{

			if(msg.what == 0)
			{

				if(mCanvas.getVisibility() == View.VISIBLE)
				{
					mCanvas.clearAll(false);
					mCanvas.setVisibility(View.GONE);

				}
			}
			else if(msg.what == 1)
			{
				FrameLayout.LayoutParams mCanvasLayout_param = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().GetOperaterWidth(spen_w),(int)GetSizeResolution.getinstance().GetOperaterHeight(spen_h));
				mCanvasLayout_param.gravity = Gravity.LEFT ;
				mCanvasLayout_param.leftMargin = (int)GetSizeResolution.getinstance().get_BSC_width(spen_x+INTERFACE_WIDTH);
				mCanvasLayout_param.topMargin = (int)GetSizeResolution.getinstance().GetOperaterHeight(spen_y);
				mCanvas.setLayoutParams(mCanvasLayout_param);
				// The canvas becomes visible 500 ms after its new layout is set.
				Handler handler = new Handler()
				{
					public void handleMessage(Message msg)
					{
						mCanvas.setVisibility(View.VISIBLE);
					}
				};
				handler.sendEmptyMessageDelayed(0, 500);

				// Showing the canvas forgets the recorded style and width and resets the
				// first-show flag, so the next colour change reapplies neither of them.
				CHANGE_PEN_TYPE = -1;
				CHANGE_PEN_WIDTH = -1;
				isfirst_show_settingview = true;

				SettingStrokeInfo strokeInfo = mCanvas.getSettingStrokeInfo();
				if(strokeInfo != null){
					// Style 0 and pen mode 10 are applied on every show, but only when stroke info
					// is available.
					strokeInfo.setStrokeStyle(0);
					mCanvas.setSettingStrokeInfo(strokeInfo);
					mCanvas.setCanvasMode(10);
				}

			}
			else if(msg.what == 2)
			{
				mCanvas.clearAll(false);
			}
			else if(msg.what == 3)
			{

				mCanvas.setVisibility(View.GONE);
			}
			else if(msg.what == 4)
			{

				Create_setting_View(null);

				if(NativeMethod.getUseCustomSpen() == 1)
				{
					NativeMethod.SetSpenButtonState(1, BTN_PEN);
					NativeMethod.SetSpenButtonState(0, BTN_ERASER);
					NativeMethod.setprevpencolor();
				}
				else
				{
					NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/down.png", "spenimg/btn_paint/pen/down.png",BTN_PEN);
					NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/up.png", "spenimg/btn_paint/remove/up.png", BTN_ERASER);
				}

			}

			mCanvas.showSettingView(2, false);
			mCanvas.showSettingView(1, false);
			mCanvas.setCanvasMode(10);
			super.handleMessage(msg);
		}
	};
	/**
	 * Queues one of the view commands 0 to 4 handled by spen_view_handler.
	 */
	public void spen_view( int stats)
	{

		spen_view_handler.sendEmptyMessage(stats);
	}
	public void disablespen()
	{


		disablespen_handler.sendEmptyMessage(0);
	}
	/**
	 * Posts the load only if the file exists at call time; the reading happens later, on the
	 * handler's thread.
	 */
	public void set_data(String path)
	{
		File file = new File(path);
		if(file.exists())
		{

			Bundle bd = new Bundle();
			bd.putString("PATH", path);

			Message msg = new Message();
			msg.setData(bd);
			spen_set_data.sendMessage(msg);
		}
	}
	/**
	 * Sizes the buffer from file.length() cast to int and fills it with a single read. It returns
	 * null if the file cannot be opened, and the buffer as allocated if reading fails.
	 */
	public static byte[] readBytedata(String aFilename)  {
		// declared here only to make visible to finally clause
		byte[] imgBuffer = null;
		FileInputStream input = null;
		try {
			File file = new File(aFilename);
			input = new FileInputStream(file);
			imgBuffer = new byte[(int) file.length()];
			input.read(imgBuffer);
			input.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}



		return imgBuffer;
	}
	/**
	 * Packs the three channel values into a Bundle; they should be in the range 0 to 255, because
	 * they go into Color.argb.
	 */
	public void set_pen_color(int red,int gree, int blue)
	{
		Bundle bd = new Bundle();
		bd.putInt("RED", red);
		bd.putInt("GREEN", gree);
		bd.putInt("BLUE", blue);

		Message msg = new Message();
		msg.setData(bd);
		spen_set_color_handler.sendMessage(msg);
	}
}
