package LORLEVIO.Manager;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Layer.Media_Video;
import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Layer.WebViewLayer;
import LORLEVIO.Util.BmaPageOption;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.FrameLayout;

import taltemex.cont.kambu_movie_eng.ContainerActivity;

import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * The container's windows: pages 0-4, the player (5) and the web pages (1000-1002), one scene at
 * a time, with the windows shown before for GoPrevWnd.
 */
public class BmaManager {

	private static BmaManager instance = null;

	/** The container's root view: the GL view, then the video and web views laid over it. */
	public static FrameLayout frame = null;

	public CCLayer_ pagelayer_ = null;
	public PageLayer pagelayer = null;
	public WebView web = null;

	private int curWnd = -1;
	private ArrayList<Integer> history = new ArrayList<Integer>();
	private FrameLayout historyFrame = null;

	/** What 0: the web view leaves the frame and is destroyed. */
	public Handler webviewHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && web != null) {
				frame.removeView(web);
				web.destroy();
				web = null;
			}
		}
	};

	public static BmaManager getInstance() {
		if (instance == null)
			instance = new BmaManager();
		return instance;
	}

	public Context getContext() {
		return BmaPageOption.getinstance().shareActivity;
	}

	/**
	 * Shows window n. A window already in the history cuts it back to before it (Next from page 4
	 * to page 0 starts again); any other remembers the window it leaves.
	 */
	public void SetCurWnd(int n, boolean transition) {
		if (historyFrame != frame) {
			// a new container starts a new history
			history.clear();
			curWnd = -1;
			historyFrame = frame;
		}
		int i = history.indexOf(n);
		if (i >= 0)
			history.subList(i, history.size()).clear();
		else if (curWnd >= 0)
			history.add(curWnd);
		show(n);
	}

	/** Goes back to the window shown before; false when there is none. */
	public boolean GoPrevWnd() {
		if (history.isEmpty())
			return false;
		show(history.remove(history.size() - 1));
		return true;
	}

	private void show(int n) {
		if (pagelayer_ instanceof CCLayer_.onPageFinalizeListener)
			((CCLayer_.onPageFinalizeListener) pagelayer_).onPageFinalize();
		CCLayer_ layer;
		if (n == 5)
			layer = new Media_Video(n);
		else if (n >= 1000)
			layer = new WebViewLayer(n);
		else {
			BmaPageOption.PageNumber = n;
			layer = new PageLayer(n);
		}
		curWnd = n;
		pagelayer_ = layer;
		CCScene scene = CCScene.node();
		scene.addChild(layer);
		if (CCDirector.sharedDirector().getRunningScene() == null)
			CCDirector.sharedDirector().runWithScene(scene);
		else
			CCDirector.sharedDirector().replaceScene(scene);
	}

	/** A page effect's movie (effect i of the page) goes to the container's mainHandler, what 2. */
	public void sendmovieHandlerMsg(int i) {
		ContainerActivity.mainHandler.sendMessage(Message.obtain(ContainerActivity.mainHandler, 2, i, 0));
	}
}
