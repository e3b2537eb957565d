package LORLEVIO.GraphicUtil;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The viewer's in-page video (HSSoundManager.playVideo): a surface at x, y of width x height in
 * the viewer's frame playing path (a file, else an asset). It starts as soon as it is prepared,
 * at FileWriteRead.videoseek when that is set (a resume); the end of play is reported to the
 * engine with videokey while a viewer runs (the container plays page effect movies too). In seek
 * mode the update timer tells the engine the position and length (seconds) for its seek bar.
 */
public class VideoView_ extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {

	public MediaPlayer mPlayer = null;
	public int videokey;

	private Context context;
	private String path;
	private boolean looping;
	private boolean seekMode;
	private boolean prepared = false;
	private boolean started = false;
	private Timer updateTimer = null;

	public VideoView_(Context context, int x, int y, int width, int height, String path, int isLoop, boolean seekMode, int key) {
		super(context);
		this.context = context;
		getHolder().addCallback(this);
		setVideo(x, y, width, height, path, isLoop, seekMode, key);
	}

	/**
	 * Moves the view to x, y, width x height and plays path in place of what it played.
	 */
	public void setVideo(int x, int y, int width, int height, String path, int isLoop, boolean seekMode, int key) {
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
		param.gravity = Gravity.TOP | Gravity.LEFT;
		param.setMargins(x, y, 0, 0);
		setLayoutParams(param);
		setVisibility(View.VISIBLE);
		this.path = path;
		this.looping = isLoop != 0;
		this.seekMode = seekMode;
		this.videokey = key;
		open();
	}

	private void open() {
		releasePlayer();
		prepared = false;
		started = false;
		mPlayer = new MediaPlayer();
		try {
			if (new File(path).isFile()) {
				mPlayer.setDataSource(path);
			} else {
				AssetFileDescriptor afd = context.getAssets().openFd(path.startsWith("/") ? path.substring(1) : path);
				mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}
			mPlayer.setLooping(looping);
			mPlayer.setOnCompletionListener(this);
			if (getHolder().getSurface() != null && getHolder().getSurface().isValid())
				mPlayer.setDisplay(getHolder());
			mPlayer.prepare();
			prepared = true;
			start();
		} catch (Exception e) {
			FileWriteRead.Log("e", "VideoView_", "open " + path + " : " + e);
			reportEnd();
		}
	}

	/**
	 * Plays from FileWriteRead.videoseek (ms) when it is set, which is then cleared.
	 */
	public void start() {
		if (mPlayer == null || !prepared)
			return;
		try {
			if (FileWriteRead.videoseek > 0) {
				mPlayer.seekTo(FileWriteRead.videoseek);
				FileWriteRead.videoseek = 0;
				FileWriteRead.m_isPause = false;
			}
			mPlayer.start();
			started = true;
			startUpdateTimer(50);
		} catch (Exception e) {
			FileWriteRead.Log("e", "VideoView_", "start " + e);
		}
	}

	public void Seek_Position(float seconds) {
		if (mPlayer != null && prepared)
			mPlayer.seekTo(Math.round(seconds * 1000));
	}

	/**
	 * The page has entered: a video not started yet starts now.
	 */
	public void onEnterTransitionDidFinish() {
		if (!started)
			start();
	}

	public void startUpdateTimer(int ms) {
		StopUpdateTimer();
		if (!seekMode)
			return;
		updateTimer = new Timer();
		updateTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					if (mPlayer == null || !mPlayer.isPlaying())
						return;
					final float position = mPlayer.getCurrentPosition() / 1000f;
					final float duration = mPlayer.getDuration() / 1000f;
					NDKActivity.BSC_Activity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							NativeMethod.getseekbarPosition(position, duration);
						}
					});
				} catch (Exception e) {
				}
			}
		}, ms, ms);
	}

	public void StopUpdateTimer() {
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		StopUpdateTimer();
		reportEnd();
	}

	private void reportEnd() {
		if (NDKActivity.BSC_Activity != null)
			NativeMethod.audioPlayerDidFinishPlaying(videokey);
	}

	private void releasePlayer() {
		StopUpdateTimer();
		if (mPlayer != null) {
			try {
				mPlayer.stop();
			} catch (Exception e) {
			}
			try {
				mPlayer.release();
			} catch (Exception e) {
			}
			mPlayer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		releasePlayer();
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (mPlayer != null)
				mPlayer.setDisplay(holder);
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			if (mPlayer != null)
				mPlayer.setDisplay(null);
		} catch (Exception e) {
		}
	}
}
