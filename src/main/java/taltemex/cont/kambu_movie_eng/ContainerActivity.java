package taltemex.cont.kambu_movie_eng;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Layer.Media_Video;
import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Layer.Video_info;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import Bluepin.lib.GetSizeResolution;
import Bluepin.lib.Splash;

import IU.BillingClass.Google_InApp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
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
	 * it. What 1: the player stops and leaves the frame. What 2: effect arg1 of the page on show
	 * plays its movie at the effect's place, as that page's videoview_.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			GetSizeResolution size = GetSizeResolution.getinstance();
			switch (msg.what) {
			case 0:
				if (!(msg.obj instanceof Media_Video))
					break;
				Media_Video layer = (Media_Video) msg.obj;
				ContainerActivity activity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;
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
				videoview.Clear();
				BmaManager.frame.removeView(videoview);
				videoview = null;
				break;
			case 2:
				PageLayer page = (PageLayer) BmaManager.getInstance().pagelayer_;
				BMA_data.effect_class effect = page.page.getEffect(msg.arg1);
				BitmapFactory.Options box = new BitmapFactory.Options();
				box.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(effect.getPath(effect.getImage()), box);
				float ky = size.screenHeight / 800;
				page.videoview_ = new VideoView_(BmaPageOption.getinstance().shareActivity, Math.round(size.get_BSC_width(effect.getX())),
						Math.round((800 - effect.getY()) * ky), Math.round(size.get_BSC_width(box.outWidth)), Math.round(box.outHeight * ky),
						effect.getPath(effect.getSound()), effect.getLoop() ? 1 : 0, false, msg.arg1);
				BmaManager.frame.addView(page.videoview_);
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

	/** To the background with the player on: the player keeps its place if its surface goes. */
	@Override
	protected void onPause() {
		if (videoview != null)
			VideoView_K.isPause = true;
		super.onPause();
	}

	/** Back: a player whose surface went is made again and plays on from that place. */
	@Override
	protected void onResume() {
		super.onResume();
		if (videoview == null)
			return;
		if (videoview.getmPlayer() != null)
			VideoView_K.isPause = false;
		else {
			mainHandler.sendEmptyMessage(1);
			mainHandler.sendMessage(Message.obtain(mainHandler, 0, BmaManager.getInstance().pagelayer_));
		}
	}

	@Override
	protected void onDestroy() {
		MediaPlayer song = SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3");
		if (song != null && song.isPlaying())
			song.pause();
		super.onDestroy();
	}
}
