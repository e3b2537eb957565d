package taltemex.cont.kambu_movie_eng;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Layer.Media_Video;
import LORLEVIO.Layer.Video_info;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import Bluepin.lib.GetSizeResolution;
import Bluepin.lib.Splash;

import IU.BillingClass.Google_InApp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The container: a full-screen frame holding the scene engine's view, the splash until page 0 has
 * entered, and the movie player laid over the player window.
 */
public class ContainerActivity extends Activity {

	public Google_InApp m_GIAP = null;

	/** The movies the player window plays, the chosen one first. */
	public ArrayList<Video_info> movieList = null;

	private static VideoView_K videoview = null;

	/**
	 * What 0 with the player window (a Media_Video) as obj: a VideoView_K plays movieList over
	 * it. What 1: the player stops and leaves the frame.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!(msg.obj instanceof Media_Video))
					break;
				Media_Video layer = (Media_Video) msg.obj;
				ContainerActivity activity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;
				GetSizeResolution size = GetSizeResolution.getinstance();
				int width = Math.round(size.screenWidth - 2 * size.GetOperaterWidth(120));
				int height = Math.round(size.screenHeight - 2 * size.GetOperaterHeight(95));
				videoview = new VideoView_K(activity, layer, width, height, 0, VideoView_K.NON_REPEAT_MODE, 0, activity.movieList);
				videoview.setMedia_listner(layer);
				layer.setMedia_TouchListner(videoview);
				layer.movehandlr.sendMessage(Message.obtain(layer.movehandlr, 0, videoview));
				BmaManager.frame.addView(videoview);
				break;
			case 1:
				if (videoview == null)
					break;
				videoview.stopUpdataTimer();
				videoview.Clear();
				BmaManager.frame.removeView(videoview);
				videoview = null;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		BmaPageOption.getinstance().shareActivity = this;

		BmaManager.frame = new FrameLayout(this);
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		BmaManager.frame.addView(view);
		BmaPageOption.getinstance().shareSplash = new Splash(this);
		BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash);
		setContentView(BmaManager.frame);
		CCDirector.sharedDirector().attachInView(view);

		m_GIAP = new Google_InApp();
		m_GIAP.set_Google_InApp(this, false);

		BmaManager.getInstance().SetCurWnd(0, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		m_GIAP.getInappHelper().handleActivityResult(requestCode, resultCode, data);
	}

	/** An open popup closes; else the player or page goes back to the window before; else the app closes. */
	@Override
	public void onBackPressed() {
		BmaManager manager = BmaManager.getInstance();
		if (manager.pagelayer_ instanceof Media_Video)
			((Media_Video) manager.pagelayer_).BackButton();
		else if (manager.pagelayer_ instanceof CCLayer_.onPageFinalizeListener
				&& ((CCLayer_.onPageFinalizeListener) manager.pagelayer_).onCloasePopup())
			return;
		else if (!manager.GoPrevWnd())
			finish();
	}

	@Override
	protected void onDestroy() {
		MediaPlayer song = SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3");
		if (song != null && song.isPlaying())
			song.pause();
		super.onDestroy();
	}
}
