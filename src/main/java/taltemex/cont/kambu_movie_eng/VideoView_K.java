/*
 * Plays a list of .mp4 entries, or one given path, in a GL surface view placed by layout margins.
 * Construction picks the first .mp4 entry at or after the start index, runs encrypt.movie to get a
 * decrypt.mp4 path in the same folder, and registers the view as the surface callback.
 * surfaceCreated then builds the MediaPlayer, and prepareAsync leads to onPrepared and start. A
 * timer posts the position about once a second to vieHandler for the seek bar listener, and seek
 * bar touches pause, seek and resume the player. On completion the current entry goes back through
 * encrypt.movie and nextplayer moves to the next .mp4, or back() leaves the screen once the count
 * runs out.
 */
package taltemex.cont.kambu_movie_eng;

import LORLEVIO.Layer.ImgeChangeListner;
import LORLEVIO.Layer.Media_SeekbarTouchUpdateListner;
import LORLEVIO.Layer.Media_SeekbarUpdateListner;
import LORLEVIO.Layer.Video_info;
import LORLEVIO.Manager.BmaManager;

import Bluepin.lib.GetSizeResolution;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.bma5.lib.encrypt;
import org.cocos2d.opengl.GLSurfaceView;

public class VideoView_K extends GLSurfaceView implements MediaPlayer.OnPreparedListener,
MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnSeekCompleteListener,Media_SeekbarTouchUpdateListner

{
	/**
	 * 검색할 비디오 파일 확장자
	 */
	
	private static final String SEARCH_NAME = ".mp4";
	/**
	 * 동영상 멈추기 위한 Message what 값
	 */
	private static final int MOVIE_STOP = 1;

	/**
	 * SurfaceHolder 객체
	 */
	private SurfaceHolder sholder = null;

	/**
	 * 미디어 플레이어 객체
	 */
	
	private MediaPlayer mPlayer;

	/**
	 * 미디어 seek update Listner
	 */
	public Media_SeekbarUpdateListner media_listner = null;

	/**
	 * 슬라이드의 이미지 변경 Listner
	 */
	public ImgeChangeListner imgeChangeListner = null;
	
	/**
	 * EncryptList 결과 index 구분
	 */
	private static final int SD_FORDER = 0;
	/**
	 * Indexes into the four-item list built by EncryptList: 0 is the folder with a trailing slash,
	 * 1 the file name, 2 the folder plus decrypt.mp4, 3 the folder with "/mnt/" removed and no
	 * trailing slash.
	 */
	private static final int SD_FILENAME = 1;
	private static final int SD_DECRYPTFILE = 2;
	private static final int SD_ENCRYPT = 3;
	
	/**
	 * 비디오 파일을 담을 ArrayList 객체.
	 */
	public ArrayList<Video_info> movieList = null;
	/**
	 * 비디오 파일 재생 완료 수
	 */
	private int playCount = 1;
	/**
	 * 시작 index Video index
	 */
	private int playStartIndex = 0;
	/**
	 * 마지막 index
	 */
	private int playLastIndex = 0;
	/**
	 * Total Video file count
	 */
	private int VideoCount = 0;
	/**
	 * 마지막에서 0 초기화 체크
	 */
	private boolean Sequential_playback = false;
	
	/**
	 * 일시 정지 상태 여부.
	 */
	public  static boolean isPause = false;
	
	/**
	 * time update Thread
	 */
	private TimerTask updateTimerTask = null;
	/**
	 * time update Thread
	 */
	private Timer timer = null;
	/**
	 * 시간 적용수
	 */
	private int currentTime = 0;

	/**
	 * 현재 재생 시간 Message what 값
	 */
	public static final int CURRENT_TIME = 10000;
	/**
	 * 가져오기 위한 index
	 */
	private int Current_index = 0;
	
	/**
	 * Position in milliseconds, saved in surfaceDestroyed while isPause is set, and sought back to
	 * in start. It is static, so like isPause it is shared by every instance.
	 */
	static int seekTime = 0;
	
	private Context context = null;
	
	FrameLayout.LayoutParams param = null;
	/**
	 * onPrepared and onEnterTransitionDidFinish each set their own flag, but start runs from
	 * either callback without checking the other flag.
	 */
	boolean prepared =false;
	boolean entertransitiondidfinish=false;
	
	/**
	 * After construction this points to the decrypt.mp4 copy, while FilePath keeps the list entry
	 * it came from.
	 */
	public String media_Path;
	
	/**
	 * Seekbar update Handler
	 */
	public Handler vieHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// For CURRENT_TIME, obj is the position in whole seconds, sent by the timer task.
			Object obj =msg.obj;
			int Time= 0;
			switch (msg.what) {
			case CURRENT_TIME:
				if(media_listner!=null)
				{
					
					if(obj instanceof Integer)
					{
						Time=(Integer)obj;
						try {
							// Duration is converted from milliseconds to seconds to match Time.
							// Any exception, such as from a null or released player, drops this
							// update.
							media_listner.SeekbarUpdate(Time,mPlayer.getDuration()/1000);
						} catch (Exception e) {
						}
					}
				}
				break;

			default:
				break;
			}
		}		
	};
	/**
	 * 반복 재생 모드 (looping 값)
	 */
	public final int REPEAT_MODE=0;
	/**
	 * 비디오 Single 재생시 Finish or Onece Mode 
	 */
	public final static int NON_REPEAT_MODE=1;

	/**
	 * With REPEAT_MODE the player loops the same file, so MediaPlayer does not call onCompletion
	 * and the list never advances. NON_REPEAT_MODE lets completion move on.
	 */
	int looping = REPEAT_MODE;

	private String decryptFile ="decrypt.mp4";
	/**
	 * 암호화 파일 위치 Name 확장 폴더 정보
	 */
	private String FilePath="";
	public int key;
	
	private ContainerActivity containerActivity;
	
	/**
	 * 슬라이드 부분(play) 비디오 재생
	 * @param context
	 * @param imgeChangeListner 슬라이드 이미지 변경  
	 * @param playerWidht 화면 넓이 width
	 * @param playerheigth 화면 높이 height
	 * @param startIndex 슬라이드 전체 array start index  
	 * @param looping 반복 재생 모드 (REPEAT_MODE 인 경우 반복)
	 * @param key
	 * @param movieList 비디오 리스트
	 */
	public VideoView_K(Context context,ImgeChangeListner imgeChangeListner,int playerWidht,int playerheigth,int startIndex,int looping ,int key,ArrayList<Video_info> movieList)
	{
		super(context);
		this.context = context;
		this.movieList = movieList;
		this.imgeChangeListner = imgeChangeListner;
		this.containerActivity = (ContainerActivity)context;
		// 처음 시작 
		playLastIndex=movieList.size()-1;	

		VideoCount = movieList.size();
		
		// All three lookups run the same search: the first .mp4 at or after startIndex, else the
		// first in the list. getStart also sets playStartIndex and runs encrypt.movie, and it
		// returns the decrypt.mp4 path.
		playStartIndex = getStartindex(movieList, startIndex);
		FilePath = getdefultStart(movieList, startIndex);
		media_Path = getStart(movieList, startIndex);
	    // The default left and top margins of 120 and 95 are scaled through GetSizeResolution
	    // before use.
	    int video_x = Math.round(GetSizeResolution.getinstance().GetOperaterWidth(120));
		int video_y = Math.round(GetSizeResolution.getinstance().GetOperaterHeight(95));
		this.key = key;
		this.looping = looping;
		param = new WeakReference<FrameLayout.LayoutParams>(new FrameLayout.LayoutParams(playerWidht,playerheigth)).get();
		param.gravity = Gravity.TOP|Gravity.LEFT;
		param.setMargins(video_x,video_y , 0, 0);
		this.setLayoutParams(param);
		// A path with /sdcard/ but no /mnt gets a /mnt prefix, e.g. /sdcard/a/decrypt.mp4 becomes
		// /mnt/sdcard/a/decrypt.mp4. getStart runs again here, so encrypt.movie is called a second
		// time.
		if(!media_Path.contains("/mnt"))
		{	
			if(media_Path.contains("/sdcard/"))
			media_Path = "/mnt"+getStart(movieList,startIndex);
		}
		// Only registers surface callbacks; the player itself is built once surfaceCreated fires.
		setHolder();
	}
	/**
	 *  재생 비디오 
	 * @param context
	 */
	public VideoView_K(Context context,String path)
	{
		super(context);
		this.context = context;
		// In a path-only view, movieList, FilePath and containerActivity keep their defaults, so
		// FileEncrypt returns early.
		media_Path = path;
		if(!media_Path.contains("/mnt"))
		{
			if(media_Path.contains("/sdcard/"))
			media_Path = "/mnt"+path;
		}
		setHolder();
	}

	/**
	 * 위치 지정 비디오 재생
	 * @param context
	 * @param x
	 * @param y
	 * @param playerWidht
	 * @param playerheigth
	 * @param startIndex
	 * @param looping
	 * @param key
	 * @param movieList
	 */
	public VideoView_K(Context context,int x,int y,int playerWidht,int playerheigth,int startIndex,int looping ,int key,ArrayList<Video_info> movieList)
	{
		super(context);
		this.context = context;
		this.movieList = movieList;
		this.containerActivity = (ContainerActivity)context;
		// 처음 시작 
		playLastIndex=movieList.size()-1;
	
		VideoCount = movieList.size();
		
		playStartIndex = getStartindex(movieList, startIndex);
		FilePath = getdefultStart(movieList, startIndex);
		media_Path = getStart(movieList, startIndex);
		
		this.key = key;
		this.looping = looping;
		param = new WeakReference<FrameLayout.LayoutParams>(new FrameLayout.LayoutParams(playerWidht,playerheigth)).get();
		param.gravity = Gravity.TOP|Gravity.LEFT;
		// Unlike the slide constructor, this one takes explicit margins and no image listener.
		// setImgeChangeListner must be called before nextplayer runs, since nextplayer calls the
		// listener.
		param.setMargins(x,y , 0, 0);
		this.setLayoutParams(param);
		
		
		if(!media_Path.contains("/mnt"))
		{	
			if(media_Path.contains("/sdcard/"))
			media_Path = "/mnt"+getStart(movieList,startIndex);
		}
		setHolder();
	}
	
	/**
	 * setting 및 set  callback
	 */
	private void setHolder() 
	{
		try {
			// Requests 8-bit RGBA with a 16-bit depth buffer and no stencil. Any exception in this
			// setup is ignored.
			this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			getHolder().setFormat(PixelFormat.RGB_888);
			getHolder().addCallback(this);
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} catch (Exception e) {
		}
	}
	// 미디어 플레이어 Release
	public static void release(MediaPlayer mp) {		
		// Each step has its own try, so if stop fails, for example on a player in the wrong state,
		// the later steps and release still run.
		if(mp!=null)
		{
			try {
				mp.stop();
			} catch (Exception e) {
			}
			try {
				mp.setOnPreparedListener(null);
			} catch (Exception e) {
			}
			try {
				mp.setOnBufferingUpdateListener(null);
			} catch (Exception e) {
			}
			try {
				mp.setDisplay(null);
			} catch (Exception e) {
			}
			try {
				mp.release();
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		try {
			// The position is read before the player is released below. The encrypt step runs and
			// the timer stops before release, so no task polls a released player.
			if(isPause == true)
			seekTime = mPlayer.getCurrentPosition();
			FileEncrypt();
			stopUpdataTimer();
			holder.removeCallback(this);
			if (mPlayer != null) {
				
				release(mPlayer);
				mPlayer=null;
			}
		} catch (Exception e) {
		}
		
		super.surfaceDestroyed(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
	{
		
	}
	
	/**
	 * 지정한 경로로 재생을 다시 시작, 오류 시 이전 화면으로 이동
	 * @param Path 재생할 경로
	 */
	
	public   void reStart(final String Path)
	{

		this.media_Path	 = Path;
		// The existing player is reset and reused; the data source and listeners are set again.
		if(mPlayer == null)
			mPlayer = new WeakReference<MediaPlayer>(new MediaPlayer()).get();
		try {
			mPlayer.reset();
			if(this.looping == REPEAT_MODE)
				mPlayer.setLooping(true);

			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.setDisplay(sholder);
			
			// Paths under external storage or /data/data/ are opened as files; any other path is
			// read as an asset name through AssetManager.openFd.
			if(media_Path.contains(Environment.getExternalStorageDirectory().getAbsolutePath())||media_Path.startsWith("/data/data/"))
			{
				FileInputStream inputstream =new WeakReference<FileInputStream>(new FileInputStream(media_Path)).get();	
				mPlayer.setDataSource(inputstream.getFD());
				// The stream can be closed right after setDataSource returns, because the player
				// no longer needs the caller's descriptor.
				inputstream.close();
				mPlayer.prepareAsync();
			}
			else
			{
				AssetFileDescriptor afd = context.getAssets().openFd(media_Path);
				mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
				afd.close();
				mPlayer.prepareAsync();
			}
			// Any earlier timer is cancelled first, so only one position task runs at a time.
			if(timer!=null)
				stopUpdataTimer();
			startUpdateTimer();
		} catch (Exception e) {
			// On any failure, shows the message and leaves through back().
			Toast.makeText(context,"error : "+e.getMessage(), Toast.LENGTH_SHORT).show();
			back();
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// surfaceDestroyed sets mPlayer to null, so each new surface builds a fresh player here.
		if(mPlayer == null)
		{
			if(mPlayer == null)
				mPlayer = new WeakReference<MediaPlayer>(new MediaPlayer()).get();
			try {
				if(this.looping == REPEAT_MODE)
					mPlayer.setLooping(true);
				// The holder is kept so reStart can reattach the display after a reset.
				sholder = holder;
				mPlayer.setOnPreparedListener(this);
				mPlayer.setOnBufferingUpdateListener(this);
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setOnSeekCompleteListener(this);
				// Only this path sets the completion listener that drives the list.
				mPlayer.setOnCompletionListener(this);
				mPlayer.setDisplay(holder);
				
				if(media_Path.contains(Environment.getExternalStorageDirectory().getAbsolutePath())||media_Path.startsWith("/data/data/"))
				{
					FileInputStream inputstream =new WeakReference<FileInputStream>(new FileInputStream(media_Path)).get();				

					mPlayer.setDataSource(inputstream.getFD());
					inputstream.close();
					mPlayer.prepareAsync();
				}
				else
				{
					AssetFileDescriptor afd = context.getAssets().openFd(media_Path);
					mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
					afd.close();
					mPlayer.prepareAsync();
				}
				if(timer!=null)
					stopUpdataTimer();
				startUpdateTimer();
			} catch (Exception e) {
				// On failure, nextplayer tries FilePath again: it reruns encrypt.movie and sets
				// the decrypt.mp4 path as the data source.
				nextplayer(FilePath);
			}
		}
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
        prepared = true;
        Log.d("test","onPrepared !");
    	start();
    
    }
	public void onEnterTransitionDidFinish() {
	    entertransitiondidfinish = true;
	    start();
	}

	public void start() {

	    Log.d("test","MediaPlayer Start !");
	    if(mPlayer!=null)
	    {
	    	mPlayer.start();
	    	// isPause is cleared only after the seek, so the saved position is applied once.
	    	if(isPause){
	    		mPlayer.seekTo(seekTime);
	    		isPause = false;
	    	}
	    }
	}
	
	public void startUpdateTimer()
	{
		updateTimerTask = new TimerTask() 
		{
			@Override
			public void run() 
			{
				if(mPlayer!=null&&mPlayer.isPlaying())
				{
					if(mPlayer!=null&&mPlayer.isPlaying()){
						// Runs on the Timer thread and hands the value to vieHandler; for example,
						// 12500 ms becomes 12.
						currentTime = mPlayer.getCurrentPosition() / 1000;
						vieHandler.sendMessage(Message.obtain(vieHandler, CURRENT_TIME, currentTime));
					}
				}
			}
		};
		timer = new Timer();
		// Starts at once and repeats every 990 ms.
		timer.schedule(updateTimerTask,0, 990);
	}
	
	public void stopUpdataTimer()
	{
		if(timer!=null)
			timer.cancel();
		
		timer = null;
		if(updateTimerTask!=null)
			updateTimerTask.cancel();
		updateTimerTask = null;
		
	}
	
	public void pause()
	{
		if(mPlayer!=null)
			mPlayer.pause();
		
	}
	
	public void setMedia_listner(Media_SeekbarUpdateListner media_listner) {
		this.media_listner = media_listner;
	}
	
	public void setImgeChangeListner(ImgeChangeListner imgeChangeListner) {
		this.imgeChangeListner = imgeChangeListner;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	
	}
	public MediaPlayer getmPlayer() {
		return mPlayer;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public boolean Media_Seekbar_ccTouchesBegan(float seconds, boolean touch) {
		
		// Only a real touch pauses; the move and end handlers act only while the player is
		// stopped.
		if(touch)
		{
			if(mPlayer!=null&&mPlayer.isPlaying())
			{
				mPlayer.pause();
			}		
		}
		return false;
	}
	
	
	
	@Override
	public boolean Media_Seekbar_ccTouchesMoved(float seconds, boolean touch) {
		
		if(mPlayer!=null&&!mPlayer.isPlaying())
		{
			int Time =Math.round(seconds*1000);
		}
		return false;
	}
	
	
	
	@Override
	public boolean Media_Seekbar_ccTouchesEnded(float seconds,boolean touch) {
		int Time;
		// seconds is the seek time, for example 12.5 becomes 12500 ms.
		if(touch)
		{
			// A touch ending seeks and resumes; without touch it seeks but stays paused.
			if(mPlayer!=null&&!mPlayer.isPlaying())
			{
				Time =Math.round(seconds*1000);
				mPlayer.seekTo(Time);
				mPlayer.start();
			}
		}
		else
		{
			if(mPlayer!=null&&!mPlayer.isPlaying())
			{
				Time =Math.round(seconds*1000);
				mPlayer.seekTo(Time);
			}	
		}
		return false;
	}

	/**
	 *  전체 index 값 및 재생 Count 값  구현
	 */
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		
		ArrayList<String> list = null;
		Current_index = 0;
		list = EncryptList(FilePath);
		// The finished entry's decrypt.mp4 goes to encrypt.movie with the name arguments in the
		// reverse order of getStart, before the next entry is chosen.
		encrypt.movie(list.get(SD_ENCRYPT), decryptFile, list.get(SD_FILENAME));
		
		/**
		 *  다음 비디오의 유무
		 */
		if(VideoCount > playCount){
			/** 
			 *비디오  시작 index 값 연산
			 */
			Sequential_playback = true;
			// Wraps past the end. For example, with 5 videos, a start of 3 and a playCount of 2,
			// the index is 5, which becomes 0.
			Current_index = playStartIndex +playCount;
			/**
			 * 동영상 List Length 초과시 
			 *  =  0 index start setting
			 */
			if(VideoCount<=Current_index)
				Current_index = Current_index - VideoCount;
				
			
			Video_info check = movieList.get(Current_index);
			boolean videoCheck = false;
			// For a non-file entry, scans forward for an .mp4 and then from 0. Each skipped entry
			// adds to playCount, which uses up the remaining count.
			if(!check.isFile())
			{
				for(int i=Current_index; i<movieList.size() ; i++)
				{
					if(movieList.get(i).getmVideoPath().contains(SEARCH_NAME))
					{
						videoCheck = true;
						Current_index = i;
						nextplayer(movieList.get(i).getmVideoPath());
						break;
					}
					else
						videoCheck = false;
					playCount++;
				}
				if(!videoCheck)
				{
					boolean Close = false;
					
					for(int i=0; i<movieList.size() ; i++)
					{					
						if(movieList.get(i).getmVideoPath().contains(SEARCH_NAME))
						{
							Current_index = i;
							nextplayer(movieList.get(i).getmVideoPath());
							Close = false;
							break;
						}				
						playCount++;
						Close = true;
					}
					if(Close)
					{
						back();
					}	
				}
			}
			else
			{
				nextplayer(check.getmVideoPath());
			}
		}else
			back();
	}
	
	public void back()
	{
		// Tells the container activity to stop the movie (what = 1), then returns to the previous
		// window.
		containerActivity.mainHandler.sendEmptyMessage(MOVIE_STOP);
		BmaManager.getInstance().GoPrevWnd();
	}
	/**
	 *  SD Card Fordler start index Parcing  Check
	 * @param videolist
	 * @param sindex
	 * @return
	 */
	public String getStart(ArrayList<Video_info> videolist,int sindex){
		int size = videolist.size();
		ArrayList<String>list = null;
		String path = "";
		boolean search;
		search = false;
		for(int i=sindex ; i<size ; i++)
		{
			// The forward scan tests getmVideoPath. The fallback scan from 0 tests getPath but
			// still takes getmVideoPath.
			if(videolist.get(i).getmVideoPath().contains(SEARCH_NAME))
			{	
				path = videolist.get(i).getmVideoPath();
				playStartIndex = i;
				search = true;
				break;
			}
		}
		/**
		 * 재생할 Video index를 찾지 못한경우 
		 */
		if(search == false)
		{
			for(int i=0 ; i<size ; i++)
			{
				if(videolist.get(i).getPath().contains(SEARCH_NAME))
				{	
					path = videolist.get(i).getmVideoPath();
					playStartIndex = i;
					break;
				}
			}
		}
		// If no .mp4 was found, path is empty and EncryptList throws on its last substring.
		list =  EncryptList(path);
		// Passes the folder, the file name and decrypt.mp4; the result is the decrypt.mp4 path in
		// that same folder.
		encrypt.movie(list.get(SD_ENCRYPT), list.get(SD_FILENAME) ,decryptFile);
		path = list.get(SD_DECRYPTFILE);
		return path;
	}
	/**
	 * Same search as getStart, without encrypt.movie. Returns the list entry path, or "" when no
	 * entry matches.
	 */
	public String getdefultStart(ArrayList<Video_info> videolist,int sindex){
		int size = videolist.size();
		String path = "";
		boolean search;
		search = false;
		for(int i=sindex ; i<size ; i++)
		{
			if(videolist.get(i).getmVideoPath().contains(SEARCH_NAME))
			{	
				path = videolist.get(i).getmVideoPath();
				search = true;
				break;
			}
		}
		/**
		 * 재생할 Video index를 찾지 못한경우 
		 */
		if(search == false)
		{
			for(int i=0 ; i<size ; i++)
			{
				if(videolist.get(i).getPath().contains(SEARCH_NAME))
				{	
					path = videolist.get(i).getmVideoPath();
					break;
				}
			}
		}
		return path;
	}
	public int getStartindex(ArrayList<Video_info> videolist,int sindex){
		int size = videolist.size();
		// Returns sindex unchanged when neither scan finds an .mp4.
		int Startindex = sindex;
		boolean search;
		search = false;
		for(int i=sindex ; i<size ; i++)
		{
			if(videolist.get(i).getmVideoPath().contains(SEARCH_NAME))
			{	
				Startindex = i;
				search = true;
				break;
			}
		}
		/**
		 * 재생할 Video index를 찾지 못한경우 
		 */
		if(search == false)
		{
			for(int i=0 ; i<size ; i++)
			{
				if(videolist.get(i).getPath().contains(SEARCH_NAME))
				{	
					Startindex = i;
					break;
				}
			}
		}	
		return Startindex;
	}
	
	
	/**
	 * 동영상 재생 종료시 비디오 이미지 변경
	 */
	public void nextplayer(String path)
	{
		ArrayList<String> list = null;
		// The listener is told the new index before the player switches. It must be non-null, or
		// this throws before anything else runs.
		imgeChangeListner.setImageChange(movieList, Current_index);
		playCount++;
		FilePath = path;
		list = EncryptList(FilePath);
		encrypt.movie(list.get(SD_ENCRYPT), list.get(SD_FILENAME) ,decryptFile);
		media_Path = list.get(SD_DECRYPTFILE);
		try {
			// The player is reset and then given the decrypt.mp4 path directly. Only an
			// IOException leads to back(); other exceptions reach the caller.
			mPlayer.reset();
			mPlayer.setDataSource(media_Path);
			mPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			back();
		}
	}
	public void FileEncrypt(){
		
		// A view made from a path alone has no encrypted entry to hand back.
		if(FilePath.length() == 0)
			return;
		ArrayList<String> list = null;
		list = EncryptList(FilePath);
		encrypt.movie(list.get(SD_ENCRYPT), decryptFile ,list.get(SD_FILENAME));
	}
	
	private ArrayList<String> EncryptList(String path){
		
		String spath = path;
		String filename = path;
		String encyptPath = path;
	
		// For /mnt/sdcard/m/a.mp4, this gives a.mp4, /mnt/sdcard/m/, /mnt/sdcard/m/decrypt.mp4 and
		// sdcard/m.
		filename = filename.substring(filename.lastIndexOf("/") + 1);
		spath = spath.substring(0,spath.lastIndexOf("/")+1);
		encyptPath = encyptPath.replace("/mnt/", "");
		encyptPath = encyptPath.substring(0,encyptPath.lastIndexOf("/"));
		ArrayList<String> list = new ArrayList<String>(4);
		list.add(spath);
		list.add(filename);
		list.add(spath + decryptFile);
		list.add(encyptPath);
		
		return list ;
	}
	/**
	 * 재생 종료시 
	 * 파일 EncryptFile 재생중일 경우 중단 
	 */
	public void Clear()
	{
		// The timer stops first so its task does not poll a released player. In both branches
		// encrypt.movie runs only after the player is released.
		stopUpdataTimer();
		if(mPlayer!=null)
		{
			if(mPlayer.isPlaying())
			{
				mPlayer.pause();
				mPlayer.reset();
				mPlayer.release();
				mPlayer = null;
				FileEncrypt();
			}
			else 
			{
				mPlayer.reset();
				mPlayer.release();
				mPlayer = null;
				FileEncrypt();
			}
		}
	}
}
