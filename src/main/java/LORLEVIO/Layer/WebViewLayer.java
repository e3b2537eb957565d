/*
 * Builds a full-screen page that pairs a cocos2d title bar and back button with an Android WebView
 * showing a question, app list or coupon page. The constructor picks the mode, title images and
 * URL from the page number, scales sizes from a 1280x800 design to the real screen, registers
 * itself with BmaManager, and then calls createWebview. That method puts the WebView into
 * BmaManager's frame. MyWebViewClient opens a mail chooser for mailto links, swaps in a local
 * asset page on an error or when the first load takes over 10 seconds, and dismisses the loading
 * dialog. The back button and onPageFinalize both send message 0 to BmaManager's webviewHandler.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import taltemex.cont.kambu_movie_eng.R;

import java.lang.ref.WeakReference;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class WebViewLayer extends CCLayer_ implements CCLayer_.onPageFinalizeListener {
	
	/**
	 * Used both as the z-order and as the tag of the title-bar layer.
	 */
	public final static int COCOS2D_TAG_BACKGROUND = -1;

	/**
	 * Accepted page numbers; any other value leaves mode, titlePath, titlePath2 and webviewUrl
	 * null.
	 */
	public final static int WEBVIEW_QNA = 1000;
	public final static int WEBVIEW_MOREAPP = 1001;
	public final static int WEBVIEW_COUPON = 1002;
	
	// 로딩 실패 시 대체 페이지를 고르기 위한 mode
	String mode = null;
	
	String root = "Kambu_image/";
	
	String titlePath = null;
	String titlePath2 = null;
	String buttonPath = null;
	String webviewUrl = null;
	
	/**
	 * Screen size divided by the 1280x800 design size; e.g. a 1280x720 screen gives rateWidth 1.0
	 * and rateHeight 0.9.
	 */
	float rateHeight = 0;
	float rateWidth = 0;
    /**
     * The 101-pixel design title height scaled to the screen; at rateHeight 0.9 this is
     * round(90.9) = 91.
     */
    int titleHeight = 0;
 	int webviewHeight = 0;

 	/**
 	 * Shown in the constructor and dismissed by MyWebViewClient.onPageFinished.
 	 */
 	ProgressDialog dialog;	
	@Override
	public boolean onCloasePopup() {
		return false;
	}
	public WebViewLayer(int pageNum) {
		
		// Opened before anything is built, so the spinner stays until the first page finishes
		// loading.
		dialog = ProgressDialog.show(BmaPageOption.getinstance().shareActivity, "", 
                "Loading..", true);
		
		if( pageNum == WEBVIEW_QNA) {
			mode = "Qna";

			titlePath = root + "_info1.png";
			titlePath2 = root + "_info2.png";
			webviewUrl = "file:///android_asset/web_linkage/eng/eng_qna_and.html";
		}
		else if ( pageNum == WEBVIEW_MOREAPP) {
			mode = "Moreapp";
			titlePath = root + "_More-Apps1.png";
			titlePath2 = root + "_More-Apps2.png";
			
			webviewUrl = "file:///android_asset/web_linkage/and_bluepin.html";
		}
		else if (pageNum == WEBVIEW_COUPON) {
			mode = "coupon";
			titlePath = root + "bar3_r.png";
			titlePath2 = root + "bar3_l.png";
			
			//쿠폰 webview 설정
			webviewUrl = "https://www.app-maker.example/images/web_linkage/coupon/coupon_all.html";
		}
		
		
		rateHeight = BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getHeight() / (float)800;
    	rateWidth = BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getWidth() / (float)1280;
    	
    	titleHeight = Math.round(rateHeight * 101);
 		webviewHeight = BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getHeight() - titleHeight;
 		// Adds about 10 scaled pixels so the WebView slightly overlaps the title bar; at 720
 		// pixels high: 720 - 91 + 9 = 638.
 		webviewHeight = webviewHeight + (Math.round(10 * rateHeight));
    	
 		// Lets BmaManager reach this layer as the current page.
 		if(BmaManager.getInstance() != null) { 
 			BmaManager.getInstance().pagelayer_ = this;
 		}
		

		CCLayer_ layer = CCLayer_.node();

    	// The two title halves are drawn from the top edge, the left one at x 0 and the right one
    	// at half the width.
    	CCSprite Background_Sprite = BMAImgClass.ImgLoad_Anchor_Start(titlePath, 0, CCDirector.sharedDirector().winSize().height);
    	CCSprite Background_Sprite2 = BMAImgClass.ImgLoad_Anchor_Start(titlePath2, CCDirector.sharedDirector().winSize().width / 2, CCDirector.sharedDirector().winSize().height);
		layer.addChild(Background_Sprite);
		layer.addChild(Background_Sprite2);
    	layer.setPosition(0,0);

		// The title layer is added only when the first sprite loaded.
		if(Background_Sprite != null)
		{
			Background_Sprite.setAnchorPoint(0,1);
			Background_Sprite2.setAnchorPoint(0,1);
			this.addChild(layer, COCOS2D_TAG_BACKGROUND, COCOS2D_TAG_BACKGROUND);
		}


		CCMenuItemImage menuItem = null;
		CCMenu menu = CCMenu.menu();

		menu.setPosition(0,0);		
		this.addChild(menu, 0, 0);

		// Design position 18,784 is the top-left corner; the callback is found by its name,
		// button_Callback.
		menuItem = BMAImgClass.itemLoad(root + "button1_18_16_img.png", root + "button2_18_16_img.png", 18, 784, this, "button_Callback");

		if(menuItem != null)
			menu.addChild(menuItem);
		
		// Called last because createWebview reads webviewUrl, rateWidth and webviewHeight, which
		// are set above.
		createWebview();
	}

	private void getTextSize()
	{
		DisplayMetrics meterics = new DisplayMetrics();
    	BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getMetrics(meterics);

        switch(meterics.densityDpi)
        {
        case DisplayMetrics.DENSITY_LOW:
        	break;
        case DisplayMetrics.DENSITY_MEDIUM:
        	break;
        case DisplayMetrics.DENSITY_HIGH:
        	break;
        }
	}
	
	
	public void createWebview() {

    	getTextSize();
		
		// The WebView is built on the application context and kept in BmaManager.web, and the rest
		// of this method works through that field.
		final WeakReference<WebView> weaks = new WeakReference<WebView>(new WebView(BmaManager.getInstance().getContext().getApplicationContext()));
		BmaManager.getInstance().web = weaks.get();

		// The width is about the full screen width; with bottom-left gravity the view sits under
		// the title bar.
		FrameLayout.LayoutParams Backparam = new FrameLayout.LayoutParams(Math.round(rateWidth*1280), webviewHeight);
    	Backparam.gravity = Gravity.BOTTOM | Gravity.LEFT;
		
		BmaManager.getInstance().web.setLayoutParams(Backparam);
		
		BmaManager.getInstance().web.getSettings().setJavaScriptEnabled(true);
		BmaManager.getInstance().web.setWebViewClient(new MyWebViewClient());
		BmaManager.getInstance().web.loadUrl(webviewUrl);
		// 가로 1200 초과, mdpi 단말기에선 글자크기 키우기

		Activity shareActivity = BmaPageOption.getinstance().shareActivity;
		BmaPageOption.getinstance().shareActivity.getApplicationContext();
		WindowManager wm = (WindowManager) shareActivity.getSystemService(Context.WINDOW_SERVICE);
		
		// Text is enlarged only on screens wider than 1200 pixels whose density is medium.
		if(wm.getDefaultDisplay().getWidth() > 1200)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			if(metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			{
				WebSettings webSettings = BmaManager.getInstance().web.getSettings();
				webSettings.setTextSize(WebSettings.TextSize.LARGER);
			}
		}
		
		// Sets the encoding used for pages that do not declare their own charset.
		BmaManager.getInstance().web.getSettings().setDefaultTextEncodingName("euc-kr");
		
		BmaManager.getInstance().web.setScrollbarFadingEnabled(true);
		BmaManager.getInstance().web.getSettings().setUseWideViewPort(true);
		// Together with the wide viewport, the smallest initial scale makes the page open zoomed
		// out to its full width.
		BmaManager.getInstance().web.setInitialScale(1);

		// Adds the WebView to the static frame on top of the cocos2d view; button_Callback and
		// onPageFinalize notify webviewHandler afterwards.
		BmaManager.frame.addView(BmaManager.getInstance().web);
	}
	
	public class MyWebViewClient extends WebViewClient {
		/**
		 * Stays true until any page finishes loading; the delayed fallback in onPageStarted reads
		 * it.
		 */
		boolean timeout = true;
		Handler myHandler = null;
		
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            
            // On a load error the mode's bundled asset page replaces the failed one; for coupon
            // this swaps the remote address for a local copy.
            if(mode.equals("Qna"))
            {
				view.loadUrl("file:///android_asset/web_linkage/eng/eng_qna_and.html");
            }
            else if(mode.equals("Moreapp"))
            {
            	view.loadUrl("file:///android_asset/web_linkage/and_bluepin.html");
            }
            else if(mode.equals("coupon"))
            {
        		view.loadUrl("file:///android_asset/web_linkage/coupon/coupon_all.html");
            }
        }
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isStart = true;
			// Either case of the scheme is caught and stripped from the address.
			if (url.contains("mailTo:") || url.contains("mailto:")) {
				String extraInfo = "\n\n\n";// be free to make a new line to
											// type your letter
				String email = url.replaceFirst("(?i)mailto:", "");
				Intent mail = new Intent(Intent.ACTION_SEND);
				mail.setType("plain/text");
				mail.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				
				// The device and OS release go into the mail body under the app name.
				String deviceName = android.os.Build.DEVICE.toUpperCase(); 
				String OS = android.os.Build.VERSION.RELEASE;
				String Appname = BmaPageOption.getinstance().shareActivity.getString(R.string.app_name);

				mail.putExtra(Intent.EXTRA_SUBJECT, "Questions about " + Appname);
				extraInfo = extraInfo + "어플리케이션 : " + Appname + "\n" 
						             + "디바이스 정보 : " + deviceName + " ," + " OS : " + OS;
				mail.putExtra(Intent.EXTRA_TEXT, extraInfo);
				
				// The user picks a mail app, and returning true stops the WebView from loading the
				// mailto URL itself.
				BmaPageOption.getinstance().shareActivity.startActivity(Intent.createChooser(mail, "편지 쓰기"));
			} else {
				// All non-mail links use the default WebViewClient handling.
				isStart = super.shouldOverrideUrlLoading(view, url);
			}
            return isStart;
        }
		
		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			
			final WebView web = view;
			// myHandler is set once per client, so the fallback below is posted only on the first
			// page start. It runs 10 seconds later and loads the mode's local page unless
			// onPageFinished has already cleared timeout.
			if(myHandler == null)
		    {
				// 로딩이 끝나지 않았으면 mode별 로컬 페이지로 대체
				Runnable run = new Runnable() {
					public void run() {
						
						try {
							if (timeout)
							{
				            	if(mode.equals("Qna"))
				                {
									web.loadUrl("file:///android_asset/web_linkage/eng/eng_qna_and.html");
				                }
				                else if(mode.equals("Moreapp"))
				                {
				                	web.loadUrl("file:///android_asset/web_linkage/and_bluepin.html");
				                }
				                else if(mode.equals("coupon"))
				                {
				            		web.loadUrl("file:///android_asset/web_linkage/coupon/coupon_all.html");
				                }
							}
						} 
						catch (NullPointerException e1) {
						} catch (Exception e) {
						}
					}
				};

				// The Handler binds to the thread that calls onPageStarted, so the fallback runs
				// on that same thread.
				myHandler = new Handler();
				// 1000 * 10 = 10,000 ms, about 10 seconds.
				myHandler.postDelayed(run, 1000 * 10);
		    }
						
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Clearing the flag makes a pending fallback do nothing.
			timeout = false;
			// Runs on every finished page, including fallback pages, so the dialog is dismissed
			// only while it is still showing.
			if( dialog != null && dialog.isShowing() ) {
				dialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Tells webviewHandler first, then moves to the previous window.
	 */
	public void button_Callback(Object sender) {
		BmaManager.getInstance().webviewHandler.sendEmptyMessage(0);
		
		BmaManager.getInstance().GoPrevWnd();
		
	}
	
	/**
	 * The CCLayer_ finalize callback sends the same message as the back button but does not
	 * navigate.
	 */
	public void onPageFinalize() {
		BmaManager.getInstance().webviewHandler.sendEmptyMessage(0);
	}
	
}
