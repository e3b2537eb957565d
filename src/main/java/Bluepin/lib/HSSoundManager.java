/*
 * Plays and stops the sound and video of a paged viewer on Android: two looping background
 * players, a list of BGM players, a list of other sound players, one single sound, a SoundPool of
 * short effects and one video view. Every player loads through setInitSound, which reads storage
 * paths as files and other paths as assets, prepares the player and has its completion listener
 * report the key to native code and release it. Video work runs as videohandler messages, so
 * playVideo first stores position, size and path in fields that the VIDEO_PLAY case reads later.
 * Page changes go through removeCurrentRes and stopAllSound, while pause and resume drop and
 * rebuild players, the effect pool and the video around the activity lifecycle.
 */
package Bluepin.lib;

import LORLEVIO.GraphicUtil.VideoView_;
import camera_view.cameraView;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.bma5.lib.Cocos2dxRenderer;

//SoundManager
public class HSSoundManager
{
	
	final public static String SoundType_Default = "DEFAULT";
	final public static String SoundTag_Default = "DEFAULT";
	/**
	 * Marks where the sound type starts inside a path given to playSound or playSingleSound; the
	 * type runs up to the tag marker.
	 */
	final public static String SoundType_Split = "**";
	/**
	 * Marks where the sound tag starts; the tag runs to the end of the path string.
	 */
	final public static String SoundTag_Split = "++";
	/**
	 * Tag that makes playSound and playSingleSound stop every listed sound with SoundStopMode_Tag
	 * before the new sound starts.
	 */
	final public static String SoundTag_AllStop = "all stop";
	/**
	 * Type that StopNarration, stopAllSound and ViewerPageTransition look for in the SoundType of
	 * listed players.
	 */
	final public static String SoundType_Narration = "narration";
	final public static String SoundTag_NarrationStop = "narration stop";
	
	/**
	 * Modes for stopAllSound: None reports only narration keys as finished, Tag reports every
	 * stopped key and also stops the single sound, EndViewer calls the native release, and
	 * NextPage only stops the players.
	 */
	final static public int SoundStopMode_None = 0;
	final static public int SoundStopMode_Tag = 1;
	final static public int SoundStopMode_NextPage = 2;
	final static public int SoundStopMode_EndViewer = 3;
	
	
	/**
	 * Video settings written by playVideo and read later by the VIDEO_PLAY case of videohandler,
	 * so they hold whatever the most recent playVideo stored.
	 */
	String path;
	float x;
	float y;
	float width;
	float height;
	int isLoop;
	boolean seekMode;
	int key;
	/**
	 * Used both as the SoundPool stream count and as the most effects addSound keeps loaded before
	 * it unloads one.
	 */
	public final int MAX_PLAY_COUNT = 20;

	/**
	 * Message codes handled by videohandler.
	 */
	public final int VIDEO_PLAY = 1000;
	public final int VIDEO_INVISIBLE=1001;
	public final int VIDEO_DESTROY = 1003;
	
	public VideoView_ videoview_ = null;
	public Handler videohandler = null;
	
	/**
	 * MediaPlayer that also carries the key reported to native code on completion, its source path
	 * and a sound type that starts as SoundType_Default.
	 */
	class MediaPlayer_ extends MediaPlayer
	{
		public int key;
		public String path;
		public String SoundType = SoundType_Default;
	}
	
	/**
	 * The one player of playSingleSound(String); starting a new single sound releases the previous
	 * one.
	 */
	public SoundPoolManager soundpoolmanager = null; 
	public MediaPlayer_ singlesound = null;
	private Context context = null;
	/**
	 * bgmList holds players from playBGM, and mentList holds players from playSound and
	 * playSingleSound(String, int, boolean).
	 */
	private ArrayList<MediaPlayer_> bgmList = null;
	private ArrayList<MediaPlayer_> mentList =null;
	/**
	 * Objects stored by addButton under their callback name; removeCurrentRes clears it on each
	 * page change.
	 */
	public HashMap<String, Object> customButtonList = null;
	
	public AudioRecord audiorecordManager = null;
	
	/**
	 * Set by endViewer and nextPage so that the next loadEffect empties the effect pool before
	 * loading.
	 */
	boolean isNewPageLoad = false;
	/**
	 * Set when pause destroys a showing video, so that resume rebuilds it once the GL surface
	 * exists again.
	 */
	public boolean isVideoViewResetMode;
	
	/**
	 * HSSoundManager 생성자
	 * @param context_
	 * @param MainLayout video를 처리하는 view를 add시켜주는 main view
	 */
	public HSSoundManager(final Context context_,final FrameLayout MainLayout)
	{
		context=context_;
		isVideoViewResetMode = false;
		bgmList = new WeakReference<ArrayList<MediaPlayer_>>(new ArrayList<MediaPlayer_>()).get();
		mentList = new WeakReference<ArrayList<MediaPlayer_>>(new ArrayList<MediaPlayer_>()).get();
		// Effect pool on the music stream; pause drops it and resume builds a new, empty one.
		soundpoolmanager = new SoundPoolManager(context,MAX_PLAY_COUNT,AudioManager.STREAM_MUSIC,0);
		customButtonList = new WeakReference<HashMap<String, Object>>(new HashMap<String, Object>()).get();
		// The handler binds to the looper of the thread that runs this constructor, so the view
		// work in handleMessage runs there even when playVideo or removeCurrentRes are called from
		// another thread.
		videohandler = new WeakReference<Handler>(new Handler()
		{
        	public void handleMessage(Message msg)        		
        	{
        		switch(msg.what)
    			{
    			case VIDEO_PLAY:   
    				FileWriteRead.Log("d", "cocos2d", "VIDEO_PLAY");
    				try
    				{
	    				// An existing view is reused with the new settings; otherwise a new view
	    				// keeps the screen awake and is added at index 0, behind the other
	    				// children of MainLayout.
	    				if(videoview_!=null)
	    				{
	    					videoview_.setVideo(Math.round(x),Math.round(y) ,Math.round(width), Math.round(height),path, isLoop, seekMode,  key);
	    				}
	    				else
	    				{
	    					// The wake lock is taken only when a WakeLockManager instance exists;
	    					// the INVISIBLE and DESTROY cases release it on the same condition.
	    					if(WakeLockManager.getinsnace()!=null)NDKActivity.locksleep();
	    					videoview_ = new WeakReference<VideoView_>(new VideoView_(context,Math.round(x), Math.round(y),Math.round(width), Math.round(height),path, isLoop, seekMode,  key)).get();
		    				videoview_.setZOrderOnTop(false);
		    				
		    				if(videoview_!=null)
		    				{
		    					MainLayout.addView(videoview_, 0);
		    				}
	    				}
    				}
    				catch(Exception e){FileWriteRead.Log("d", "test", "Exception : " + e.getMessage());}
    				break;
				case VIDEO_INVISIBLE:
    				// Hides a visible video without removing it from the layout: looping is turned
    				// off, its player is released, the video key is reported finished and the view
    				// is set GONE.
    				if(videoview_!=null && videoview_.mPlayer!=null)
					{
    					FileWriteRead.Log("d", "cocos2d", "VIDEO_INVISIBLE");
		    			try
		    			{
	    					if(WakeLockManager.getinsnace()!=null)NDKActivity.unlocksleep();
	    					if(videoview_!=null && videoview_.getVisibility() == View.VISIBLE)
	    					{
	    						videoview_.mPlayer.setLooping(false);
	    						try {HSSoundManager.release(videoview_.mPlayer);} catch (Exception e) {}
		    					NativeMethod.audioPlayerDidFinishPlaying(videoview_.videokey);
		    					videoview_.setVisibility(View.GONE);	    					
	    					}    					
		    			}
		    			catch(Exception e) {}
					}
    				break;
				case VIDEO_DESTROY:
    				// Removes the view from the layout and clears videoview_, so the next
    				// VIDEO_PLAY builds a new view.
    				if(videoview_!=null)
    				{
    					FileWriteRead.Log("d", "cocos2d", "VIDEO_DESTROY");

    					try
        				{
    						if(WakeLockManager.getinsnace()!=null)NDKActivity.unlocksleep();
    						ViewUnbindHelper.unbindReferences(videoview_);
    						MainLayout.removeView(videoview_);
	    					videoview_=null;
        				}
        				catch(Exception e) {}
					}
    				break;
        		}
        	}
		}).get();
    	
	}
	
	/**
	 * Calls unlocksleep once for each BGM player that is playing and not looping, and once for
	 * each narration player in mentList; no player is stopped here.
	 */
	public void ViewerPageTransition(){
		try
		{
			for(MediaPlayer_ mp :bgmList)
			{
				try
				{
					if(!mp.isLooping() && mp.isPlaying())
					{
							NDKActivity.unlocksleep();
					}		
				}
				catch(Exception e){}
				
			}
		}
		catch(Exception e){}
		

		for (MediaPlayer_ mp : mentList) 
		{
			if(mp.SoundType.equals(SoundType_Narration))
			{
					NDKActivity.unlocksleep();
			}
		}
	}

	/**
	 * Tears down the video view, custom buttons, every player and the effect pool; afterwards
	 * context, bgmList, mentList, customButtonList and soundpoolmanager are null.
	 */
	public void purgeHSSoundManager(final FrameLayout MainLayout)
    {
    	context = null;
    	try
    	{
    	    if(videoview_!=null)
    		{    		
				videoview_.setVisibility(View.INVISIBLE);
				ViewUnbindHelper.unbindReferences(videoview_);
				MainLayout.removeView(videoview_);
				videoview_=null;
			}
		
    	}
    	catch(Exception e){}
    	
    	try
    	{
    		customButtonList.clear();
    		customButtonList = null;
    	}
    	catch(Exception e){}
    	
    	// The stop calls run before the lists are nulled, because stopAllSound and stopAllBGM do
    	// nothing on a null list.
    	stopAllSound(SoundStopMode_None);
    	stopAllBGM();
    	stopBackgroundMusic();
    	stopBackgroundMusicForPath();
    	bgmList=null;
    	mentList=null;
    	try 
    	{
    		if(soundpoolmanager != null)
    		{
    			soundpoolmanager.removeAll();
    			soundpoolmanager.release();
            	soundpoolmanager=null;
    		}
		}
    	catch(Exception e){}
    }

	/**
	 * Two independent looping background players: one set by playBackgroundMusic, the other by
	 * playBackgroundMusicForPath and rebuilt by setVolume.
	 */
	MediaPlayer_ backgroundmusic = null;
	MediaPlayer_ backgroundmusicforpath = null;
	
	/**
	 * pause 시에 처리
	 */
	public void pause()
    {
		// When the current page is a camera page with an open camera, message 1 goes to the camera
		// handler; its meaning lies in that handler.
		try{if(NDKActivity.getNDKCamera().getPreView() != null && NDKActivity.getNDKCamera().getPreView().mCamera!=null && NativeMethod.getCurrentPageType() == cameraView.CAMERA_TYPE)NDKActivity.getNDKCamera().getCameraHandler().sendEmptyMessage(1);}catch(Exception e){}
    	try{this.backgroundmusic.pause();}catch(Exception e){}
    	try{this.backgroundmusicforpath.pause();}catch(Exception e){}
    	
    	// The pool is released here and resume creates a fresh one, so effects must be loaded
    	// again after resuming.
    	try{
    			soundpoolmanager.removeAll();
    			soundpoolmanager.release();
    			soundpoolmanager=null;
    		}catch(Exception e){}
    	
    	// Pauses each BGM player and releases the wake lock for non-looping ones; resume starts
    	// them again and retakes the lock.
    	try{for(MediaPlayer_ mp :bgmList){try {mp.pause();if(!mp.isLooping()) { NDKActivity.unlocksleep();}}catch(Exception e){}}}catch(Exception e){}
    	
    	// Listed sounds are released, not paused, so they do not come back on resume.
    	try{ stopAllSound(SoundStopMode_None);}catch(Exception e){}
    	try
    	{

			FileWriteRead.m_isPause = true;
			if(videoview_!=null)
			{
				// The resume position is stepped back 500 ms when past 500 ms, so 12,340 ms
				// becomes 11,840, while 400 stays 400.
				FileWriteRead.videoseek=videoview_.mPlayer.getCurrentPosition();
				if(FileWriteRead.videoseek > 500)
				{
					FileWriteRead.videoseek-=500;
				}
				// Clearing the flag makes the resume timer wait until the renderer creates a new
				// surface before the video is rebuilt.
				Cocos2dxRenderer.isGLSurfaceCreated = false;
				videohandler.sendEmptyMessage(VIDEO_DESTROY);
				isVideoViewResetMode = true;
			}
    	}
    	catch(Exception e){}
    }
	
	/**
	 * foreground인지 아닌지 체크한다
	 * @return true : foreground, false : background
	 */
	public boolean isForeground() {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		ComponentName cn = list.get(0).topActivity;
		String name = cn.getPackageName();

		if (name.indexOf(context.getPackageName()) > -1) { // foreground로 뜸
			return true;
		}

		return false;
	}
	
	/**
	 * resume 시에 처리
	 */
	public void resume()
    { 
		try
    	{
			if(backgroundmusic!=null )
			{
						this.backgroundmusic.start();
			}
    	}
    	catch(Exception e){}
    	
    	try
    	{
			if(backgroundmusicforpath!=null )
			{
						this.backgroundmusicforpath.start();
			}
    	}
    	catch(Exception e){}
    	
    	try
    	{
    		
    		// Rebuilds the pool only when pause dropped it, so an existing pool keeps its loaded
    		// effects.
    		if(soundpoolmanager == null)
    		{
    			soundpoolmanager = new SoundPoolManager(context,MAX_PLAY_COUNT,AudioManager.STREAM_MUSIC,0);
    		}
    	}
    	catch(Exception e){}
    	
    	
    	// Restarts every BGM player and retakes the wake lock for non-looping ones, matching what
    	// pause did.
    	try{for(MediaPlayer_ mp :bgmList){try{mp.start();if(!mp.isLooping()) { NDKActivity.locksleep();}}catch(Exception e){}}}catch(Exception e){}
    	
    	if(isVideoViewResetMode){
      		
        	// Polls every 50 ms, starting after 50 ms, until the GL surface exists, then posts
        	// VIDEO_PLAY one second later with the settings from the last playVideo and cancels
        	// both the task and the timer.
        	final Timer t = new Timer();
      		 TimerTask tt = new TimerTask() {
      			@Override
   			   public void run() {
      			if(Cocos2dxRenderer.isGLSurfaceCreated){
      				videohandler.sendEmptyMessageDelayed(VIDEO_PLAY, 1000);
        			isVideoViewResetMode = false;
        		    this.cancel();
        		    t.cancel();
      			}
      		   }
      		 };
      		 t.schedule(tt, 50, 50);
       	}
    }
	
	/**
	 * backgroundmusic 의 체크된볼륨값으로 변경한다
	 * @param vol_ : Sound 의 재생 볼륨값
	 * @param soundpath : 변경할 soundpath/ 입력받지 않는경우는 path가 있는 경우에서 측정한다.
	 */
	public void setVolume(float vol_, String soundpath)
    {
		// vol_max starts as the full player level 1 and is scaled by vol_ unless vol_ is
		// negative. For example, vol_ 0.5 gives 0.5, and vol_ 0 mutes the music.
		float vol_max = 1.0f;
		if(vol_>=0)
		{
			vol_max*=vol_;
		}
		// The first background player only changes volume in place and keeps playing.
		try
		{
			if(backgroundmusic!=null)backgroundmusic.setVolume(vol_max,vol_max);
		}
		catch(Exception e){}
		
		// The second player is rebuilt instead: an empty soundpath reuses the current player's
		// path and position, while any other path starts from the beginning.
		try
		{
			String path = "";
			int position = 0;
			// A null soundpath throws here, as does an empty one when no second player exists;
			// both land in the catch below and only log.
			if(soundpath.length()<=0)
			{
				path = backgroundmusicforpath.path;
				position = backgroundmusicforpath.getCurrentPosition();
			}
			else
			{
				path = soundpath;
			}
			
			stopBackgroundMusicForPath();
					
			backgroundmusicforpath = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
			backgroundmusicforpath.path = path;
			setInitSound(backgroundmusicforpath, path, false);					
			backgroundmusicforpath.setVolume(vol_max,vol_max);
		backgroundmusicforpath.setLooping(true);
		// Only a position saved from the old player is restored; a new path starts at zero.
		if(position>0)backgroundmusicforpath.seekTo(position);

		
		backgroundmusicforpath.start(); 
		}
		catch(Exception e)
		{
			FileWriteRead.Log("d","cocos2d","");
		}
    }
	
	/**
	 * MediaPlayer 의 기본 셋을 해주기 위한 Method
	 * @param mp : player = new MediaPlayer_()로 생성된 클래스
	 * @param path : 사운드 패스
	 */
	private void setInitSound(final MediaPlayer_ mp,final String path,boolean setVolume)
	{
		System.gc();
	    // On completion the player's key is reported to native code, then releaseMediaPlayer takes
	    // it out of its list and releases it.
	    mp.setOnCompletionListener(new WeakReference<MediaPlayer.OnCompletionListener>(new MediaPlayer.OnCompletionListener()
		{		 
		     @Override
		     public void onCompletion(MediaPlayer mp)
		     {
		    	 // The cast holds because only MediaPlayer_ objects are passed in here.
		    	 NativeMethod.audioPlayerDidFinishPlaying(((MediaPlayer_)mp).key);
		    	 releaseMediaPlayer(mp);
		     }
		}).get());
	    FileWriteRead.Log("d", "HSSoundManager", "setInitSound : " + path);
	    AssetFileDescriptor afd = null;
	    FileInputStream inputstream = null;
	    try
		{
	    	// Paths under external storage, under /data/data/, or under the external SD card path
	    	// when that is not empty are read as files; any other path is an asset name with one
	    	// leading slash removed.
	    	if(path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) || path.startsWith("/data/data/") || (path.contains(NDKActivity.getNDKPathinfo().getExsdcard()) && !NDKActivity.getNDKPathinfo().getExsdcard().equals("")))   
	    	{
	    		inputstream = new WeakReference<FileInputStream>(new FileInputStream( path)).get();
	        	
	    		// The descriptor is handed to the player before the stream closes.
	    		mp.setDataSource(inputstream.getFD());  
	    		inputstream.close();
	    		inputstream=null;	
	    	}
	    	else
	    	{
	    		String assetName = path;
	    		if (assetName.startsWith("/")) {
					assetName = assetName.substring(1);
				}
	    		
	    		afd = context.getAssets().openFd(assetName);
	    		// Offset and length pick this asset out of the packaged file that the descriptor
	    		// points into.
	    		mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	    		afd.close();
	    		afd=null;
	    	}
	    	// Preparing synchronously means callers can start the player as soon as this returns.
	    	mp.prepare();
		} 
		catch (Exception e) 
		{
			try
			{
				if(afd!=null)afd.close();
				if(inputstream!=null)inputstream.close();
				// On failure the player's path is set to "Exception error", and below the player
				// is released and the error passed on, so no caller lists or starts it.
				mp.path = "Exception error";
				
			} 
			catch (Exception e_) 
			{
				e_.printStackTrace();
				mp.path = "Exception error";
				
			}
			// The player is released and the error rethrown, so callers stop before listing or
			// starting it.
			release(mp);
			throw new RuntimeException(e);
		}
	   
	}
	
	/**
	 * 사운드를 제거한다.
	 * @param mp
	 */
	private static void release(MediaPlayer mp)
    {
		if(mp!=null)
		{
			try {mp.stop();}catch(Exception e){}
			try {mp.setOnCompletionListener(null);} catch(Exception e){}
			try {mp.reset();}catch(Exception e){}
			try {mp.release();}catch(Exception e){}
		}
    }
	
	/**
	 * 사운드를 재생한다.
	 * @param path
	 */
	public void playBackgroundMusic(String path)
	{
		stopBackgroundMusic();
		backgroundmusic = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		setInitSound(backgroundmusic, path,true);
		backgroundmusic.path = path;
		backgroundmusic.setLooping(true);
		if(isForeground())
		{ 
			backgroundmusic.start();
		}
	}

	/**
	 * 재생중인 사운드를 정지한다.
	 */
	public void stopBackgroundMusic()
	{
		if(backgroundmusic!=null)
		{
			release(backgroundmusic);
			backgroundmusic=null;
		}
	}
	
    /**
	 * 사운드를 재생한다.
	 * @param path : file 의 path
	 */
	public void playBackgroundMusicForPath(String path)
	{
		stopBackgroundMusicForPath();
		backgroundmusicforpath = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		setInitSound(backgroundmusicforpath, path,true);
		backgroundmusicforpath.path = path;
		backgroundmusicforpath.setLooping(true);
		if(isForeground())
		{ 
		backgroundmusicforpath.start();
		}
	}

	/**
	 * 재생중인 사운드를 정지한다.
	 */
	public void stopBackgroundMusicForPath()
	{
		if(backgroundmusicforpath!=null)
		{
			release(backgroundmusicforpath);
			backgroundmusicforpath=null;
		}
	}
    
    /**
	 * 재생을 한다.
	 */
    public void resumeBackgroundMusicForPath()
    {
    	if(backgroundmusicforpath!=null)
    	{
    		backgroundmusicforpath.start();
    	}
    }
    
    
    /**
	 * 사운드를 일시정지 한다.
	 */
    public void pauseBackgroundMusicForPath()
    {
    	if(backgroundmusicforpath!=null)
    	{
    		backgroundmusicforpath.pause();
    	}
    }
    
    
	
	
	/**
	 * bgm 사운드 리스트 추가
	 * @param path : bgm Path
	 * @param isLoop : 루프 여부
	 * @param key : 사운드 키값
	 */
	public void playBGM(String path, boolean isLoop, int key)
	{
		MediaPlayer_ mp = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		setInitSound(mp, path, true);		
		mp.setLooping(isLoop);
		mp.key=key;
		mp.path = path;
		bgmList.add(mp);
		
		mp.start();
	}
	
	/**
	 * 사운드 리스트를 모두 제거한다
	 */
	public void stopAllBGM()
	{
    	// Releases each BGM player before clearing the list; no completion is reported to native
    	// code.
    	try
    	{
    		if(bgmList!=null)
        	{
    			for(MediaPlayer_ mp :bgmList)
    			{
					release(mp);
    			}
           	 bgmList.clear();
        	}
    	}
    	catch(Exception e){}
    	
	}

	/**
	 * single sound 재생
	 * @param path : 사운드 패스
	 * @param key  : 사운드 키
	 * @param volume_off : 볼륨 on/off 여부
	 */
	public void playSingleSound(String path, final int key, boolean volume_off)
	{
		MediaPlayer_ mp = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		setInitSound(mp, path, true);
		if(volume_off)mp.setVolume(0f, 0f);
		mp.key=key;
		mp.path = path;
		mentList.add(mp);
		
		mp.start();
	}
	
	/**
	 * sound 재생
	 * @param path : 사운드 패스
	 * @param key  : 사운드 키
	 */

	public void playSound(String path, final int key, boolean volume_off)
	{
		String SoundType = SoundType_Default;
		String SoundTag = SoundTag_Default;
		
		// A path like "a.mp3**narration++narration stop" splits into path "a.mp3", type
		// "narration" and tag "narration stop"; both markers must be present, and the type marker
		// must come before the tag marker or substring throws.
		if(path.contains(SoundTag_Split) && path.contains(SoundType_Split)){
			int type = path.indexOf(SoundType_Split);
			int tag = path.indexOf(SoundTag_Split);
			SoundType = path.substring(type + SoundType_Split.length(), tag);
			SoundTag = path.substring(tag + SoundTag_Split.length(), path.length());
			path = path.substring(0, type) ;
		}
				
		MediaPlayer_ mp = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		if(volume_off)mp.setVolume(0f, 0f);
		mp.key=key;
		mp.path = path;
		mp.SoundType = SoundType;
		
		// Stop tags are applied before the new player is listed, so a narration-stop sound does
		// not stop itself.
		if(SoundTag.equals(SoundTag_NarrationStop))
			StopNarration();
		else if(SoundTag.equals(SoundTag_AllStop))
			stopAllSound(SoundStopMode_Tag);
		
		setInitSound(mp, path, true);
		mentList.add(mp);
		mp.start();
	}
	
	/**
	 * 재생할 사운드의 시간을 리턴한다.
	 * @param fileName : 사운드 패스
	 * @return
	 */
	public int getPlayTimeForSound(String fileName){
		File file = new File(fileName);
		
		if(!file.isFile())
			return 1;
		else 
		{
			final int ONESEC = 1000;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(fileName);
			String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			try{retriever.release();}catch(Exception e){}
			
			// A file without a duration entry makes parseInt throw to the caller.
			int mil = Integer.parseInt(dur); 
			int remain = mil%ONESEC;
			int revision = ONESEC - remain;  
	
			if(remain>499){
				mil = mil+revision;
			}

			return mil;
		}
	}
	
	
	/**
	 * 내레이션 사운드만 제거한다 
	 */
	public void StopNarration(){
    	
    	ArrayList<Integer> keyList = new ArrayList<Integer>();
    	ArrayList<Integer> IndexList = new ArrayList<Integer>();
    	
    	if(mentList != null)
		{
    		for(int i= 0; i<mentList.size(); i++)
    		{
    			if(mentList.get(i).SoundType.equals(SoundType_Narration))
    			{
    				keyList.add(mentList.get(i).key);
    				release(mentList.get(i));
    				IndexList.add(i);
    			}
    		}
    		// 뒤에서부터 제거해야 앞쪽 인덱스가 밀리지 않는다
    		for(int i = IndexList.size() - 1; i >= 0; i--)
    			mentList.remove((int)IndexList.get(i));
		}
    	for(int i =0 ; i< keyList.size() ; i++)
    		NativeMethod.audioPlayerDidFinishPlayingWithTag(keyList.get(i),1);
    	stopSingleSound();
		
	}
	
	
	
	
	/**
	 * path에 맞는 사운드만 제거한다
	 * @param path
	 */
	public void stopSound_for_path(String path)
	{
		if(mentList != null)
		{
			for(int i= 0; i<mentList.size(); i++)
			{
				String oriPath = mentList.get(i).path;
				if(oriPath.contains("_yckim"))oriPath = oriPath.replace("_yckim", "");
				if(path.contains("_yckim"))path = path.replace("_yckim", "");
				
				
				if(oriPath.equals(path))
				{
					release(mentList.get(i));
					NativeMethod.audioPlayerDidFinishPlaying(mentList.get(i).key);
					mentList.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * 사운드 리스트를 모두 제거한다
	 * @param stopmode 정지 모드 (SoundStopMode_None, Tag, NextPage, EndViewer)
	 */
	public void stopAllSound(int stopmode)
	{
    	ArrayList<Integer> Keylist = new ArrayList<Integer>();
    	
    	if(mentList != null)
		{
			while(true)
			{
				if( mentList.size() > 0 )
				{
					Keylist.add(mentList.get(0).key);
					// Only mode None reports narration keys inside the loop; mode Tag reports
					// every key after the loop.
					if(stopmode == SoundStopMode_None && mentList.get(0).SoundType.equals(SoundType_Narration))
	    			{
	    				NativeMethod.audioPlayerDidFinishPlayingWithTag(mentList.get(0).key,1);
					}
					release(mentList.get(0));
					mentList.remove(0);
				}
				else 			
					break;
			}
		}
    
    	if(stopmode == SoundStopMode_Tag)
    	{
    		for(int i =0 ; i< Keylist.size() ; i++)
    			NativeMethod.audioPlayerDidFinishPlayingWithTag(Keylist.get(i),1);
    		stopSingleSound();
    	}
    	else if(stopmode == SoundStopMode_EndViewer)
    	{
    		// The native release runs only after every listed player has been released.
    		NativeMethod.hssoundmanagerRelease();
    	}
	}

	/**
	 * Stops the first listed player with this key without reporting it to native code; no match
	 * does nothing. The match is removed after the loop, so the iterator is not disturbed.
	 */
	public void stopSoundWithKey(final int key)
	{
		MediaPlayer_ remover = null;

		if(mentList != null)
		{
			Iterator<MediaPlayer_> iterator = mentList.iterator();
			while (iterator.hasNext()) {
				MediaPlayer_ mp = iterator.next();
				if(mp.key==key)
				{
					remover = mp;
					break;
				}
				
			}	
		}
		
		if(remover!=null)
		{
			mentList.remove(remover);
			release(remover);
		}
	}
	
	
	/**
	 * single sound 재생
	 * @param path : 파일명
	 */
	public void playSingleSound(String path)
	{	
		String SoundType = SoundType_Default;
		String SoundTag = SoundTag_Default;
		
		if(path.contains(SoundTag_Split) && path.contains(SoundType_Split)){
			int type = path.indexOf(SoundType_Split);
			int tag = path.indexOf(SoundTag_Split);
			SoundType = path.substring(type + SoundType_Split.length(), tag);
			SoundTag = path.substring(tag + SoundTag_Split.length(), path.length());
			path = path.substring(0, type) ;
		}
		
		if(SoundTag.equals(SoundTag_NarrationStop))
			StopNarration();
		else if(SoundTag.equals(SoundTag_AllStop))
			stopAllSound(SoundStopMode_Tag);		
	
		if(singlesound != null) 
		{ try{ release(singlesound); singlesound=null;}catch(Exception e){}}
		singlesound = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		singlesound.SoundType = SoundType;
		setInitSound(singlesound, path, true);
		singlesound.start();
	}
	
	/**
	 * sound 정지 
	 */
	 public void stopSingleSound()
	 {
		 if(singlesound != null)
		 {
			 try
			 {
				 release(singlesound);
				 singlesound=null;
			 }
			 catch(Exception e){}
		 }
	 }
    
	/**
	 * The first load after nextPage or endViewer empties the pool, so effects of the previous page
	 * are unloaded only when the new page loads one.
	 */
	public int loadEffect(String path)
    {
		if(isNewPageLoad)
		{
			isNewPageLoad=false;
			soundpoolmanager.removeAll();
		}
		
    	return soundpoolmanager.addSound(path);
    	
    }
    
	/**
	 * The path must already be loaded, since the pool looks up its sound id by this same path
	 * string.
	 */
	public void playEffect(final String path)
    {
		soundpoolmanager.playSound(path);
    }
    
	public boolean containEffect(String path)
    {
    	return soundpoolmanager.contain(path);
    }

	/**
	 * Always leaves a fresh, empty pool, whether or not one existed before.
	 */
	public void unloadAllEffect()
	{
		if(soundpoolmanager!=null)
		{
			soundpoolmanager.removeAll();
			soundpoolmanager.release();
			soundpoolmanager = null;
		}
		soundpoolmanager = new SoundPoolManager(context,MAX_PLAY_COUNT,AudioManager.STREAM_MUSIC,0);
	}

	/**
	 * 비디오 실행
	 */
	public void playVideo(final String path_,final float x_,final float y_,final float width_,final float height_,final int isLoop_,final boolean seekMode_, final int key_)
    {
    	
    	 	path = path_;
    		
    		x = Math.round(InterfaceFrame.getinstance().getMenubarWidth() + GetSizeResolution.getinstance().GetOperaterWidth(x_));
			y = Math.round(GetSizeResolution.getinstance().GetOperaterHeight(y_));
			width = (float) Math.ceil(GetSizeResolution.getinstance().GetOperaterWidth_byViewer(width_));
			height = Math.round(GetSizeResolution.getinstance().GetOperaterHeight(height_));
		
		isLoop = isLoop_;
		seekMode = seekMode_;
		key = key_;
		
		videohandler.sendEmptyMessage(VIDEO_PLAY);
    }
	
    public void seekVideo(float position)
    {
    	try
    	{
    		if(videoview_!=null)
    		{
    			videoview_.Seek_Position(position);
    		}
    	}
    	catch(Exception e){}
    }
    
    /**
     * True starts the player and the view's update timer with 50; false pauses the player and
     * stops that timer.
     */
    public void playNpauseOfVideo(boolean status)
    {
    	try
    	{
    		if(videoview_!=null)
    		{
    			if(status){
    				videoview_.mPlayer.start();
    				videoview_.startUpdateTimer(50);
    			}else{
    				videoview_.mPlayer.pause();
    				videoview_.StopUpdateTimer();
    			}
    			
    		}
    	}
    	catch(Exception e){}
    }
    
    /**
     * Frees page resources: wake locks via ViewerPageTransition, any pending VIDEO_PLAY, the
     * video, custom buttons, BGM players, the single sound and loaded effects. mentList is left to
     * the caller's stopAllSound.
     */
    public void removeCurrentRes()
    {
		System.gc();
		ViewerPageTransition();
		// Versions at or below 2.3 (SDK 10) only hide the video, while later ones stop it and
		// destroy the view.
		String version = Build.VERSION.RELEASE;
		
		FileWriteRead.Log("d","cocos2d","" + version);
		
		// A queued VIDEO_PLAY is dropped so a video from the leaving page is not shown after
		// removal.
		videohandler.removeMessages(VIDEO_PLAY);
		
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			videohandler.sendEmptyMessage(VIDEO_INVISIBLE);
		else
		{
			if(videoview_!=null)
			{
				if(videoview_.mPlayer!=null)
				{
					// The player is stopped and released here, before the view is removed by
					// VIDEO_DESTROY.
					videoview_.mPlayer.stop();
					videoview_.mPlayer.release();
				}
				
			}
			videohandler.sendEmptyMessage(VIDEO_DESTROY);
		}
    	
    	try
    	{
    		customButtonList.clear();
    	}
    	catch(Exception e){}
    	
    	stopAllBGM();
    	stopSingleSound();
    	try
    	{
    		soundpoolmanager.removeAll();
    	}
    	catch(Exception e){}
    }
    
    
    /**
     * Clears page resources first, then stops listed sounds with the EndViewer mode, which ends in
     * the native release.
     */
    public void endViewer()
    {
    	removeCurrentRes();
    	stopAllSound(SoundStopMode_EndViewer);
    	isNewPageLoad = true;
    }
    
    /**
     * Same as endViewer but without the native release.
     */
    public void nextPage()
    {
    	removeCurrentRes();
    	stopAllSound(SoundStopMode_NextPage);
    	isNewPageLoad = true;
    }
    
    
    public void startPage(int pageNum, int totalPage)
    {

    }
    
    public void onEnter()
    {
    	
    }
    
    public void onEnterTransitionDidFinish()
    {
    }
    
    /**
	 * 사운드를 제거한다.
	 * @param mp
	 */
    public void releaseMediaPlayer(final MediaPlayer mp)
    {
    	if(mp!=null)
    	{
    		if(bgmList!=null && bgmList.contains(mp))bgmList.remove(mp);
    		if(mentList!=null && mentList.contains(mp))mentList.remove(mp);
    		release(mp);
    	}
    }
    
    // custom button
    
    public void addButton(final String normalPath,
			final String pressPath,
			final float positionX,
			final float positionY,
			final String cbName,
			final Object object,
			int tag)
    {
    	NativeMethod.addButton(normalPath, pressPath, positionX, positionY, cbName, tag);
    	customButtonList.put(cbName, object);
    }
    
    
    
    
    /**
     * SoundPool that maps each source path to its loaded sound id, so an effect is loaded once and
     * then played by path.
     */
    private class SoundPoolManager extends SoundPool
    {
		private Context mContext;
		private HashMap<String, Integer> mKeyMap = null;
		
		public SoundPoolManager(Context theContext, int maxStreams, int streamType, int srcQuality) 
		{
			super(maxStreams, streamType, srcQuality);
			mContext = theContext;
			mKeyMap = new WeakReference<HashMap<String, Integer>>(new HashMap<String, Integer>()).get();
		}
		
		@Override
		public void setOnLoadCompleteListener(OnLoadCompleteListener listener)
		{
			super.setOnLoadCompleteListener(listener);
		}
		
		/**
		 * Returns the existing id for a known path; when MAX_PLAY_COUNT paths are loaded it
		 * unloads whichever path the HashMap iterator yields first, which is not load order, and
		 * then loads the new one.
		 */
		public int addSound(String path)
		{
			int key = 0;
			if(mKeyMap.keySet().contains(path))
			{
				key = mKeyMap.get(path);
			}
			else
			{
				if(mKeyMap.keySet().size() >=MAX_PLAY_COUNT)
				{
					String key_=""; 	
					Set<String> keyset = mKeyMap.keySet();
					Iterator<String> iterator = keyset.iterator();
					if (iterator.hasNext()) 
					{
						key_ = iterator.next();
						unload(mKeyMap.get(key_));
						mKeyMap.remove(key_);
					}
				}
				
				key = addKeyMap(path);
			}
			
			return key;
		}
		
		/**
		 * Loads a variant of the path, with the suffix marker inserted before ".mp3" unless
		 * already present and one leading slash removed, but stores the id under the path as
		 * given.
		 */
		public int addKeyMap(String path)
		{
			int key =-1;
			String yckim = path;
			try
			{
				if(!yckim.contains("_yckim")) yckim = yckim.replace(".mp3", "_yckim.mp3");
				
				if(yckim.startsWith("/")){
					yckim = yckim.substring(1);
				}
				
				if(path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) || path.startsWith("/data/data/") || (path.contains(NDKActivity.getNDKPathinfo().getExsdcard()) && !NDKActivity.getNDKPathinfo().getExsdcard().equals("")))   
		    	{
					key = this.load(yckim, 1);
		    	}
		    	else
		    	{					
					AssetFileDescriptor afd = context.getAssets().openFd(yckim);
					key = this.load(afd, 1);
					afd.close();
		    	}
		    	
				// Only a positive id is stored, so a failed load leaves the path unknown and
				// contain returns false for it; a thrown error returns -1.
				if(key>0)mKeyMap.put(path, key);
			}
			catch(Exception e)
			{
				FileWriteRead.Log("d","addSound.Sound : " , "" + path);
			}
			return key;
					
		}
		
		public boolean contain(String path)
		{
			return mKeyMap.keySet().contains(path);
		}
		
		public void playSound(String path)
		{
			// The music stream's volume index is passed as both channel volumes, with priority 1,
			// no loop and normal rate; an index of 0 plays silently.
			AudioManager mgr = (AudioManager)(mContext.getSystemService(Context.AUDIO_SERVICE));
			int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			this.play(mKeyMap.get(path), streamVolume, streamVolume, 1,0,1.0f);
		}
		
		/**
		 * Unloads every stored id and empties the map; an empty or null map is left untouched.
		 */
		public void removeAll()
		{
			if(mKeyMap!=null && mKeyMap.size()>0)
			{
				for (String key : mKeyMap.keySet()) 
				{
					this.unload(mKeyMap.get(key));
				}			
				mKeyMap.clear();
			}
		}
    }


}
