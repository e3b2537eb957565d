/*
 * Hosts a natively rendered book viewer as an activity. onCreate builds a full-screen frame with a
 * splash, installs a page-aware sound manager and a finish handler, then calls checkCacheDir,
 * which reads the launch extras into FileWriteRead statics and resolves the bundle path before
 * createWindows attaches the GL view, interface frame, optional pen view, camera and audio
 * recorder. Page events from the sound manager drive override_startPage and override_nextPage,
 * which track viewed pages, set up pen buttons and signal the camera handler. Leaving runs through
 * onBackPressed or finishedCCDirector. Much of the state is static and shared with native code,
 * and BSC_Activity holds the live instance.
 */
package Bluepin.lib;

import camera_view.cameraView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.bma5.lib.Cocos2dxHelper;
import org.bma5.lib.Cocos2dxRenderer;

public class BMA5 extends NDKActivity
{ 	
	/**
	 * Values for isAppstatus; they select the branch taken in checkCacheDir and in onBackPressed.
	 */
	protected static final int SINGLE_APP 		=  0;
	protected static final int CONTAINER_APP 	=  1;
	protected static final int DOWNLOAD_APP 	=  2;
	protected static final int NONE 	        = -1;
	    
    static Handler createhandler = null;
    /**
     * Assigned in onCreate. Message 0 finishes the activity; message 1 runs one native render
     * unless the exit flag is already set.
     */
    static Handler BMA5FinishHandler = null;
    
    protected static int 	isAppstatus     = SINGLE_APP;       //0: Single, 1: Container, 2:Download

    /**
     * Loads the native library once, when the class is first initialised.
     */
    static
    {
        System.loadLibrary("bluepin");
    }
   
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.e("BMA wrapper", "Create BMA5 activity");
		super.onCreate(savedInstanceState);
		
		// Both window changes come before setContentView below, because the platform only accepts
		// requestWindowFeature before content is added.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The display is handed over here, before createWindows reads the viewer width and height
		// from the same singleton.
		GetSizeResolution.getinstance().setDisplay(getWindowManager().getDefaultDisplay());
		WakeLockManager.createinsnace(this);
		
    	// This is only a starting value; checkCacheDir overwrites it from the launch extra, which
    	// defaults to false.
    	FileWriteRead.Use_Spen_On_SamsungDisplay = true;
    	// A second creation while an earlier instance is still registered releases native
    	// resources, asks for this viewer again and then kills the process instead of reusing
    	// that state.
    	if(BSC_Activity != null)
    	{
			NativeMethod.removeAllResource();
			
			Intent intent = new Intent(this, getClass());
			intent.putExtra("bundlename", FileWriteRead.BMA_PATH);
			startActivity(intent);
			
			android.os.Process.killProcess(android.os.Process.myPid());
    	}
		// Registered only after the check above, so that check sees a previous instance and not
		// this one.
		BSC_Activity = this;
		
		// 메인 프레임 생성
		FrameLayout.LayoutParams frameparam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		frameparam.gravity = Gravity.CENTER;
		mainFrame.setLayoutParams(frameparam);
		// The static MainFrame gives the sound manager and purgeBluepinActivity the same frame.
		MainFrame = mainFrame;
		
		setContentView(mainFrame);


		// The sound manager is created once. Its subclass routes page events back here: nextPage
		// runs override_nextPage, startPage runs override_startPage, and onEnter shows the
		// interface frame.
		if(getSoundManager() == null)
		{
			WeakReference<HSSoundManager> hs = new WeakReference<HSSoundManager>(new HSSoundManager(getApplicationContext(),MainFrame)
			{
			    @Override
				public void nextPage()
			    {
			        super.nextPage();
			        override_nextPage();
			    }

				@Override
				public void startPage(int pageNum, int totalPage)
				{ 
				    // onBackPressed writes BMA_VIEWER_BACKKEY_PRESSED when it leaves the viewer, so page
				    // starts that arrive during teardown are ignored.
				    if(NDKVarDefine.CUR_DISPLAY_STATUS != NDKVarDefine.BMA_VIEWER_BACKKEY_PRESSED) 
				    {				       
				        super.startPage(pageNum,totalPage); 
				        override_startPage(pageNum,totalPage);
				    }	    
				}	
				
                @Override
                public void onEnter()
                {
                    super.onEnter();
                    // The visibility change is posted to the UI thread. createWindows leaves the
                    // interface frame INVISIBLE, and the first enter makes it visible.
                    BSC_Activity.runOnUiThread(new Runnable(){

                        @Override
                        public void run()
                        {
                            if(InterfaceFrame.getinstance() != null)
                            {
                                if(InterfaceFrame.getinstance().getVisibility() == View.INVISIBLE)
                                      InterfaceFrame.getinstance().setVisibility(View.VISIBLE);
                            }
                     
                        }
                    });
                }
			});
			
			setSoundManager(hs.get());
		}

		
		try
		{
	        
	        // If adding the splash fails, the whole main frame is unbound and dropped.
	        mainFrame.addView(Splash.getinstance(this.getApplicationContext()));
		    
		    ReadPageInfo.ReadPageInfoNull();
		} catch (Exception e)
		{
			e.printStackTrace();
			
			if ( mainFrame != null )
			{
				ViewUnbindHelper.unbindReferences( mainFrame );
				mainFrame = null;
			}
		}

		// Each creation starts with an empty list of viewed pages, which override_startPage then
		// fills.
		if(FileWriteRead.ViewPageList == null)
		{
			FileWriteRead.ViewPageList = new ArrayList<Integer>();
		}
		else
		{
			FileWriteRead.ViewPageList.clear();
		}
		
		
        // This must run after the sound manager exists, because createWindows attaches an audio
        // recorder to it.
        checkCacheDir();
        
        
        BMA5FinishHandler = new WeakReference<Handler>(new Handler()
        {
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 0:
                    FileWriteRead.Log("e",""," ******* BMA5FinishHandler.finish".trim());
					// Dropping a pending render message keeps the delayed render posted by
					// onBackPressed from running after finish.
					BMA5FinishHandler.removeMessages(1);
					BMA5.this.finish();
					break;
				case 1:
				    FileWriteRead.Log("e",""," ******* BMA5FinishHandler.call nativeRender ");
				    if(!FileWriteRead.isexit) // 종료에 대한 아무런 처리가 없으면 냅둠.
				    {
				        Cocos2dxRenderer.nativeRender();
				    }
					break;
				}
			}
        }).get();
	}
	
	/**
	 * Reads the launch extras into FileWriteRead statics, resolves the bundle path and which card
	 * it is on, passes the path to native code with AES enabled, then builds the windows.
	 */
	public void checkCacheDir()
	{
		Log.e("BMA wrapper","checkCacheDir");
				
		// The status is set to CONTAINER_APP just before the switch, so the container branch is
		// the one taken.
		isAppstatus = CONTAINER_APP;
        switch (isAppstatus)
        {
	        case SINGLE_APP:
	        {        	
	        	FileWriteRead.assetsTosdcard(getApplicationContext(),"Phonics_PQR.bundle");
	            FileWriteRead.aesstatus = true;
	            String singleBundlePath = getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file")+"Phonics_PQR.bundle";
	            NativeMethod.setAppinfo("USEAES", singleBundlePath);
	            
				createWindows();
	        	break;
	        }
	        case CONTAINER_APP:
	        case DOWNLOAD_APP:
	        {
	        	// Clears the exit flag so that the finish handler's render and onBackPressed start
	        	// from a running state.
	        	FileWriteRead.isexit = false;
		        
		        // 삼성 전용 하드웨어 펜(디스플레이) 동작 제어 플래그
		        FileWriteRead.Use_Spen_On_SamsungDisplay = getIntent().getExtras().getBoolean("usespenonsamsungdisplay", false);
		        
	            FileWriteRead.photosavefolderpath = getIntent().getExtras().getString("sendtogalleryfolderpath");
	            // A null, empty or blank name, or one containing any listed character, falls back
	            // to the default folder name. For example, "My/Pics" contains "/" and becomes
	            // "Kids WORLD".
	            if (FileWriteRead.photosavefolderpath == null)
	                 FileWriteRead.photosavefolderpath = "Kids WORLD";
	            else if (FileWriteRead.photosavefolderpath.equals(""))
                    FileWriteRead.photosavefolderpath = "Kids WORLD";
	            else if (!FileWriteRead.photosavefolderpath.trim().equals(""))
	            {
	                // These characters are not allowed in a folder name; a single match is enough
	                // to reject the name.
	                String[] list = {"/", "*", "\"", ":", "?", "\\", "|", "<", ">"};

	                boolean isContain = false;

	                for (int i = 0; i < list.length; i++)
	                    if (FileWriteRead.photosavefolderpath.contains(list[i]))
	                        isContain = true;

	                if (isContain)
	                    FileWriteRead.photosavefolderpath = "Kids WORLD";
	            }
	            else
	            {
	                FileWriteRead.photosavefolderpath = "Kids WORLD";
	            }
	            
	            // A non-empty bundlename extra takes priority; otherwise FileWriteRead picks its
	            // own path. The restart in onCreate passes the current path through this same
	            // extra.
	            if(getIntent().getStringExtra("bundlename")!=null
	            		&& getIntent().getStringExtra("bundlename").length() > 0)
		        {
		        	FileWriteRead.BMA_PATH = getIntent().getExtras().getString("bundlename");
		        }
		        else
		        {
		        	FileWriteRead.setBMA_PATH();
		        } 
		        
	            // A bundle under the external SD card moves the cache to
	            // <card>/Android/data/<package>/cache on that card; the card path already ends in
	            // <card>/Android/data/<package>/.file.
	            if(getNDKPathinfo().getExsdcard().length() > 0 && FileWriteRead.BMA_PATH.contains(getNDKPathinfo().getExsdcard()))
	            {
	            	Log.d("", "bundle is in the SD card");
	            	getNDKPathinfo().setSdcardLocation(EXCARD);
	            	getNDKPathinfo().setCachePath(getNDKPathinfo().getExsdcard().replace("/.file", "/cache"));
	            }
	            else
	            {
	            	getNDKPathinfo().setSdcardLocation(INNERCARD);
	            }
	            
	        	
	            // The trailing slash is removed so the split below works. For example,
	            // /a/b/Book.bundle/ becomes /a/b/Book.bundle, which gives bundleName Book.bundle
	            // and path /a/b.
	            if(FileWriteRead.BMA_PATH.endsWith("/"))
	            	FileWriteRead.BMA_PATH = FileWriteRead.BMA_PATH.substring(0,FileWriteRead.BMA_PATH.length()-1);
	        	String bundleName = FileWriteRead.BMA_PATH.substring(FileWriteRead.BMA_PATH.lastIndexOf("/")+1,FileWriteRead.BMA_PATH.length());
	        	String path = FileWriteRead.BMA_PATH.substring(0,FileWriteRead.BMA_PATH.length()-(bundleName.length()+1));
	        	FileWriteRead.aesstatus = true;
	            // Native code receives the full trimmed bundle path under the USEAES key.
	            NativeMethod.setAppinfo("USEAES", FileWriteRead.BMA_PATH);
	            
				createWindows();
	        	break;
	        }
        }
    
        // A missing seek extra gives 0. The catch covers an intent that carries no extras.
        try
        {
        	FileWriteRead.videoseek = getIntent().getExtras().getInt("seek");
        }
        catch (Exception e)
        {
        }
    }
    
	/**
	 * Sizes the GL view to the viewer size and centres it, then adds the interface frame, the pen
	 * view when pens are supported, the camera view and the audio recorder. Any failure shows a
	 * toast and schedules a back press 500 ms later to leave the viewer.
	 */
	public void createWindows()
	{	
		Log.e("BMA wrapper", "createWindows");
		getNDKGlview().setGLview(mGLSurfaceView);
		// The viewer width and height are floats, rounded here to whole pixels for the layout.
		FrameLayout.LayoutParams mGLViewframeparam = new FrameLayout.LayoutParams(Math.round(GetSizeResolution.getinstance().GetViewerWidth()), Math.round(GetSizeResolution.getinstance().GetViewerHeight()));
		Log.e("BMA wrapper", "viewer size (width :"+GetSizeResolution.getinstance().GetViewerWidth()
				+", height: "+GetSizeResolution.getinstance().GetViewerHeight()+")");
		Log.e("BMA wrapper", "screen width:"+GetSizeResolution.getinstance().screenWidth+" screen height:"+GetSizeResolution.getinstance().screenHeight);
    	mGLViewframeparam.gravity = Gravity.CENTER;
    	getNDKGlview().getGLview().setLayoutParams(mGLViewframeparam);

		
	    try
	    {
	    	// Index 1 places the interface frame second in the main frame's drawing order.
	    	mainFrame.addView(InterfaceFrame.createinstance(this.getApplicationContext()),1);
	    	FileWriteRead.Log("e", "BMA","InterfaceFrame.setVisibility(View.GONE)");
	    	// It stays hidden until the sound manager's onEnter makes it visible.
	    	InterfaceFrame.getinstance().setVisibility(View.INVISIBLE);
	    	if(getSupportSpen())
	    	{
		    	mainFrame.addView(mSpenView = new SpenView(this.getApplicationContext()));
	    	}
	    	getNDKCamera().set_cameraView();
	    	// This needs the sound manager created in onCreate; without it the call throws and the
	    	// error path below runs.
	    	getSoundManager().audiorecordManager = new AudioRecord(getSoundManager());
	    	
	    	
	    	// In this mode, back presses are ignored in the container case of onBackPressed.
	    	setdisplayMode(NDKVarDefine.BMA_VIEWER_STARTED);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      
	      runOnUiThread(new Runnable()
		  {
			public void run()
			{
				Toast.makeText(getApplicationContext(), "Viewer Create Error." , Toast.LENGTH_SHORT).show();
			}
		 });
	      
	      // This mode makes the delayed back press below use purgeWndManager rather than
	      // finishViewer.
	      setdisplayMode(NDKVarDefine.BSC_SPLASH);
	      
	      new Handler().postDelayed(new Runnable()
		  {
			public void run()
			{
				onBackPressed();
			}
		 },500);
	    }
    }

	
	@Override
	public void finish()
	{
		super.finish();
	}
	
	@Override
	protected void onPause()
	{
		// A non-empty Current_Path makes native code receive the recorder's finished event before
		// the GL view and the sound manager pause.
		if(getSoundManager() != null && getSoundManager().audiorecordManager != null)
		{
			if(getSoundManager().audiorecordManager.Current_Path.length()>0)
			{
				NativeMethod.audioPlayerDidFinishPlaying(AudioRecord.RECORDER_KEY);
			}
		}
		
		if (getNDKGlview().getGLview() != null)
		{
			getNDKGlview().getGLview().onPause();
		}

		
		if(getSoundManager() != null)
		{
			getSoundManager().pause();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{	
		super.onDestroy();
		// Native resources are released after the platform teardown; onCreate does the same before
		// it restarts.
		NativeMethod.removeAllResource();
	}
	
	
	@Override
	protected void onResume()
	{
		// Resumes the GL view and the sound manager before the superclass, mirroring onPause.
		if (getNDKGlview().getGLview() != null)
		{
			getNDKGlview().getGLview().onResume();
		}

		if(getSoundManager() != null)
		{
			getSoundManager().resume();
		}
		
		
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		//hasFocus 에 true 넘어오면 포커스 획득 false 이면 포커스 잊음
		
	}
	
	/**
	 * Both do nothing when no SpenView exists.
	 */
	public void Func_undo()
	{
	    if(mSpenView != null)
	    {
	        this.mSpenView.spen_setting(SpenView.BTN_UNDO);
	    }
	}

	public void Func_redo()
	{
	    if(mSpenView != null)
	    {
	        this.mSpenView.spen_setting(SpenView.BTN_REDO);
	    }
	}
	
	
	/**
	 * Their names are passed as strings, together with this activity, to the sound manager's
	 * buttons in override_startPage.
	 */
	public void toggle_Pen_Setting()
	{
		mSpenView.toggle_Pen_Setting();
	}
	
	public void toggle_eraser_Setting()
	{
		mSpenView.toggle_eraser_Setting();
	}

	/**
	 * Runs after the sound manager's own nextPage. It stops recording and playback, releases the
	 * sleep lock, saves the drawing when the page was actually shown in save mode, sets the pen
	 * view mode, and sends camera message 1.
	 */
	public void override_nextPage()
	{
	    if(getSoundManager().audiorecordManager != null)
	    {
	        getSoundManager().audiorecordManager.stop_record();
	        getSoundManager().audiorecordManager.stop_sound();
	        getSoundManager().audiorecordManager.Current_Path = "";
	    }
	    NDKActivity.unlocksleep();
	    SpenView.is_Paint_Started = false;
	    if(getSupportSpen() && mSpenView != null)
	    {
	        // 저장 모드에서 페이지를 실제로 본 경우에만 그림 저장
	        if(isSpenSaveMode && !is_first_access)
	        {
	            mSpenView.save_img(NativeMethod.getCurrentPagePath()+"/"+NDKVarDefine.Save_Spen_Img_Name);
	        }
	        // Mode 2 is used for a paint page and 0 for any other; override_startPage uses 1 for a
	        // paint page being shown.
	        if(NativeMethod.getCurrentPageType() == SpenView.PAINT_TYPE)
	            mSpenView.spen_view(2);
	        else
	            mSpenView.spen_view(0);
	    }
	    // is_first_access is false only between override_startPage and this call, and that is what
	    // gates the save above.
	    is_first_access = true;
	    getNDKCamera().getCameraHandler().sendEmptyMessage(1);
	}

	/**
	 * Runs on each page start outside teardown. It records the page once, stores its path, type
	 * and save mode, sets up pen buttons for paint pages with a known pen size, loads the saved
	 * drawing, and signals the camera.
	 */
	public void override_startPage(int pageNum, int totalPage)
	{
	    int currentPage = NativeMethod.getCurrentPageNumber();
	    // The contains check keeps each page number only once, so visiting pages 3, 5 and 3 leaves
	    // [3, 5].
	    if(!FileWriteRead.ViewPageList.contains(currentPage))
	    {
	        FileWriteRead.ViewPageList.add(Integer.valueOf(currentPage));
	    }
	    getNDKPathinfo().setCurrentPagePath(NativeMethod.getCurrentPagePath());
	    Prev_Page_Type = NativeMethod.getCurrentPageType();
	    isSpenSaveMode = NativeMethod.getpaintviewSaveMode();
	    // Cleared so that the next override_nextPage saves the drawing when save mode is on.
	    is_first_access = false;
	    if(getSupportSpen())
	    {
	        // A zero pen width or height skips the pen setup and falls through to hiding the pen
	        // view.
	        if(NativeMethod.getCurrentPageType() == SpenView.PAINT_TYPE && SpenView.spen_w != 0 && SpenView.spen_h != 0)
	        {
	            if(mSpenView != null)
	            {
	                mSpenView.spen_view(1);
	            }
	            if(NativeMethod.getUseCustomSpen() == 0)
	            {
	                // The first four buttons sit in a row 170 units apart at height 140. The last
	                // two sit at 0,0 with tag 100 and reuse the undo and redo handlers.
	                getSoundManager().addButton("spenimg/btn_paint/pen/down.png", "spenimg/btn_paint/pen/down.png", 150.0F, 140.0F, "toggle_Pen_Setting", this, SpenView.BTN_PEN);
	                getSoundManager().addButton("spenimg/btn_paint/remove/up.png", "spenimg/btn_paint/remove/up.png", 320.0F, 140.0F, "toggle_eraser_Setting", this, SpenView.BTN_ERASER);
	                getSoundManager().addButton("spenimg/btn_paint/undo/none.png", "spenimg/btn_paint/undo/none.png", 490.0F, 140.0F, "Func_undo", this, SpenView.BTN_UNDO);
	                getSoundManager().addButton("spenimg/btn_paint/redo/none.png", "spenimg/btn_paint/redo/none.png", 660.0F, 140.0F, "Func_redo", this, SpenView.BTN_REDO);
	                getSoundManager().addButton("spenimg/btn_paint/undo/up.png", "spenimg/btn_paint/undo/down.png", 0.0F, 0.0F, "Func_undo", this, 100);
	                getSoundManager().addButton("spenimg/btn_paint/redo/up.png", "spenimg/btn_paint/redo/down.png", 0.0F, 0.0F, "Func_redo", this, 100);
	            }
	            else
	            {
	                // With custom pen buttons, only the handler names are mapped to this activity,
	                // and no images are added.
	                getSoundManager().customButtonList.put("toggle_Pen_Setting", this);
	                getSoundManager().customButtonList.put("toggle_eraser_Setting", this);
	                getSoundManager().customButtonList.put("Func_undo", this);
	                getSoundManager().customButtonList.put("Func_redo", this);
	            }
	            SpenView.is_Paint_Started = true;
	        }
	        else if(mSpenView != null)
	        {
	            mSpenView.spen_view(0);
	        }
	    }
	    // This load depends only on the page type and pen support, not on the pen size checked
	    // above.
	    if(NativeMethod.getCurrentPageType() == SpenView.PAINT_TYPE && getSupportSpen())
	    {
	        mSpenView.set_data(NativeMethod.getCurrentPagePath()+"/"+NDKVarDefine.Save_Spen_Img_Name);
	    }
	    // The camera page sends camera message 4; every other type sends 1.
	    if(NativeMethod.getCurrentPageType() == cameraView.CAMERA_TYPE)
	        getNDKCamera().getCameraHandler().sendEmptyMessage(4);
	    else
	        getNDKCamera().getCameraHandler().sendEmptyMessage(1);
	}
	
	/**
	 * Static entry point. It sets the exit flag, removes the splash if one exists, and posts
	 * message 0 so the finish handler finishes the activity on the main thread.
	 */
	public static void finishedCCDirector()
	{
		FileWriteRead.Log("e", "","******* finishedCCDirector");
	    // With isexit true, a pending message 1 skips its render, and the next back press in
	    // single or download mode takes the exit branch.
	    FileWriteRead.isexit = true;
        
        try
        {
            if(Splash.getinstance() != null)
            {
                Splash.getinstance().removeSplash();
            }
        }
        catch (Exception e)
        {
        }
         
		BMA5FinishHandler.sendEmptyMessage(0);		
	}
	
	/**
	 * Single and download modes need two presses: the first only sets the exit flag, and the
	 * second purges the views, finishes and kills the process. Container mode ends the viewer in
	 * native code, shows the splash, purges Cocos2d-x and the views, clears BSC_Activity, and
	 * posts a render 500 ms later.
	 */
	@Override
	public void onBackPressed()
	{       
        try
        {
            switch (isAppstatus)
            {
            case SINGLE_APP:
            case DOWNLOAD_APP:
            {
                if (!FileWriteRead.isexit)
                {
                    FileWriteRead.isexit = true;
                }
                else
                {
                    moveTaskToBack(true);
                    purgeBluepinActivity();
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());

                    isAppstatus = NONE;
                    System.gc();
                }
            }
            break;
            case CONTAINER_APP:
            {
            	// Back is ignored while the viewer has started or back was already pressed.
            	if(getdisplayMode() == NDKVarDefine.BMA_VIEWER_STARTED ||
            			getdisplayMode() == NDKVarDefine.BMA_VIEWER_BACKKEY_PRESSED)
            	{
            		break;
            	}
            	
                try
                {
                	getSoundManager().endViewer();
                }
                catch (Exception e)
                {
                    
                }
                
                // The splash and closing modes purge the window manager; other modes finish the viewer.
                if(getdisplayMode() == NDKVarDefine.BSC_SPLASH || getdisplayMode() == NDKVarDefine.BMA_VIEWER_CLOSING)
                	NativeMethod.purgeWndManager();
                else
                	NativeMethod.finishViewer();
	            
                // Set before the purge so that startPage callbacks arriving during teardown are
                // dropped.
                NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BMA_VIEWER_BACKKEY_PRESSED;
                 
                try
                {
                	mainFrame.addView(Splash.getinstance(this.getApplicationContext()));
                }
                catch(Exception e)
                {
                	
                }
                
                Cocos2dxHelper.purgeCocos2dx();
                purgeBluepinActivity();
                // Clearing the registration lets the next onCreate proceed without taking the
                // restart path.
                BSC_Activity = null;
                
                // The finish handler skips this render if finishedCCDirector has set the exit flag
                // by then, and message 0 removes it if it is still pending.
                BMA5FinishHandler.sendEmptyMessageDelayed(1, 500);  // nativeRender()
                
                break;
            }
            }
        }
        catch (Exception e)
        {
            
        }
	}
	
	/**
	 * A back key down goes to onBackPressed and is consumed, while the up event falls through to
	 * the superclass. D-pad and Enter keys are forwarded to the D-pad manager, which is created on
	 * first use, for both down and up.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{
	  boolean result;
	  if ((e.getKeyCode() == KeyEvent.KEYCODE_BACK) && (e.getAction() == KeyEvent.ACTION_DOWN))
	  {
	    onBackPressed();
	    result = true;
	  }
	  else {
		  // Key codes from DPAD_UP to DPAD_CENTER cover up, down, left, right and center.
		  if(((e.getKeyCode()>=KeyEvent.KEYCODE_DPAD_UP && e.getKeyCode()<=KeyEvent.KEYCODE_DPAD_CENTER) || e.getKeyCode()==KeyEvent.KEYCODE_ENTER ))
		  {
			  if(DpadManager.getinstance() == null)
			  	DpadManager.createinstance(this);
			  	
			  DpadManager.getinstance().sendDispatchKeyEvent(e);
			  
			  result = true;
		  }
		  else
		  {
	    result = super.dispatchKeyEvent(e);
		  }
		}
	  
	  return result;
	}
	
	/**
	 * Removes the interface frame, detaches the recorder and purges the sound manager, stops the
	 * D-pad hide timer, then unbinds and drops the GL view. Every step except the timer stop has
	 * its own try block, so one failure does not skip the rest.
	 */
	public void purgeBluepinActivity()
	{
	    try
	    {
	        if (InterfaceFrame.getinstance() != null)
	        {
	            InterfaceFrame.removeView();
	        }
	    }
	    catch (Exception e)
	    {
	    }

	    // hs sound manager
	    try
	    {
	        if (getSoundManager() != null)
	        {
	            getSoundManager().audiorecordManager = null;
	            getSoundManager().purgeHSSoundManager(MainFrame);
	        }

	        setSoundManager(null);
	    }
	    catch(Exception e)
	    {
	    }
	    
	    // DpadManager clear
	    if(DpadManager.getinstance()!= null)
	    {
	    	DpadManager.getinstance().stopVisibleTimer();
	    }
	    
	    
	    // glsurfaceview set null
	    try
	    {
	        GLSurfaceView mGLView = getNDKGlview().getGLview();
	        if (mGLView != null)
	        {
	            ViewUnbindHelper.unbindReferences(mGLView);
	        }
	        getNDKGlview().setGLview(null);
	    }
	    catch(Exception e)
	    {
	    }   
	}
	
	/**
	 * Queues NDKActivity.CallFinish on the GL thread of BSC_Activity, so it must be called while
	 * an activity is registered.
	 */
	public static void destoryViewer()
	{
	    BSC_Activity.runOnGLThread(new Runnable()
	      {
	        public void run()
	        {
	          NDKActivity.CallFinish();
	        }
	      });
	    
	    System.gc();
	}
	
	/**
	 * Creates the directory if needed and an empty .nomedia file inside it, which tells the media
	 * scanner to skip the folder. The broadcast is sent only when the file is new, and a null
	 * directory does nothing.
	 */
	public static void CreateNoMediaInSDCard(Context context, String sdCardDir)
	{
		if(sdCardDir != null)
		{

			File f = new File(sdCardDir);
			if(!f.exists())
				f.mkdirs();
			String Path = sdCardDir+"/.nomedia";
			f = new File(Path);
			if(!f.exists())
			{
				try {
					f.createNewFile();					
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + sdCardDir)));		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
		}
	}

}
