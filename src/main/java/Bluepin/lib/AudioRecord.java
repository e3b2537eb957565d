package Bluepin.lib;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The recording page: records the microphone to a file and plays it back. The engine's requests
 * come as messages (SendRcMessage) and run on the main thread. The end of a playback is reported
 * to the engine under RECORDER_KEY.
 */
public class AudioRecord {

	public static final int Start_Record = 0;
	public static final int Stop_Record = 1;
	public static final int Play_Sound = 2;
	public static final int Pause_Sound = 3;

	public static final int RECORDER_KEY = 9999;

	/** The file being recorded or played; "" when none. */
	public String Current_Path = "";

	private MediaRecorder recorder = null;
	private MediaPlayer player = null;
	private String playPath = null;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String path = (String) msg.obj;
			switch (msg.what) {
			case Start_Record:
				start_record(path);
				break;
			case Stop_Record:
				stop_record();
				break;
			case Play_Sound:
				play_sound(path);
				break;
			case Pause_Sound:
				try {
					if (player != null && player.isPlaying())
						player.pause();
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * soundManager is the viewer's sound manager that keeps this recorder.
	 */
	public AudioRecord(HSSoundManager soundManager) {
	}

	public void SendRcMessage(int what, String filename) {
		handler.sendMessage(handler.obtainMessage(what, filename));
	}

	private void start_record(String path) {
		stop_sound();
		stop_record();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			Current_Path = path;
		} catch (Exception e) {
			FileWriteRead.Log("e", "AudioRecord", "record " + path + " : " + e);
			stop_record();
		}
	}

	public void stop_record() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.release();
			recorder = null;
			Current_Path = "";
		}
	}

	/**
	 * Resumes a paused playback of the same file, else plays the file from its start. A file that
	 * cannot be played ends at once.
	 */
	private void play_sound(String path) {
		stop_record();
		if (player != null && path.equals(playPath)) {
			if (!player.isPlaying())
				player.start();
			return;
		}
		stop_sound();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					finished();
				}
			});
			player.prepare();
			player.start();
			playPath = path;
			Current_Path = path;
		} catch (Exception e) {
			FileWriteRead.Log("e", "AudioRecord", "play " + path + " : " + e);
			finished();
		}
	}

	private void finished() {
		stop_sound();
		Current_Path = "";
		NativeMethod.audioPlayerDidFinishPlaying(RECORDER_KEY);
	}

	public void stop_sound() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			player.release();
			player = null;
			playPath = null;
		}
	}
}
