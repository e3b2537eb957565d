/*
 * Runs a Cocos2d-x activity that loads the native "bluepin" library and offers a large set of
 * static entry points for sound, video, camera, pen drawing, storage, network, dialogs and wake
 * locks. onCreate seeds the shared static state that these methods later read: path info,
 * preferences, nation code, version data, the AES key and the screen orientation. Most static
 * methods reach the running activity through BSC_Activity and forward work to helper objects or
 * message handlers. View work is posted with runOnUiThread and engine work with runOnGLThread.
 * Network time lookups, viewer resizing and the download watch loop run on their own threads. Many
 * forwarding calls swallow exceptions, so a missing helper makes the call do nothing instead of
 * failing.
 */
package Bluepin.lib;

import BezierPath.BezierPath_2;
import camera_view.cameraView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.bma5.lib.Cocos2dxActivity;
import org.bma5.lib.Cocos2dxGLSurfaceView;
import org.bma5.lib.Cocos2dxRenderer;

public class NDKActivity extends Cocos2dxActivity {

	/**
	 * Created lazily by getNDKPathinfo or in onCreate; storage and cache paths are read through
	 * it.
	 */
	private static NDKPathinfo mNDKPathInfo = null;
	private static NDKGlview mNDKGlview;
	private static HSSoundManager hssoundmanager = null;
	public static FrameLayout MainFrame;
	public static boolean IsNeedStartPreview;
	public static int Prev_Page_Type;
	/**
	 * Time of the last custom button call that was accepted, from SystemClock.elapsedRealtime;
	 * customButtonCB uses it to ignore repeated calls.
	 */
	public static long ChangeTime;
	/**
	 * Read by SetDownloadWatchThread to decide whether the GL view should be kept rendering or
	 * paused for downloads.
	 */
	public static boolean isPause;
	public static boolean isupdateCom;
	public static SpenView mSpenView = null;
	public static int UPDATERETURNCODE = -1;
	public static String OgPath;
	public static boolean isExSdcardMessageView;
	public static Thread updateThread;
	public static boolean is_insert;
	public static String manufacture;
	public static int keypadIndex = -1;
	private static NDKCamera mNDKCamera;
	public String CurrentPagePath;
	public boolean is_first_access;
	public static String version;
	public static int versioncode;
	public static boolean isSpenSaveMode = false;
	public static boolean Viewer_State;
	public static int EXCARDSTATE;
	/**
	 * Compared with NDKPathinfo.getSdcardLocation(): INNERCARD means internal storage and EXCARD
	 * means an external card.
	 */
	public static final int INNERCARD = 0;
	public static final int EXCARD = 1;
	public static SharedPreferences pref;
	public static String NationName;
	/**
	 * Shared loop flag for the download watch thread. volatile makes a change made on one thread
	 * visible to the thread spinning on it.
	 */
	public static volatile boolean WatchThreadAlive;
	private static AES m_Aes = null;

	/**
	 * Pause and resume values trigger a viewer resize in resizeViewer. Any other value is passed
	 * on as the message code to BMA5Load_Handler.
	 */
	public  static final int APP_PAUSE_STATE 	= 10000;
	public static final int APP_RESUME_STATE 	= 10001;
	public static final int APP_FOCUS_STATE 	= 10002;
	public static final int APP_PLAY_STATE 		= 10003;
	static {
		// Runs once when the class is initialized, so native methods are bound before any instance
		// or static call reaches them.
		System.loadLibrary("bluepin");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Helpers are built before path setup. getNDKPathinfo keeps an existing path object, so
		// static state survives when the activity is recreated.
		mNDKGlview = new NDKGlview();
		if(mNDKPathInfo == null) {
			mNDKPathInfo = new NDKPathinfo();
		}
		mNDKCamera = new NDKCamera(NDKActivity.this);
		IsNeedStartPreview = false;
		ChangeTime = 0;
		NDKActivityHandler.currentBtnType = -1;
		isPause = false;
		isupdateCom = false;
		OgPath = "";
		isExSdcardMessageView = false;
		manufacture = Build.MANUFACTURER.toUpperCase();
		is_first_access = true;
		setOrientationByGUI();
		EXCARDSTATE = EXCARD;
		// Preferences must be loaded before initPathInfo and before the nation code is read, since
		// both use them.
		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		NationName = pref.getString("NATIONCODE", "");
		// Path info has to be initialized here, before OgPath is read and before CreateNoMedia
		// checks the card location.
		getNDKPathinfo().initPathInfo(getApplicationContext(), pref);
		OgPath = getNDKPathinfo().getOgPath();
		Viewer_State = false;
		FileWriteRead.aesstatus = true;
		// If the package lookup fails, version and versioncode keep their previous values, or null
		// and 0 on a first start.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
			versioncode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		// The WeakReference is dereferenced at once, and the strong Handler is kept in the static
		// field. The Handler is created on the UI thread, so its messages run there.
		finishhandler = new WeakReference<NDKActivity.Finishhandler>(new Finishhandler()).get();
		// Passing true for descendants means any change to the auto-rotate setting re-runs
		// setOrientationByGUI through contentObserver.
		getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), 
                true, contentObserver);
		CreateNoMedia(NDKActivity.this);
		m_Aes = new AES();
		// The key comes from a native call, so it is fetched and set on the GL thread. m_Aes must
		// exist before this is posted.
		runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				m_Aes.setBluepinKey(NativeMethod.getAESKey());
				
			}
		});
		
		try  {			
			// The serial folder sits next to the external cache folder: every "/cache" in the path
			// becomes "/serial". If getExternalCacheDir returns null, the exception is caught and
			// nothing is deleted.
			File serialdir = new File(getExternalCacheDir().getAbsolutePath().replace("/cache", "/serial"));
			FileWriteRead.deleteFolder(getApplicationContext(), serialdir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts or stops a thread that keeps the renderer running while the activity is paused, so
	 * downloads can progress. Passing false only pauses the GL view once no downloads remain and
	 * the activity is paused.
	 */
	public static void SetDownloadWatchThread(boolean alive){	
		
	
		WatchThreadAlive = alive;
		if(WatchThreadAlive){			
			// Clearing the shared flag makes a running watch thread leave its loop.
			if(PauseWatchThread != null){
				if(PauseWatchThread.isAlive()){
					WatchThreadAlive = false;
				}
			}
			
			
			if(WakeLockManager.getinsnace().DownloadCount != 0 && isPause){
				// Keeps rendering while paused so running downloads can progress
				PauseWatchThread = new Thread(){					
					@Override
					public void run() {			
						long time = SystemClock.elapsedRealtime();
						long startTime =  SystemClock.elapsedRealtime();
						boolean isResume = false;
						Log.i("", "!!!!!!!!!!!!!!!!!!!! WATCHTHREAD START");
						while (WatchThreadAlive) {
							// Renders at most about every 100 ms, and only after the first second.
							// Started at t=0, the first frame comes just after t=1000 ms, then
							// about every 100 ms.
							if(SystemClock.elapsedRealtime() - time > 100 && SystemClock.elapsedRealtime() - startTime > 1000){
								time = SystemClock.elapsedRealtime();			
								Cocos2dxRenderer.nativeRender();
								// The GL view is resumed once per thread run, on the first render
								// that sees a download in progress.
								if(WakeLockManager.getinsnace().DownloadCount > 0 && !isResume){
									isResume = true;
									getNDKGlview().getGLview().SetResume();
								}
		
							}
						}
						Log.i("", "!!!!!!!!!!!!!!!!!!!! WATCHTHREAD BREAK");
						// Clearing the reference lets the next start see that no watch thread is
						// running.
						PauseWatchThread = null;
					}					
				};				
				PauseWatchThread.start();
			}else{
				WatchThreadAlive = false;
			}
			
		}else{
			
			// This runs only when alive is false. The view is paused only when nothing is
			// downloading and the activity is in the background.
			if(WakeLockManager.getinsnace().DownloadCount == 0 && isPause){				
				Log.i("", "!!!!!!!!!!!!!!!!!!!! WATCHTHREAD STOP");
				getNDKGlview().getGLview().SetPause();
			}
		}
		
	}

	public static Thread PauseWatchThread = null;
	static Handler finishhandler = null;
	public static NDKActivity BSC_Activity = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change puts the request back to sensor landscape, whatever the
		// auto-rotate setting says.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate, so the observer cannot call
		// setOrientationByGUI on a destroyed activity.
		if (contentObserver != null) {
	        getContentResolver().unregisterContentObserver(contentObserver);
	    }
		WakeLockManager.purgeWakeLockManager();
	}

    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
        	setOrientationByGUI();
        }
    };
	
	/**
	 * With auto-rotate on, sensor landscape is requested. Otherwise the orientation is locked to
	 * the current side: rotation 0 or 90 gives LANDSCAPE, and 180 or 270 gives REVERSE_LANDSCAPE.
	 * Exceptions are ignored.
	 */
	public void setOrientationByGUI() {
        try {
            if (Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
            	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            	 int rotation = wm.getDefaultDisplay().getRotation();
                if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_90) {
                	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        } catch (Exception e) {
        }
    }
	
	/**
	 * Any message, whatever its code, acts like a back press. CallFinish is the sender.
	 */
	private class Finishhandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			onBackPressed();
		}

	}

	/**
	 * Expects fields split by the preview's SPLIT_KEY, which String.split treats as a regular
	 * expression: path, title, "/"-separated positions, and an optional "/"-separated draw
	 * rectangle. For "p<KEY>t<KEY>10/20/30/40", the positions are [10,20,30,40] and the rectangle
	 * list is empty.
	 */
	public static void photosavebyrect(String obj) {
		String[] objInfo = obj.split(getNDKCamera().getPreView().SPLIT_KEY);

		String ObjPath = objInfo[0];
		String Title = objInfo[1];
		// split drops trailing empty fields, so the input must still have a third field here.
		// Every number must parse as an int, or parseInt throws NumberFormatException.
		String ObjPos = objInfo[2];

		ArrayList<Integer> ObjPosList = new ArrayList<Integer>();
		String[] tmp_Pos;
		if (ObjPos.length() > 0) {
			tmp_Pos = ObjPos.split("/");
			for (int i = 0; i < tmp_Pos.length; i++) {
				int pos = Integer.parseInt(tmp_Pos[i]);
				ObjPosList.add(pos);
			}

		}

		ArrayList<Integer> DrawRectList = new ArrayList<Integer>();
		if (objInfo.length > 3) {
			String DrawRect = objInfo[3];
			if (DrawRect.length() > 0) {
				tmp_Pos = DrawRect.split("/");
				for (int i = 0; i < tmp_Pos.length; i++) {
					int pos = Integer.parseInt(tmp_Pos[i]);
					DrawRectList.add(pos);
				}

			}
		}

		getNDKCamera().getPreView().photosave(ObjPath, Title, ObjPosList,
				DrawRectList);
	}

	/**
	 * Returns 0 when there is no activity. Otherwise it returns the requested ActivityInfo
	 * orientation constant, not the actual display rotation.
	 */
	public static int GetScreenOrientation() {
		int orientation = 0;
		if (BSC_Activity != null) {
			orientation = BSC_Activity.getRequestedOrientation();
		}
		return orientation;
	}
	
	public static int getSurfaceRotation() {
		int rotation = 0;
		if (BSC_Activity != null) {
			WindowManager wm = (WindowManager)BSC_Activity.getSystemService(Context.WINDOW_SERVICE);
			rotation = wm.getDefaultDisplay().getRotation();
		}
		return rotation;
	}

	/**
	 * Both steps run even when the sound manager is missing, because its exceptions are swallowed.
	 */
	public static void nextPage() {
		FileWriteRead.isexit = false;
		try{
			hssoundmanager.nextPage();
		}catch (Exception e) {
			
		}	
		
		ReadPageInfo.getInstanse().pageStop();
		
	}

	public static void startPage(int pageNum, final int totalPage) {
		// Hiding the splash is posted to the UI thread. The sound and page-info calls below run on
		// the caller's thread without waiting for it.
		BSC_Activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if(Splash.getinstance() != null) {
					if (Splash.getinstance().getVisibility() == View.VISIBLE) {
						Splash.getinstance().removeSplash();
					}
				}
			}
			
		});		

		try{
			hssoundmanager.startPage(pageNum, totalPage);
		}catch (Exception e) {
			
		}		
		ReadPageInfo.getInstanse().pageStart(pageNum, totalPage);
		
	}

	public static void onEnter() {
		try{
			hssoundmanager.onEnter();
		}catch (Exception e) {
			
		}	
	}
	
	public static void Set_ViewerMode(boolean state) {
		Viewer_State = state;
	}
	

	public static void setdisplayMode(int type) {
		NDKVarDefine.CUR_DISPLAY_STATUS = type;
	}

	public static int getdisplayMode(){
		return NDKVarDefine.CUR_DISPLAY_STATUS;
	}
	/**
	 * Returns free space in kilobytes. The external card is used only when it is the selected
	 * location and has a path; otherwise shared external storage is used, which is also the
	 * fallback if StatFs throws. Example: 1000 free blocks of 4096 bytes give 4096000 bytes, which
	 * returns 4000.
	 */
	public static long getremainsize() {
		String SdcardPath = "";
		if(getNDKPathinfo().getSdcardLocation() == EXCARD) {
			SdcardPath = NDKPathinfo.getMicroSDCardDirectory(BSC_Activity);
		}
		
		if(SdcardPath == null || SdcardPath.length() == 0) {
			SdcardPath = Environment.getExternalStorageDirectory().getPath();
		}
		StatFs stat;
		try { 
			stat = new StatFs(SdcardPath); 
		} catch (Exception e) {
			SdcardPath = Environment.getExternalStorageDirectory().getPath();
			stat = new StatFs(SdcardPath); 
		}
		long bytesAvailable = (long)stat.getFreeBlocks()* (long)stat.getBlockSize();
		Log.i("", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + bytesAvailable/1024);
		return bytesAvailable / 1024;
	}

	public static void insertextrasdcard() {
		
	}
	
	/**
	 * With the internal location selected, the state is forced to EXCARD before returning.
	 * Otherwise the stored value is returned unchanged.
	 */
	public static int get_excardState() {
		if(getNDKPathinfo().getSdcardLocation() == INNERCARD) {
			EXCARDSTATE = EXCARD;
		}
		return EXCARDSTATE;
	}
	
	public static int getSdcardLocation() {
		return getNDKPathinfo().getSdcardLocation();
	}
	
	public static void setSdcardLocation(int what) {
		getNDKPathinfo().setSdcardLocation(what);
	}
	
	/**
	 * Maps a null external card path to "", so callers can test for an empty string.
	 */
	public static String getExcardExist() {
		String path = getNDKPathinfo().getExsdcard();
		if(path == null) {
			path = "";
		}
		return path;
	}

	public static String ChangeCachePath() {
		return getNDKPathinfo().ChangeCachePath(pref, BSC_Activity);
	}

	public static String getMicroSDCardDirectory(Context context) {
		if(getNDKPathinfo() == null) {
			Log.e("", "******** pathinfo is null ********");
		}

		return NDKPathinfo.getMicroSDCardDirectory(context);
	}

	/**
	 * Each known state goes to one pen-view action; unknown states do nothing. A null mSpenView
	 * ends up in the catch block and is only logged.
	 */
	public static void set_spen_state(int state) {
		Log.e("BMA", "set_spen_state : " + state);
		try {
			switch (state) {
			case NDKVarDefine.SPEN_STATE_PEN_SETTING:
				mSpenView.toggle_Pen_Setting();
				break;
			case NDKVarDefine.SPEN_STATE_ERASER_SETTING:
				mSpenView.toggle_eraser_Setting();
				break;
			case NDKVarDefine.SPEN_STATE_UNDO:
				mSpenView.spen_setting(SpenView.BTN_UNDO);
				break;
			case NDKVarDefine.SPEN_STATE_REDO:
				mSpenView.spen_setting(SpenView.BTN_REDO);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void set_spen_color(int red, int green, int blue) {
		try {
			mSpenView.set_pen_color(red, green, blue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void disablespen() {
		if (mSpenView != null) {
			mSpenView.disablespen();
		}
		// The camera handler gets message 1 even when no pen view exists.
		getNDKCamera().getCameraHandler().sendEmptyMessage(1);;
	}

	/**
	 * The pen rectangle is stored only when a pen view exists and the device supports the pen. On
	 * a camera page the camera is also sent message 1.
	 */
	public static void Set_mCanvasLayoutParam(int x, int y, int w, int h) {
		try {
			if (mSpenView != null) {
				if(getSupportSpen()) {
					SpenView.spen_x = x;
					SpenView.spen_y = y;
					SpenView.spen_w = w;
					SpenView.spen_h = h;	
				}
			}

			if(NativeMethod.getCurrentPageType() == cameraView.CAMERA_TYPE){
				getNDKCamera().getCameraHandler().sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls closer than 100 ms to the last accepted call are ignored. ChangeTime moves only on
	 * accepted calls: calls at 0, 50 and 120 ms run the first and third.
	 */
	public static void customButtonCB(String path){
		if (SystemClock.elapsedRealtime()-ChangeTime>=100){
			ChangeTime = SystemClock.elapsedRealtime();
			// Invokes the method named by path on the registered handler object
			if (hssoundmanager.customButtonList.containsKey(path)) {
				try {
					Class<?> cls = hssoundmanager.customButtonList.get(path).getClass();
					// getMethod finds only a public method with no parameters named exactly like
					// path. Lookup or invocation errors are dropped silently.
					Method mthd = cls.getMethod(path);
					mthd.invoke(hssoundmanager.customButtonList.get(path));
				} catch (Exception e) {
				}
			}
		}
		
	}
	
	public static void clearspen() {
		// Clearing happens only on the paint page with pen support, and runs on the UI thread
		// because it touches the canvas.
		if (mSpenView != null && NativeMethod.getCurrentPageType() == SpenView.PAINT_TYPE) {
			if(getSupportSpen()) {
				BSC_Activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SpenView.mCanvas.clearAll(false);
						SpenView.resetSpenButton();
					}
				});
			}
		}
	}
	
	
	/**
	 * Static entry points such as this forward to an instance method on BSC_Activity. The base
	 * versions do nothing or return "" or 0, and a subclass can override them.
	 */
	public static void toggleprogress(int what) {
		BSC_Activity.toggleprogressImpl(what);
	}
	public void toggleprogressImpl(int what){
		
	}

	public static void onvibrator(int vibtime) {
		// Vibrator.vibrate takes the duration in milliseconds.
		Vibrator vib = (Vibrator) BSC_Activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(vibtime);
	}

	public static void showMessageBox(String message){
		ShowDialog(message, NDKVarDefine.BUTTON_TYPE_YES, 0);
	}
	/**
	 * Packs TAG, BTN_TYPE and MSG into a Bundle and hands it to the dialog handler. A "setlang"
	 * message must contain "-" followed by a code. "setlang-us" stores "us" as the nation code and
	 * formats the localized setlang text with "USA". Codes other than kr, us or uk are stored with
	 * an empty region name.
	 */
	public static void ShowDialog(String msg,int Btn_type,int tag) {
		Bundle bd = new Bundle();
		bd.putInt("TAG", tag);
		bd.putInt("BTN_TYPE", Btn_type);
		if(msg.contains("setlang")) {
			String str[] = msg.split("-"); 
			String reg="";
			if(str[1].equals("kr")){
				reg="Korea";
			}else if(str[1].equals("us")){
				reg="USA";
			}
			else if(str[1].equals("uk")){
				reg="United Kingdom";
			}
			NationName = str[1];
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("NATIONCODE", NationName);
			// commit writes the preference at once, on the calling thread.
			editor.commit();
			bd.putString("MSG", String.format(getLocalizedString("setlang"),reg));
		} else {
			// Messages without "setlang" are treated as resource names and shown as is when no
			// such string exists.
			bd.putString("MSG", getLocalizedString(msg));
		}
		Message m = new Message();
		m.setData(bd);
		NDKActivityHandler.dlg_Handler.sendMessage(m);
	}
	
	public static String get_Uuid() {
		return BSC_Activity.get_UuidImpl();
	}
	
	public String get_UuidImpl(){
		return "";
	}
	
	public static void Purchase(String versionName,String purchaseType,String ItemId){
		BSC_Activity.PurchaseImpl(versionName,purchaseType,ItemId);
	}
	
	public void PurchaseImpl(String versionName,String purchaseType,String ItemId){
		
	}

	public static void Send_Mail(String filePath, String uuid, String email, String subject) {
		Bundle bd = new Bundle();
		bd.putString("FILEPATH", filePath);
		bd.putString("UUID", uuid);
		bd.putString("EMAIL", email);
		bd.putString("SUBJECT", subject);
		Message msg = new Message();
		msg.setData(bd);
		NDKActivityHandler.mail_handler.sendMessage(msg);
	}

	public static void createMenubar(final String path, final String align) {

		if(InterfaceFrame.getinstance() != null) {
			BSC_Activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					InterfaceFrame.getinstance().CreateMenuDefault(align, path);
				}
			});
		}
	}

	public static void createMenuicon(final String align, final float x, final float y, final float width, final float height) {

		if(InterfaceFrame.getinstance() != null) {
			BSC_Activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					// Design coordinates are scaled to screen pixels by GetSizeResolution and
					// rounded before the icon is created.
					InterfaceFrame.getinstance().CreateIcon(align, Math.round(GetSizeResolution.getinstance().GetOperaterWidth(x)), Math.round(GetSizeResolution.getinstance().GetOperaterHeight(y)), Math.round(GetSizeResolution.getinstance().GetOperaterWidth(width)), Math.round(GetSizeResolution.getinstance().GetOperaterHeight(height)));
				}
			});
		}
	}
	
	/**
	 * The display status changes right away; the splash itself is loaded by BMA5Load_Handler on
	 * message 2, and removed on message 3 below.
	 */
	public static void loadSplashImage() {
		NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BSC_SPLASH;
		NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(2);
	}

	public static void removeSplashImage() {
		NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(3);
	}
	
	/**
	 * Pen handling applies only when the manufacturer string matches the checked value and a pen
	 * view exists. The page image is saved before the view mode changes, and only in save mode
	 * after the page's first access.
	 */
	public void onpageEnd() {
		SpenView.is_Paint_Started = false;
		if(manufacture.equals("SAMSUNG")) {
			if(mSpenView != null) {
				if(isSpenSaveMode && !is_first_access) {
					mSpenView.save_img(NativeMethod.getCurrentPagePath() + "/" + NDKVarDefine.Save_Spen_Img_Name);			
				}
				// The pen view mode depends on the current page type: the paint page gets mode 2, and all
				// others get 0.
				if(NativeMethod.getCurrentPageType() == SpenView.PAINT_TYPE) {
					mSpenView.spen_view(2);
				} else {
					mSpenView.spen_view(0);
				}
				
			}
		}
		// Resets the flag so the next page starts as a first access, then sends the camera handler
		// message 1.
		is_first_access = true;
		getNDKCamera().getCameraHandler().sendEmptyMessage(1);;
	}
	
	public static void resizeViewer(int type) {
		// Both sizing cases use the UI thread for layout and the GL thread for the engine resize.
		// The wait runs on a new thread, so the caller is not blocked.
		if(type == APP_PAUSE_STATE || type == APP_RESUME_STATE) {
			Thread thread = new Thread() {
				public void run() {
					// Waits until the splash view is attached (at most 3 seconds) before resizing
					long Time = SystemClock.elapsedRealtime();
					boolean isAdded = false;
					while(!isAdded) {
						for(int i = 0; i < MainFrame.getChildCount();i++) {
							if (MainFrame.getChildAt(i) == Splash.getinstance()) {
								isAdded = true;
								
							}
						}
						if(SystemClock.elapsedRealtime() - Time > 3000) {
							isAdded = true;
						}
						if(isAdded) {
							
							BSC_Activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									int _frameWidth = 0, _frameHeight = 0, _viewerWidth = 0, _viewerHeight = 0;
									Cocos2dxGLSurfaceView mGLView = getNDKGlview().getGLview();
									switch (type) {
									// Pause sizes the frame to the full screen with a 1280x752
									// viewer. It also drops the audio recorder and hides the
									// interface frame.
									case APP_PAUSE_STATE:
										getSoundManager().audiorecordManager = null;
										InterfaceFrame.getinstance().setVisibility(View.GONE);
										InterfaceFrame.getinstance().resetinit();
										_frameWidth = (int)GetSizeResolution.getinstance().screenWidth;
										_frameHeight= (int)GetSizeResolution.getinstance().screenHeight;
										_viewerWidth = 1280;
										_viewerHeight = 752;
										break;
										
									// Resume builds a new audio recorder, clears or creates the
									// viewed page list, shows the interface frame and sizes the
									// frame to the viewer area with a 1024x768 viewer.
									case APP_RESUME_STATE:
										getSoundManager().audiorecordManager = new AudioRecord(getSoundManager());
										NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.INTERACTION_DISPLAY;
										if(FileWriteRead.ViewPageList == null) {
											FileWriteRead.ViewPageList = new ArrayList<>();
										} else {
											FileWriteRead.ViewPageList.clear();
										}
										InterfaceFrame.getinstance().setVisibility(View.VISIBLE);
		
										_frameWidth =  Math.round(GetSizeResolution.getinstance().GetViewerWidth());
										_frameHeight = Math.round(GetSizeResolution.getinstance().GetViewerHeight());
										_viewerWidth = 1024;
										_viewerHeight = 768;
										break;
									}
									// Final copies are needed because the GL-thread Runnable
									// captures them.
									final int __frameWidth = _frameWidth, __frameHeight = _frameHeight, __viewerWidth = _viewerWidth, __viewerHeight = _viewerHeight;
									FrameLayout.LayoutParams mGLViewframeparam = null;
									mGLViewframeparam = new FrameLayout.LayoutParams(_frameWidth,_frameHeight);
									mGLViewframeparam.gravity = Gravity.CENTER;
									mGLView.setLayoutParams(mGLViewframeparam);
									
									
									BSC_Activity.runOnGLThread(new Runnable() {	
										@Override
										public void run() {
											Cocos2dxRenderer.resizeInit(__frameWidth,
													__frameHeight,__viewerWidth,
													__viewerHeight);
										}
			
									});
								}
							});
						

						}
					}
				}
			};
			thread.start();
		} else {
			NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(type);
		}
	}
	
	/**
	 * Does nothing until onCreate has created the handler. The closing status is set before the
	 * back press is queued.
	 */
	public static void CallFinish() {
		if (finishhandler != null) {
			NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BMA_VIEWER_CLOSING;
			finishhandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Each wake lock method sends a fixed code to the manager and does nothing when no manager
	 * instance exists.
	 */
	public static void locksleepfordownload() {
		if (WakeLockManager.getinsnace() != null) {
			WakeLockManager.getinsnace().sendMessage(
					WakeLockManager.KEEP_SCREEN_ON_FOR_DOWNLOAD);
		}
	}
	
	public static void unlocksleepfordownload(){
		if (WakeLockManager.getinsnace() != null) {
			WakeLockManager.getinsnace().sendMessage(
					WakeLockManager.KEEP_SCREEN_OFF_FOR_DOWNLOAD);
		}
	}

	public static void locksleep() {
		if (WakeLockManager.getinsnace() != null) {
			WakeLockManager.getinsnace().sendMessage(
					WakeLockManager.KEEP_SCREEN_ON);
		}
	}

	public static void unlocksleep() {
		if (WakeLockManager.getinsnace() != null) {
			WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_OFF);
		}
	}

	public static void makePiece(String source, String bgimg, String bumpimg){
		BezierPath_2.BezierPath(source, bgimg, bumpimg);
	}
	
	/**
	 * The query runs on a new thread with a 4000 ms timeout. The result goes back through
	 * invokeindexSTRING with the same index.
	 */
	static public void SntpConnect(final int index){
		final SntpClient client = new SntpClient();
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (client.requestTime("kr.pool.ntp.org", 4000)) {
					// The current time is the network time plus the time elapsed on the local
					// clock since that reading was taken. An empty string reports failure.
					long now = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference();
					NativeMethod.invokeindexSTRING(index, ""+now);
				}else{
					NativeMethod.invokeindexSTRING(index, "");					
				}
			}
		});
		thread.start();
		
	}
	
	static public String getNationalCode(){
		return BSC_Activity.getNationalCodeImpl();
	}

	public String getNationalCodeImpl() { 
		return "";
	}
	
	/**
	 * True while the active network is connected or connecting. No connectivity manager or no
	 * active network gives false.
	 */
	static public boolean get_networkstate() {

		ConnectivityManager cm = (ConnectivityManager)BSC_Activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if ( info != null ) {
				return info.isConnectedOrConnecting();
			}
		}
		return false;
	}

	static public String get_networktype() {

		ConnectivityManager cm = (ConnectivityManager)BSC_Activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return "unknown";

		NetworkInfo info = cm.getActiveNetworkInfo();
		if ( info == null ) return "unknown";

		// Mobile networks report their upper-cased subtype, such as "LTE". Other networks report
		// the type name, such as "WIFI". "unknown" means no manager or no active network.
		if (info.getTypeName().toUpperCase().equals("MOBILE") ) {
			return info.getSubtypeName().toUpperCase();
		}
		else {
			return info.getTypeName().toUpperCase();
		}
	}
	
	public static String getmanufacture(){
		return manufacture;
	}
	
	// Version name with the dots removed, parsed as a number
	public static int getversion(){
		// "1.2.3" becomes "123", which returns 123. Any character other than a digit or dot, or an
		// empty result, makes parseInt throw NumberFormatException.
		String ver = "";
		for (int i = 0; i < version.length(); i++) {
			if (version.charAt(i) != '.') {
				ver += version.charAt(i); 
				
			}
		}
		return Integer.parseInt(ver);
	}

	public static int getversioncode() {
			return versioncode;
	}

	public static int getmarketcode(){
		return BSC_Activity.getmarketcodeImpl();
	}

	public int getmarketcodeImpl(){
	
		return 0;
	}
	public static String getNation(){
		return BSC_Activity.getResources().getConfiguration().locale.toString();
	}
	public static String getpackagename(){
		return BSC_Activity.getApplicationInfo().packageName;
	}
	
	/**
	 * Works only when the external card is selected and has a path. It creates the folder and an
	 * empty ".nomedia" file, which makes media scanners skip the folder. The mount broadcast is
	 * sent only when the file is newly created, and errors are ignored.
	 */
	public void CreateNoMedia(Context context) {
		String Path;
		if (getNDKPathinfo().getSdcardLocation() == EXCARD) {
			Path = getNDKPathinfo().getExsdcard();
			if (Path != null) {
				File folder = new File(Path);
				if(!folder.exists()) {
					folder.mkdirs();
				}
				Path += "/.nomedia";
				File noMediaFile = new File(Path);
				if(!noMediaFile.exists()) {
					try {
						noMediaFile.createNewFile();
						
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + NDKPathinfo.getMicroSDCardDirectory(context))));
					} catch (Exception e) {
						
					}
				}
					
			}
		}
	}
	
	/**
	 * True only when the pen-display option is on and the upper-cased manufacturer matches the
	 * checked value.
	 */
	public static boolean getSupportSpen() {
		if(FileWriteRead.Use_Spen_On_SamsungDisplay && manufacture.equals("SAMSUNG")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Looks up a string resource whose name equals key. Without an activity, with no such resource
	 * (id 0) or on any error, key itself is returned.
	 */
	public static String getLocalizedString(String key) {
		if(BSC_Activity != null) {
			try {
				int resId = BSC_Activity.getResources().getIdentifier(key, "string", BSC_Activity.getPackageName());
				if (resId != 0)
					key = BSC_Activity.getResources().getString(resId); 
			} catch (Exception e) {
				
			}
			
		}
		return key;
	}
	
	/**
	 * A name with no matching resource is shown with underscores turned into spaces:
	 * "file_not_found" becomes "file not found". Either way it appears as a toast with the
	 * no-return tag.
	 */
	public static void setActivityResult(String msg ) {
		int resId = BSC_Activity.getResources().getIdentifier(msg, "string", BSC_Activity.getPackageName());
		if(resId <= 0) {
			ShowDialog(msg.replace("_", " "), NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);
		} else {
			ShowDialog(msg, NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);
		}
	}
	
	public static NDKGlview getNDKGlview(){
		return mNDKGlview;
	}
	
	public AES getBluepinKey(){
		return m_Aes;
	}

	public static NDKCamera getNDKCamera() {
		return mNDKCamera;
	}

	public static void setCameraOrientation() {
		// Each object in the chain is checked before the camera display orientation is set, so the
		// call is skipped while no camera is open.
		if (BSC_Activity != null
				&& getNDKCamera().getPreView() != null
				&& getNDKCamera().getPreView().mCamera != null) {
			getNDKCamera().getPreView().mCamera.setDisplayOrientation(NDKCamera.setCameraOrientation());
		}
	}

	/**
	 * Camera control methods only post a fixed message code to the camera or picture handler,
	 * which does the work.
	 */
	public static void recapture(){
		getNDKCamera().getCameraHandler().sendEmptyMessage(0);
	}
	
	public static void getpicture(){
		getNDKCamera().getPictureHandler().sendEmptyMessage(0);
	}
	
	public static void changecamera(){
		getNDKCamera().getCameraHandler().sendEmptyMessage(2);
	}
	
	public static void startpreview(){
		getNDKCamera().getCameraHandler().sendEmptyMessage(3);
	}
	
	public static HSSoundManager getSoundManager() {
		return hssoundmanager;
	}
	
	public void setSoundManager(HSSoundManager hs) {
		hssoundmanager = hs;
	}
	
	/**
	 * Music calls are posted to the UI thread and return at once. Failures, including a missing
	 * sound manager, are swallowed there.
	 */
	public static void playBackgroundMusic(final String path) {
		BSC_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					getSoundManager().playBackgroundMusic(path);
				}catch (Exception e) {
					
				}
			}
		});
	}
	
	public static void stopBackgroundMusic() {
		BSC_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					getSoundManager().stopBackgroundMusic();
				}catch (Exception e) {
					
				}
			}
		});

	}
	
	public static void playBackgroundMusicForPath(final String path) {
		BSC_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					getSoundManager().playBackgroundMusicForPath(path);
				}catch (Exception e) {
					
				}
			}
		});
		
	}
	
	public static void stopBackgroundMusicForPath() {
		BSC_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					getSoundManager().stopBackgroundMusicForPath();
				}catch (Exception e) {
					
				}
			}
		});

	}
	
	public static void resumeBackgroundMusicForPath() {
		BSC_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					getSoundManager().resumeBackgroundMusicForPath();
				}catch (Exception e) {
					
				}
			}
		});

	}
	
	public static void pauseBackgroundMusicForPath() {
		BSC_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					getSoundManager().pauseBackgroundMusicForPath();
				}catch (Exception e) {
					
				}
			}
		});

	}
	
	public static void setVolumeBackgroundMusic(final float volume, final String path) {
		BSC_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					getSoundManager().setVolume(volume, path);
				}catch (Exception e) {
					FileWriteRead.Log("d", "cocos2d", "");
				}
			}
		});
		
	}
	
	/**
	 * Unlike the music methods, the BGM and sound calls below run on the caller's thread and
	 * swallow their exceptions.
	 */
	public static void playBGM(String filename, boolean isloop,int Keyindex) {
		try {
			getSoundManager().playBGM(filename, isloop,Keyindex);
		} catch (Exception e) {
			
		}
	}
	
	public static void stopAllBGM() {
		try {
			getSoundManager().stopAllBGM();
		} catch (Exception e) {
		}
	}
	
	/**
	 * The recording methods do nothing while audiorecordManager is null, which the pause branch of
	 * resizeViewer sets. They are not wrapped in try, so they need a sound manager to be set.
	 */
	public static void PauseRecordSound(String filename){
		if(getSoundManager().audiorecordManager != null) {
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Pause_Sound, filename);
		}
	}
	public static void RecordSound(String filename){
		if(getSoundManager().audiorecordManager != null) {
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Start_Record, filename);
		}
	}
	public static void PlayRecordSound(String filename){
		if(getSoundManager().audiorecordManager != null) {
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Play_Sound, filename);
		}
	}
	public static void StopRecord(String filename){
		if(getSoundManager().audiorecordManager != null) {
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Stop_Record, filename);
		}
	}
	public static void playSound(String filename, int keyIndex, boolean volume_off) {
		try {
			getSoundManager().playSound(filename, keyIndex,volume_off);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Failure values are 0 for play time, -1 for loadEffect and false for containEffect.
	 */
	public static int getPlayTimeForSound(String filename) {
		int time = 0;
		try {
			time = getSoundManager().getPlayTimeForSound(filename);
		} catch (Exception e) {
			
		}
		return time;
	}
	
	public static void stopAllSound() {
		try {
			getSoundManager().stopAllSound(0);
		} catch (Exception e) {
			
		}
	}
	
	public static void stopSoundWithKey(int keyIndex) {
		try {
			getSoundManager().stopSoundWithKey(keyIndex);
		} catch (Exception e) {
			
		}
	}
	
	public static void playSingleSound(String filename) {
		try {
			getSoundManager().playSingleSound(filename);
		} catch (Exception e) {
			
		}
	}

	public static void stopSingleSound() {
		try {
			getSoundManager().stopSingleSound();
		} catch (Exception e) {
			
		}
	}
	
	public static int loadEffect(String filename) {
		
		int id = -1;
		try {
			id = getSoundManager().loadEffect(filename);
		} catch (Exception e) {
			
		}
		return id;
	}
	
	public static void playEffect(String filename) {
		try {
			getSoundManager().playEffect(filename);
		} catch (Exception e) {
			
		}
	}
	
	public static boolean containEffect(String filename) {
		boolean contain = false;
		try {
			contain = getSoundManager().containEffect(filename);
		} catch (Exception e) {
			
		}
		return contain;
	}
	
	/**
	 * Order matters: the display status is set first, then the viewer ends, then the page-end pen
	 * and camera handling runs, and background music stops last. Each sound step fails on its own
	 * without stopping the rest.
	 */
	public static void removeAllMedia() {
		NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BSC_DISPLAY;
		try {
			getSoundManager().endViewer();
			
		} catch (Exception e) {
			
		}
		
		BSC_Activity.onpageEnd();
		
		try {
			getSoundManager().stopBackgroundMusic();
			
		} catch (Exception e) {
			
		}
	}

	public static void playVideo(String filename, float x, float y, float width, float height, int isLoop,boolean seekMode,int keyindex) {
		try {
			getSoundManager().playVideo(filename, x, y, width, height, isLoop,seekMode,keyindex);
			
		} catch (Exception e) {
			
		}
	}
	
	public static void seekVideo(float second) {
		try {
			getSoundManager().seekVideo(second);
			
		} catch (Exception e) {
			
		}
	}
	
	public static void playNpauseOfVideo(boolean playOrpause) {
		try {
			getSoundManager().playNpauseOfVideo(playOrpause);
			
		} catch (Exception e) {
			
		}
	}

	/**
	 * The video and the sound manager are told in separate try blocks, so a failure in one still
	 * reaches the other. Display mode INTERACTION_DISPLAY (1001) is always set.
	 */
	public static void onEnterTransitionDidFinish() {
		try {
			if (getSoundManager().videoview_ != null) {
				getSoundManager().videoview_.onEnterTransitionDidFinish();
			}
		} catch (Exception e) {

		}
		try {
			getSoundManager().onEnterTransitionDidFinish();
			
		} catch (Exception e) {
			
		}
		setdisplayMode(NDKVarDefine.INTERACTION_DISPLAY);
	}

	public static void onasdf(){
		
	}
	
	/**
	 * Creates the path object on first use, so static callers get an instance even before
	 * onCreate. It stays uninitialized until initPathInfo runs.
	 */
	public static NDKPathinfo getNDKPathinfo(){
		if(mNDKPathInfo == null) {
			mNDKPathInfo = new NDKPathinfo();
		}
		return mNDKPathInfo;
	}
	
	public static String getCacheReasource() {
		return getNDKPathinfo().getCachePath();
	}
	
	public static String getOgCacheReasource() {
		return getNDKPathinfo().getOgPath();
	}
}
