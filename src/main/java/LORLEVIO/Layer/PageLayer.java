/*
 * Builds and runs one menu page of a book catalog in a cocos2d scene: animated background layers,
 * a grid of book buttons, page navigation, and popups that buy, restore, download, play or delete
 * a book bundle. Each book's state lives in a notes database, seeded on first run and read by
 * cursor position. The popup buttons the user sees are chosen from that state. The constructor
 * must run first, because it opens the database, sizes the button array, loads the book tables and
 * registers this layer with the billing helper and the manager. After that, button callbacks, the
 * download listener and the billing callbacks all write new states to the database and then
 * rebuild the popup to match.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Cocos2d_Modify.CCSprite_;
import LORLEVIO.GraphicUtil.Animation;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.GraphicUtil.RandomBezier;
import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Manager.Type.BMA_Sprite;
import LORLEVIO.Manager.Type.ButtonEffect;
import LORLEVIO.Manager.Type.FilickingLayer;
import LORLEVIO.Manager.Type.HiddenCharacter;
import LORLEVIO.Manager.Type.LineDraw_RT;
import LORLEVIO.Manager.Type.Narration;
import LORLEVIO.Manager.Type.PhysicsEffect;
import LORLEVIO.Manager.Type.SpriteEffect;
import LORLEVIO.Manager.Type.StampEffect;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.DownloadClass;
import LORLEVIO.Util.DownloadListener;
import LORLEVIO.Util.GetAccuracy;
import LORLEVIO.Util.GetMachingValue;
import LORLEVIO.Util.ProcessingDATA;
import Bluepin.lib.ReadPageInfo;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.Wifi_Control;

import IU.Purchase.PurchaseListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import billing.db.NotesDbAdapter;

import taltemex.cont.kambu_movie_eng.ContainerActivity;
import taltemex.cont.kambu_movie_eng.R;
import taltemex.cont.kambu_movie_eng.bma;

import com.example.com.billing.IabResult;
import com.example.com.billing.Inventory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCMotionStreak;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class PageLayer 
	extends CCLayer_
	implements CCLayer_.onPageFinalizeListener,PurchaseListener
{
	
	
	
	// 기본 레이어 및 관련 변수
	public BMA_data.page_class page = null;
	/**
	 * Holds the page's effect nodes: the touch-end handler scans its children for Animation
	 * effects, and onEnterTransitionDidFinish compares its child count with page.getEffect_Count()
	 * to decide when narration starts.
	 */
	public CCLayer_ effectLayer = null;
	/**
	 * When set, a touch-begin starts a new ribbon segment and each touch-move drags the streak to
	 * the finger.
	 */
	private CCMotionStreak streak = null;
	public LineDraw_RT linedraw = null;
	/**
	 * When set, receives every begin, move and end touch event this layer gets.
	 */
	private FilickingLayer filickinglayer = null;
	public VideoView_ videoview_ = null;
	public GetAccuracy getaccuracy = null;// 정확도
	public boolean isvideoPrepared = false;

	/**
	 * Phase of the current touch; the three touch handlers set it to SELECTING on begin, MOVING on
	 * move and NOTHING on end.
	 */
	public int touchCheck = TOUCH_NOTHING;
	public static final int TOUCH_NOTHING = 1000;
	public static final int TOUCH_MOVING = 1001;
	public static final int TOUCH_SELECTING = 1002;
	
	protected final int NOTHING_SELECT = -999;
	
	/**
	 * These tags double as z-orders, so the popup background (2001) draws above every page layer,
	 * its buttons (3001) above that, and the delete overlay (4001) on top; removeChildByTag uses
	 * the same numbers to tear them down.
	 */
	public static final int COCOS2D_POPUP = 2001;
	public static final int COCOS2D_POPUP_BUTTON = 3001;
	public static final int COCOS2D_POPUP_DELETE = 4001;
	/**
	 * Shares the value 1000 with TOUCH_NOTHING but is only used as a node tag and z-order, never
	 * compared with touchCheck.
	 */
	public static final int COCOS2D_TAG_BACKGROUND = 1000;
	public static final int COCOS2D_TAG_BUTTON = 1501;
	public static final int COCOS2D_TAG_MOVEBUTTON = 1601;
	
	/**
	 * The shared activity cast once; through it this layer reaches the billing helper m_GIAP, the
	 * movieList handed to the player window and mainHandler.
	 */
	private ContainerActivity containerActivity = null;
	
	
	
	/**
	 * Main_menu is created at field initialisation so Menu_Setting can add to it directly; it
	 * holds the book buttons, the package, help, more-apps, restore and autoplay items, while
	 * PageMove holds Next and Prev, and popup_menu is replaced on every CreatePopup_Button call.
	 */
	CCMenu Main_menu = CCMenu.menu(),PageMove,popup_menu;
	
	CCLayer Back_Layer_1,Back_Layer_2,Back_Layer_3,Back_Layer_4,Back_Layer_5;
			
	public int PageNum;
	/**
	 * Global index of the book whose popup is open: it indexes book_NAME and book_URL, and
	 * Select_BOOK + 1 is the row id written to the notes table.
	 */
	int Select_BOOK = 0;
	/**
	 * Takes the parent of the external cache directory and appends a hidden folder; for example a
	 * cache dir of "/a/b/cache" gives "/a/b/.filedata/". Downloads are written here and Play looks
	 * for bundle folders here.
	 */
	String Cache_folder = BmaPageOption.getinstance().shareActivity.getExternalCacheDir()
    .getAbsolutePath().substring(0,BmaPageOption.getinstance().shareActivity.getExternalCacheDir()
    .getAbsolutePath().lastIndexOf("/"))+"/.filedata/";
	
	String Root = "Kambu_image/";
	
	String Layer_1_path = Root+"Back_layer/1_layer/";
	String Layer_3_path = Root+"Back_layer/3_layer/";
	String Layer_4_path = Root+"Back_layer/4_layer/";
	String Layer_5_path = Root+"Back_layer/5_layer/";
	
	String package_path = Root+"packagebutton/";	
	
	CCSprite kambu_data;
	
	/**
	 * One item per book on this page, 8 on page 0 and 12 on pages 1 to 4; InitPage sizes it,
	 * Menu_Setting fills every slot, and button_Callback maps slot j to Create_Popup(j).
	 */
	CCMenuItemImage[] app;
	CCMenuItemImage Next,Prev,Help,MoreApp,_close_popup,_Play,_Delete;
	CCMenuItemImage _DownLoad,_ProgressBar,_ProgressBar_gauge,_Review,package_buy,Restore,_Restore,_billing;
	CCMenuItemImage ConsecutivelyPlay;

	/**
	 * isDownloading is set when a download starts and cleared on error, a successful cancel or
	 * install completion; while it is true the close button refuses to close the popup and the
	 * download button acts as cancel. isConsecutively mirrors the AutoPlay row: true whenever that
	 * row's state is not 1.
	 */
	boolean isDownloading = false,isConsecutively = false;
	
	DownloadClass Download;
	
	private Handler phhandler;
	
	private NotesDbAdapter OpenHelper;

	
	
	private static int DIALOG_CANNOT_CONNECT_ID = 1;
	private static int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	
	public String[] book_KEY;
	String[] book_NAME;
	String[] book_URL;

	/**
	 * Set to true after Next or Prev is pressed; while true, button_Callback ignores all presses.
	 * This class only ever sets it to true, so a layer performs at most one page move.
	 */
	boolean pageMove = false;
	
	public ArrayList<Video_info> movieList = null;
	/**
	 * Set once the enter transition has finished and touches are enabled.
	 */
	public boolean isonEnterTransitionDidFinish = false;
	
	/**
	 * Order matters here. The database must be open before seeding and before InitPage reads the
	 * AutoPlay row. InitPage must run before Menu_Setting because it sizes app and sets
	 * isConsecutively. Back_layer appends the page number to its path fields, so it runs exactly
	 * once, before the menu is built.
	 */
	public PageLayer(int pagenum) {
		
		PageNum = pagenum;
		
		OpenHelper = new NotesDbAdapter(BmaPageOption.getinstance().shareActivity.getApplicationContext());
		OpenHelper.open();
		
		
		//수정
		containerActivity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;
		// Registers this layer with the billing helper so purchase results come back through the
		// UpdataPurchase overloads.
		containerActivity.m_GIAP.setPurchaseListener(this);
		containerActivity.m_GIAP.set_page_layer(this);

		
		// Both manager slots point at this layer, so the manager can reach the current page under
		// either name.
		BmaManager.getInstance().pagelayer_ = this;
		BmaManager.getInstance().pagelayer = this;
		
		Cursor mCursor = OpenHelper.fetchAllNotes();
		
		// First run only: seeds 57 rows. Rows 0 to 7 carry 0 as the third argument, rows 8 to 55
		// come in four groups of 12 carrying 1 to 4, and row 56 is the AutoPlay row. Column 2 is
		// the state CreatePopup_Button switches on: 1 shows only close, 2 download, 3 play and
		// delete, 4 review.
		if(mCursor.getCount() == 0)
		{
			// The first three page-0 books start in state 2 (downloadable) and the fourth in state
			// 4 (review); the four "game" rows that follow start locked at 1.
			for(int i = 1;i<=3;i++)
			{
				OpenHelper.createNote("movie", 2, 0);
			}
			
			OpenHelper.createNote("movie", 4, 0);
			
			for(int i = 1;i<=4;i++)
			{
				OpenHelper.createNote("game", 1, 0);
			}
			
			
			// Each level page gets 12 locked rows. These land at cursor positions 8 to 19, 20 to
			// 31, 32 to 43 and 44 to 55, which is why restore and Menu_Setting probe positions 10,
			// 22, 34 and 46: the third book of each level.
			for(int j = 1;j<=4;j++)
			{
				for(int i = 0;i<12;i++)
				{
					OpenHelper.createNote("movie", 1, j);
				}
			}
			
			OpenHelper.createNote("AutoPlay", 1, 1);
			
		}
		
		// The cursor is closed before InitPage opens its own, so one seeding cursor is not held
		// for the whole constructor.
		mCursor.close();
		
		InitPage(PageNum);
		Download = DownloadClass.getInstance();

		
		// The singleton downloader gets a fresh listener per page. Its callbacks drive the popup's
		// download items, so they assume a state-2 popup has built _DownLoad, _ProgressBar and
		// _ProgressBar_gauge.
		Download.setListner(new DownloadListener() {
			
			@Override
			public void ERROR(ProcessingDATA data) {
				switch(data.getResult())
				{
				case ProcessingDATA.ERROR:
					
					// On error the button returns to its idle spot and art, both bars collapse to
					// zero width, and the flag is cleared so the popup can close again.
					_DownLoad.setPosition(656, 201);
					_DownLoad.setNormalImage(BMAImgClass
			 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_down_!656@599#.png", 0, 0));
					
					_DownLoad.setSelectedImage(BMAImgClass
			 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_downpush_!656@599#.png", 0, 0));
					
					_ProgressBar.setScaleX(0);
					
					_ProgressBar_gauge.setScaleX(0);
					
					isDownloading = false;
					
					break;
					
				case ProcessingDATA.DOWNLOAD_STOP:
					
					Log.d("!","DOWNLOAD_STOP ");
					break;
				}
			}
			
			@Override
			public void Downloading(ProcessingDATA data) {
				switch(data.getResult())
				{
				case ProcessingDATA.DOWNLOADING:
					// Gauge width is the fraction downloaded, e.g. a process value of half the
					// size gives scale 0.5.
					_ProgressBar_gauge.setScaleX(data.getProcess()/data.getSize());
					break;
				
				case ProcessingDATA.INSTALL:
					
					Log.d("!","INSTALL ");
					break;
				}
				
			}
			
			@Override
			public void Complete(ProcessingDATA data) {
				switch(data.getResult())
				{
				case ProcessingDATA.DOWNLOAD_COMPLETE:
					
					// Download finished and unpacking begins: the loading bar switches to the
					// install art but keeps its width.
					_ProgressBar.setNormalImage(BMAImgClass
			 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_ins_!545@607#.png", 0, 0));
					
					_ProgressBar.setSelectedImage(BMAImgClass
			 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_ins_!545@607#.png", 0, 0));
					
					break;
				case ProcessingDATA.INSTALL_COMPLETE:

					// Example: page 1, first book gives Select_BOOK 8, so row 9 becomes 3, and the
					// rebuilt popup then shows Play and Delete.
					OpenHelper.updateNote(Select_BOOK+1, 3);
					isDownloading = false;		
					CreatePopup_Button(3);
					break;
				}
			}
		});
		
		
		// Starts the looping background song if no player exists for it yet, otherwise resumes it
		// if paused; onEnterTransitionDidFinish repeats the resume.
		if(SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3")==null)
		{
			SoundManager.getinstance().bgm(0, true, "KAMBU_Song2.mp3");
		}
		else
		{
			if (!SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3").isPlaying()) {
				SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3").start();
			}
		}
				
		Back_layer(PageNum);
		
		mCursor = OpenHelper.GetPage(PageNum);
		// The state of the sixth book on this page decides the art for the whole grid: state 1
		// gives the closed images, anything else the open and pushed pairs.
		mCursor.moveToPosition(5);
		
		Menu_Setting(mCursor.getInt(2));
		
		mCursor.close();
		
		
	}
	
	
	/**
	 * Reads the autoplay flag, sizes the button array for this page and fills the product keys and
	 * bundle tables. PageNumber must be 0 to 4, since app is sized only for those values.
	 */
	public void InitPage(int PageNumber) {

		Cursor mCur = OpenHelper.GetAutoPlay();
		mCur.moveToFirst();
		
		// AutoPlay state 1 means off; button_Callback writes 2 to turn it on.
		if(mCur.getInt(2) == 1)
			isConsecutively = false;
		else
			isConsecutively = true;
		

		mCur.close();
		
		switch (PageNumber) {
		case 0:
			app = new CCMenuItemImage[8];
			break;

		case 1:
		case 2:
		case 3:
		case 4:
			app = new CCMenuItemImage[12];
			break;
		}
		
		// Index 0 is the full package and 1 to 4 the per-level packs; Buy_Book picks
		// book_KEY[PageNum], and the UpdataPurchase overloads match results against the same
		// indices.
		book_KEY = new String[]{
				"kambu.mediabook_eng.full",
				"kambu.mediabook_eng.one",
				"kambu.mediabook_eng.two",
				"kambu.mediabook_eng.three",
				"kambu.mediabook_eng.four"
		};
		
		// 56 entries, one per seeded book row 0 to 55, so book_NAME[Select_BOOK] and row
		// Select_BOOK + 1 describe the same book.
		book_NAME = new String[56];
		book_URL = new String[56];
        
        book_URL[0] = "http://cdn.contenthost.example/media/store/kambumov/kkambumov1_eng.zip";
        book_NAME[0] = "kkambumov1_eng.bundle";
        
        book_URL[1] = "http://cdn.contenthost.example/media/store/kambumov/kkambumov50_eng.zip";
        book_NAME[1] = "kkambumov50_eng.bundle";
        
        
        book_URL[2] = "http://cdn.contenthost.example/media/store/kambumov/kkambumov51_eng.zip";
        book_NAME[2] = "kkambumov51_eng.bundle";

        
        book_URL[3] = "http://cdn.contenthost.example/media/store/kambumov/kkambumov52_eng.zip";
        book_NAME[3] = "kkambumov52_eng.bundle";

        
        book_URL[4] = "http://cdn.contenthost.example/media/store/kambumov/kkambumov53_eng.zip";
        book_NAME[4] = "kkambumov53_eng.bundle";
	
        
        book_URL[5] = "http://cdn.contenthost.example/media/store/kambumov/kambupuzzle_eng.zip";
        book_NAME[5] = "kambupuzzle_eng.bundle";
        
        
        book_URL[6] = "http://cdn.contenthost.example/media/store/kambumov/kambustamp_eng.zip";
        book_NAME[6] = "kambustamp_eng.bundle";
        
        
        book_URL[7] = "http://cdn.contenthost.example/media/store/kambumov/kambusticker_eng.zip";
        book_NAME[7] = "kambusticker_eng.bundle";
        
       
        // From index 8 onward the number in both strings is i - 6: index 8 gives 2 and index 55
        // gives 49, which leaves 1 and 50 to 53 for the fixed entries above.
        for(int i = 8;i<book_URL.length;i++)
        {
        	book_URL[i] = "http://cdn.contenthost.example/media/store/kambumov/kkambumov"+(i-6)+"_eng.zip";
	        book_NAME[i] = "kkambumov"+(i-6)+"_eng.bundle";
        }
	}
	

	/**
	 * Builds the static and animated scenery. Z-orders: background 1000, the scene layer 1130 on
	 * pages 0 and 1 or 1160 on pages 2 to 4, the rotating layer 1140, the bar layer 1150, page
	 * buttons 1501 and the wifi hint 1900. Appending the page number to the layer-1 and layer-5
	 * path fields changes them for good, so this must run once per instance.
	 */
	public void Back_layer(int PageNum) {

		// 첫번째 레이어
		
		
		Layer_1_path += PageNum+"/";
		Layer_5_path += PageNum+"/";
		
		
		Back_Layer_1 = CCLayer.node();

		CCSprite back = BMAImgClass
		.ImgLoad_Anchor_Start(Layer_1_path+"BG_01.png", 0, 0);
		CCSprite back2 = BMAImgClass
		.ImgLoad_Anchor_Start(Layer_1_path+"BG_02.png", 640, 0);
		
		Back_Layer_1.addChild(back);
		Back_Layer_1.addChild(back2);
		
		Log.d("!", "back: " + back);
		Log.d("!", "back2: " + back2);
		
		// Two halves of the background, the second starting at x 640.
		addChild(Back_Layer_1, COCOS2D_TAG_BACKGROUND, COCOS2D_TAG_BACKGROUND);

		// 세번째 레이어
		
		Back_Layer_3 = CCLayer.node();
		
		Back_Layer_3.addChild(BMAImgClass
				.ImgLoad(Layer_3_path+"background_1.png", 0, 0, 1, 0));
		
		Back_Layer_3.addChild(BMAImgClass
				.ImgLoad(Layer_3_path+"background_2.png", 0, 0, 0, 0));
		
		Back_Layer_3.addChild(BMAImgClass
				.ImgLoad(Layer_3_path+"background_3.png", 0, 0, 1, 1));
		
		Back_Layer_3.addChild(BMAImgClass
				.ImgLoad(Layer_3_path+"background_4.png", 0, 0, 0, 1));
		
		// The four images rotate together about the layer's position (640, 100), one full turn
		// every 80 seconds, forever.
		Back_Layer_3.setPosition(640, 100);
		Back_Layer_3.setAnchorPoint(0, 0);
		 Back_Layer_3.runAction(CCRepeatForever.action(CCRotateBy.action
		 (80,  360)));
		addChild(Back_Layer_3, 1140, 1140);

		// 네번째 레이어
		
		Back_Layer_4 = CCLayer.node();

		Back_Layer_4.addChild(BMAImgClass
				.ImgLoad(Layer_4_path+"bar_01.png", 0, 0, 0, 0));
		
		Back_Layer_4.addChild(BMAImgClass
				.ImgLoad(Layer_4_path+"bar_02.png", 640, 0, 0, 0));

		Back_Layer_4.setPosition(0, 0);
		
		addChild(Back_Layer_4, 1150, 1150);

		// 와이파이 안내 이미지

		if (Wifi_Control.WIFI_IMG_ON(BmaPageOption.getinstance().shareActivity)) {

			Wifi_Control.Save(1,BmaPageOption.getinstance().shareActivity);
			CCSprite wifi = BMAImgClass.ImgLoad_Anchor_Start("wifi.png",
					640, 800);
			wifi.setAnchorPoint(0.5f, 1.0f);
			wifi.setOpacity(0);

			// The sprite hangs from its top centre at y 800. The sequence jumps it up 60 and makes
			// it visible at once, slides it down 60 into view over 0.7 s, holds for 7 s, then
			// slides it back up 60 over 0.7 s.
			wifi.runAction(CCSequence.actions(
					CCMoveBy.action(0, CGPoint.ccp(0, 60)),
					CCFadeIn.action(0),
					CCMoveBy.action(0.7f, CGPoint.ccp(0, -60)),
					CCDelayTime.action(7), CCMoveBy.action(0.7f, CGPoint.ccp(0, 60))));

		addChild(wifi, 1900, 1900);
		}

		
		switch (PageNum) {

		// kids world
		case 0:
			
			// The kids-world button node sits at the same 1501 z-order and tag as the page menus.
			Kids_World_Button kids = new Kids_World_Button(this);
			kids.setAnchorPoint(0, 1);
			kids.setPosition(-3,0);
			addChild(kids, 1501,1501);
			
			Back_Layer_5 = CCLayer.node();

			CCSprite tire1 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_01_!334@274#.png", 358,
					550,0.5f,0.5f);
			
			CCSprite tire2 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_02_!391@243#.png", 415,
					581,0.5f,0.5f);
			CCSprite tire3 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_03_!453@235#.png", 470,
					595,0.5f,0.5f);
			CCSprite tire4 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_04_!493@222#.png", 510,
					608,0.5f,0.5f);
			CCSprite tire5 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_05_!543@211#.png", 560,
					619,0.5f,0.5f);
			CCSprite tire6 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_06_!595@207#.png", 612,
					627,0.5f,0.5f);
			CCSprite tire7 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_07_!653@208#.png", 670,
					626,0.5f,0.5f);
			CCSprite tire8 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_08_!708@213#.png", 725,
					621,0.5f,0.5f);
			CCSprite tire9 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_09_!762@223#.png", 779,
					611,0.5f,0.5f);
			CCSprite tire10 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_10_!810@239#.png",
					827, 595,0.5f,0.5f);
			CCSprite tire11 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_11_!854@258#.png",
					869, 576,0.5f,0.5f);
			CCSprite tire12 = BMAImgClass.ImgLoad(Layer_5_path+"_Tire_12_!883@274#.png",
					898, 560,0.5f,0.5f);

			// Every tire spins one full turn every 3 seconds with a negative angle, so all twelve
			// turn the same way in step.
			tire1.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire2.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire3.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire4.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire5.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire6.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire7.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire8.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire9.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire10.runAction(CCRepeatForever.action(CCRotateBy.action(
					3, -360)));
			tire11.runAction(CCRepeatForever.action(CCRotateBy.action(
					3, -360)));
			tire12.runAction(CCRepeatForever.action(CCRotateBy.action(
					3, -360)));

			CCSprite train = BMAImgClass.ImgLoad(Layer_5_path+"train_!307@88#.png", 307, 766,0,1);
			
			Log.d("!", "train : " + train);
			
			Back_Layer_5.addChild(train);

			Back_Layer_5.addChild(tire1);
			Back_Layer_5.addChild(tire2);
			Back_Layer_5.addChild(tire3);
			Back_Layer_5.addChild(tire4);
			Back_Layer_5.addChild(tire5);
			Back_Layer_5.addChild(tire6);
			Back_Layer_5.addChild(tire7);
			Back_Layer_5.addChild(tire8);
			Back_Layer_5.addChild(tire9);
			Back_Layer_5.addChild(tire10);
			Back_Layer_5.addChild(tire11);
			Back_Layer_5.addChild(tire12);

			Back_Layer_5.setPosition(0, 0);
			// At 1130 the train and tires draw under the rotating layer (1140) and the bar layer
			// (1150).
			addChild(Back_Layer_5, 1130, 1130);
			
			CCSprite EventZone = BMAImgClass.ImgLoad("Kambu_image/Button/0/event_Event-Zone_!539@299#.png", 640,
					465,0.5f,0.5f);
			
			
			addChild(EventZone, 1501, 1501);
			
			break;

		// Level 1
		case 1:
			
			Back_Layer_5 = CCLayer.node();

			tire1 = BMAImgClass.ImgLoad(Layer_5_path+"_Big_tire1_!506@205#.png", 506,
					618,0.5f,0.5f);
			
			tire2 = BMAImgClass.ImgLoad(Layer_5_path+"_Big_tire2_!593@192#.png", 593,
					631,0.5f,0.5f);
			
			tire3 = BMAImgClass.ImgLoad(Layer_5_path+"_small_tire1_!677@218#.png", 657,
					625,0.5f,0.5f);
			
			tire4 = BMAImgClass.ImgLoad(Layer_5_path+"_small_tire2_!721@223#.png", 701,
					620,0.5f,0.5f);
			
			CCSprite car = BMAImgClass.ImgLoad(Layer_5_path+"car_!481@95#.png", 621,
					685,0.5f,0.5f);

			tire1.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire2.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire3.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			tire4.runAction(CCRepeatForever.action(CCRotateBy.action(3,
					-360)));
			// A zero-offset jump with 3 hops of height 5 in 1 second bounces the car in place
			// without drifting.
			car.runAction(CCRepeatForever.action(CCJumpBy.action(1, CGPoint
					.zero(), 5, 3)));

			Back_Layer_5.addChild(car);
			
			Back_Layer_5.addChild(tire1);
			Back_Layer_5.addChild(tire2);
			Back_Layer_5.addChild(tire3);
			Back_Layer_5.addChild(tire4);
			
			Back_Layer_5.setPosition(0, 0);
			addChild(Back_Layer_5, 1130, 1130);
			
			addChild(BMAImgClass.ImgLoad("Kambu_image/Button/1/part1_454_267.png", 640, 531,0.5f,0.5f), 1501, 1501);

			break;

		// Level 2
		case 2:
			
			Back_Layer_5 = CCLayer.node();
			
			car = BMAImgClass.ImgLoad(Layer_5_path+"_page4_!526@31#.png", 640,
					670,0.5f,0.5f);
			
			car.runAction(CCRepeatForever.action(CCJumpBy.action(5, CGPoint
					.zero(), 30, 1)));
			
			Back_Layer_5.addChild(car);
			
			Back_Layer_5.setPosition(0, 0);
			// On pages 2 to 4 the scene layer uses 1160, so it draws above the bar layer.
			addChild(Back_Layer_5, 1160, 1160);
			
			addChild(BMAImgClass.ImgLoad("Kambu_image/Button/2/part2_454_267.png", 640, 531,0.5f,0.5f), 1501, 1501);
			
			break;

		// Level 3
		case 3:
			
			Back_Layer_5 = CCLayer.node();
			
			car = BMAImgClass.ImgLoad(Layer_5_path+"_page3_!557@49#.png", 640,
					670,0.5f,0.5f);
			
			car.runAction(CCRepeatForever.action(CCJumpBy.action(5, CGPoint
					.zero(), 30, 1)));
			
			Back_Layer_5.addChild(car);
			
			Back_Layer_5.setPosition(0, 0);
			
			addChild(Back_Layer_5, 1160, 1160);
			
			addChild(BMAImgClass.ImgLoad("Kambu_image/Button/3/part3_454_267.png", 640, 531,0.5f,0.5f), 1501, 1501);
			
			break;

		// Level 4
		case 4:
		
			Back_Layer_5 = CCLayer.node();

			CCSprite boom = BMAImgClass.ImgLoad(Layer_5_path+"event_boom_!494@49#.png", 534,
					751,0.5f,0.5f);
			
			CCSprite bubble = BMAImgClass.ImgLoad(Layer_5_path+"event_buble_!572@60#.png", 586,
					760,0.5f,0.5f);
			
			CCSprite fire = BMAImgClass.ImgLoad(Layer_5_path+"event_fire_!570@214#.png", 585,
					586,0.5f,0.5f);
			
			CCSprite kambu = BMAImgClass.ImgLoad(Layer_5_path+"event_kambu_!528@61#.png", 619,
					690,0.5f,0.5f);
			
			CCSprite ufo = BMAImgClass.ImgLoad(Layer_5_path+"event_ufo_!687@49#.png", 715,
					751,0.5f,0.5f);

			// The fire grows by 1.3 times over 0.5 s and snaps back to 1.0 over 0.2 s, so each
			// pulse ends at its base size.
			fire.runAction(CCRepeatForever.action(CCSequence.actions(CCScaleBy.action(0.5f, 1.3f), CCScaleTo.action(0.2f, 1.0f))));
									
			// Rotations of +5, -10 and +5 sum to zero, so the rocking never accumulates an angle;
			// the boom below uses the same pattern with slower timings.
			kambu.runAction(CCRepeatForever.action(CCSequence.actions(CCRotateBy.action(0.3f, 5), CCRotateBy.action(0.6f, -10),CCRotateBy.action(0.3f, 5))));
			
			ufo.runAction(CCRepeatForever.action(CCJumpBy.action(2, CGPoint.zero(), 5, 1)));
			
			boom.runAction(CCRepeatForever.action(CCSequence.actions(CCRotateBy.action(0.5f, 5), CCRotateBy.action(1.0f, -10),CCRotateBy.action(0.5f, 5))));
			
			// Both bubble loops last 5 seconds (jump 5 s; wait 1 + fade out 0.5 + wait 3.4 + fade
			// in 0.1), so its hop and its fade stay in step.
			bubble.runAction(CCRepeatForever.action(CCJumpBy.action(5, CGPoint.zero(), 20, 1)));
			bubble.runAction(CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(1.0f), CCFadeOut.action(0.5f), CCDelayTime.action(3.4f), CCFadeIn.action(0.1f))));

			Back_Layer_5.addChild(kambu);
			
			Back_Layer_5.addChild(boom);
			Back_Layer_5.addChild(bubble);
			Back_Layer_5.addChild(fire);
			Back_Layer_5.addChild(ufo);
			
			Back_Layer_5.setPosition(0, 0);
			
			addChild(Back_Layer_5, 1160, 1160);
			
			addChild(BMAImgClass.ImgLoad("Kambu_image/Button/4/part4_454_267.png", 640, 531,0.5f,0.5f), 1501, 1501);
			
			break;
		}

	}

	/**
	 * Check 1 loads closed art with no pushed image; any other value loads open and pushed pairs.
	 * Buttons lay out 4 per row from x 350 in steps of 150, dropping 150 per row. Example for a
	 * level page starting at y 470: buttons 1 to 4 sit at x 350 to 800, button 5 returns to x 350
	 * at y 320, and button 9 starts y 170. Page 0 starts at y 400, giving two rows.
	 */
	public void Menu_Setting(int Check) {
		
		int y, x;

		if(Check == 1)
		{
			String Button_Path = "Kambu_image/Button/"+PageNum+"/close/";
			
			if(PageNum !=0)
			{
				y = 470;
		
				x = 350;
				
				for (int i = 1; i <= app.length; i++) {
					
					app[i - 1] = BMAImgClass.itemLoad(Button_Path+i+".png", x, y, this,
							"button_Callback");
					
					Main_menu.addChild(app[i - 1]);
					
					if (i % 4 == 0) {
						y -= 150;
						x = 350;
					}
					else {
						x += 150;
					}
				}
			}
	
			else
			{
				y = 400;
				
				x = 350;
				for (int i = 1; i <= app.length; i++) {
					
					app[i - 1] = BMAImgClass.itemLoad(Button_Path+i+".png", x, y, this,
							"button_Callback");
					
					Main_menu.addChild(app[i - 1]);
					
					if (i % 4 == 0) {
						y -= 150;
						x = 350;
					}
					else {
						x += 150;
					}
				}
			}
			
			// The buy-package button is only offered while the grid is closed.
			switch(PageNum)
			{
			case 0:
			{
				// On page 0 the full-package button appears only while the third book of every
				// level page (positions 10, 22, 34, 46) is still in state 1; if any is not,
				// package_buy stays null.
				Cursor mCursor = OpenHelper.fetchAllNotes();
				
				mCursor.moveToPosition(10);
				
				if(mCursor.getInt(2) == 1)
				{
					mCursor.moveToPosition(22);
					
					if(mCursor.getInt(2) == 1)
					{
						mCursor.moveToPosition(34);
						
						if(mCursor.getInt(2) == 1)
						{
							mCursor.moveToPosition(46);
							
							if(mCursor.getInt(2) == 1)
							{
								package_buy = BMAImgClass.itemLoad("Kambu_image/Button/0/fullbutton_855_476_img.png", 150, 170, this,
									"button_Callback");
							}
						}
					}
				}
				
				mCursor.close();
				
				break;
			}
			
			case 1:
				
				package_buy = BMAImgClass.itemLoad("Kambu_image/Button/1/level1button_874_620_img.png", 1000, 170, this,
						"button_Callback");
				
				break;
				
			case 2:
				
				package_buy = BMAImgClass.itemLoad("Kambu_image/Button/2/level2button_874_620_img.png", 1000, 170, this,
						"button_Callback");
				
				break;
				
			case 3:
				
				package_buy = BMAImgClass.itemLoad("Kambu_image/Button/3/level3button_874_620_img.png", 1000, 170, this,
						"button_Callback");
				
				break;
				
			case 4:
				
				package_buy = BMAImgClass.itemLoad("Kambu_image/Button/4/level4button_874_620_img.png", 1000, 170, this,
						"button_Callback");
				
				break;
			}
			
			// The button hops twice, 20 high, once every 6 seconds (a 5 s wait plus a 1 s jump).
			if(package_buy != null)
			{
				package_buy.runAction(CCRepeatForever.action(CCSequence.actions(
						CCDelayTime.action(5),
						CCJumpBy.action(1, CGPoint.zero(), 20, 2))));
				
				Main_menu.addChild(package_buy);
			}
			
		}
		
		else
		{	
			
			String Button_Path = "Kambu_image/Button/"+PageNum+"/open/";
			
			String Push ="Kambu_image/Button/"+PageNum+"/push/";
			
			if(PageNum !=0)
			{
				y = 470;
		
				x = 350;
				
				for (int i = 1; i <= app.length; i++) {
					
					app[i - 1] = BMAImgClass.itemLoad(Button_Path+i+".png", Push+i+".png", x, y, this,
							"button_Callback");
					
					Main_menu.addChild(app[i - 1]);
					
					if (i % 4 == 0) {
						y -= 150;
						x = 350;
					}
					else {
						x += 150;
					}
				}
			}
			
			else
			{
				y = 400;
				
				x = 350;
				for (int i = 1; i <= app.length; i++) {
					
					app[i - 1] = BMAImgClass.itemLoad(Button_Path+i+".png", Push+i+".png", x, y, this,
							"button_Callback");
					
					Main_menu.addChild(app[i - 1]);
					
					if (i % 4 == 0) {
						y -= 150;
						x = 350;
					}
					else {
						x += 150;
					}
				}
			}
			
		}

		// Page 0 has only Next plus the help, more-apps and restore items; the other pages get
		// Prev and Next.
		if (PageNum == 0)
		{
			Next = BMAImgClass.itemLoad("uibt_english.png",
					"uibt_english_on.png", 1030, 300, this, "button_Callback");
			
			PageMove = CCMenu.menu(Next);

			Help = BMAImgClass.itemLoad("Kambu_image/Button/_1_1_!686@3#.png",
					"Kambu_image/Button/_1_2_!686@3#.png", 896, 775, this, "button_Callback");

			MoreApp = BMAImgClass.itemLoad(
					"Kambu_image/Button/_2_1_!790@3#.png",
					"Kambu_image/Button/_2_2_!790@3#.png", 1006, 775, this, "button_Callback");
			
			Restore = BMAImgClass.itemLoad(
					"Kambu_image/Button/_3_1_!942@4#.png",
					"Kambu_image/Button/_3_2_!942@4#.png", 1163, 775, this, "button_Callback");

			Main_menu.addChild(Help);
			Main_menu.addChild(MoreApp);
			Main_menu.addChild(Restore);

		}
		
		else {
			
			
			Next = BMAImgClass.itemLoad("uibt_english.png",
			"uibt_english_on.png", 1030, 300, this, "button_Callback");
			
			
			Prev = BMAImgClass.itemLoad("uibt_song.png", "uibt_song_on.png",
					180, 300, this, "button_Callback");
			
			PageMove = CCMenu.menu(Prev, Next);
			
		}

		// The autoplay toggle exists only on level pages, and its starting art reflects
		// isConsecutively as read in InitPage.
		if (PageNum != 0) {
			if(!isConsecutively)
			{
				ConsecutivelyPlay = BMAImgClass
				.itemLoad("Kambu_image/Button/1/event_play_off_!230@495#.png",
							180, 170, this, "button_Callback");
			}
			else
			{
				ConsecutivelyPlay = BMAImgClass
				.itemLoad("Kambu_image/Button/1/event_play_on_!233@495#.png",
						180, 170, this, "button_Callback");
			}
			
			Main_menu.addChild(ConsecutivelyPlay);
			
		}

		PageMove.setAnchorPoint(0, 1);
		PageMove.setPosition(0, 0);

		Main_menu.setAnchorPoint(0, 1);
		Main_menu.setPosition(0, 0);

		// Both menus are added under the same tag, so a lookup by COCOS2D_TAG_BUTTON finds only
		// one of them.
		addChild(PageMove,COCOS2D_TAG_BUTTON,COCOS2D_TAG_BUTTON);
		addChild(Main_menu,COCOS2D_TAG_BUTTON,COCOS2D_TAG_BUTTON);
	}

	
	/**
	 * i is a book slot on this page or one of two sentinels: 9999 for the package popup, 99999 for
	 * the restore popup. Both page menus stop taking touches while a popup is open; closing it,
	 * Purchased or restore turns them back on.
	 */
	public void Create_Popup(int i) {

		String Path = "Kambu_image/Popup/"+PageNum+"/";
				
		PageMove.setIsTouchEnabled(false);
		Main_menu.setIsTouchEnabled(false);

		int bookOffset = 0;
		
		if(PageNum !=0)
		{
			// Converts a page slot to a global book index. Example: page 2, slot 3 gives (2 - 1) *
			// 12 + 8 = 20, so Select_BOOK is 23. On page 0 the slot is the index.
			bookOffset = ((PageNum-1)*12)+8; 
		}
		
		// For the sentinels, Select_BOOK becomes 9999 or 99999 plus the offset; none of the buy or
		// restore buttons read it.
		Select_BOOK = i+bookOffset;
				
		CCLayer layer = CCLayer.node();
		
		if(i == 9999)
		{
			layer.addChild(BMAImgClass
				.ImgLoad_Anchor_Start(Path+"pack/background_1.png", 0, 0));
	
			layer.addChild(BMAImgClass
				.ImgLoad_Anchor_Start(Path+"pack/background_2.png", 640, 0));
			
			CreatePopup_Button(9999);
		}
		else if(i == 99999)
		{

			layer.addChild(BMAImgClass
					.ImgLoad_Anchor_Start(Path+"1.png", 0, 0));
			
			layer.addChild(BMAImgClass
					.ImgLoad_Anchor_Start(Path+"2.png", 640, 0));
					
			CreatePopup_Button(99999);
		}
		
		else
		{
			// Popup art folders are numbered from 1, so slot i uses folder i + 1.
			layer.addChild(BMAImgClass
					.ImgLoad_Anchor_Start(Path+(i+1)+"/"+"background_1.png", 0, 0));
			
			layer.addChild(BMAImgClass
					.ImgLoad_Anchor_Start(Path+(i+1)+"/"+"background_2.png", 640, 0));	
			
			// The row at cursor position i of this page's query supplies the state that picks the
			// popup buttons.
			Cursor mCursor = OpenHelper.GetPage(PageNum);
			
			mCursor.moveToPosition(i);
			
			CreatePopup_Button(mCursor.getInt(2));
			mCursor.close();
		}
		
		addChild(layer, COCOS2D_POPUP, COCOS2D_POPUP);

	}

	/**
	 * Removes any existing popup buttons, then builds a new menu for state i: 9999 buy, 99999
	 * restore, 2 download with progress bars, 3 play and delete, 4 review. State 1 or any other
	 * value yields only the close button, which is added in every case.
	 */
	public void CreatePopup_Button(int i) {
		
		String path = "Kambu_image/Popup/Button/";
		
		removeChildByTag(COCOS2D_POPUP_BUTTON, true);
		
		popup_menu = CCMenu.menu();

		_close_popup = BMAImgClass.itemLoad(path+"x_!952@111#_img.png",
				path+"x_!952@111#_img.png", 952, 689, this,
				"Popup_button_Callback");
		
		if(i == 9999)
		{
			_billing = BMAImgClass.itemLoad(path+"_Buy_!656@599#.png",
					path+"_Buypush_!656@599#.png", 656, 201, this,
					"Popup_button_Callback");
			
			popup_menu = CCMenu.menu(_billing);
			
		}
		
		else if(i == 99999)
		{	
			_Restore = BMAImgClass.itemLoad(path+"restore_button_522_594_img.png",
					path+"restore_button_push_522_594_img.png", 656, 193, this,
					"Popup_button_Callback");

			popup_menu = CCMenu.menu(_Restore);
			
		}
		
		else if(i == 2)
		{					
		
					
			// The two bar items have no callback selector and start at zero width; the download
			// button shows them only once a download begins.
			_ProgressBar_gauge = BMAImgClass.itemLoad(path+"bar_553_642_img.png",
					573, 158, this,
					null);
			
			_ProgressBar_gauge.setScaleX(0);
						
			_ProgressBar = BMAImgClass.itemLoad(path+"_loding_!545@607#.png",
					565, 193, this,
					null);
			
			_ProgressBar.setScaleX(0);
			
			_DownLoad = BMAImgClass.itemLoad(path+"_down_!656@599#.png",
					path+"_downpush_!656@599#.png", 656, 201, this,
					"Popup_button_Callback");
			
			
			popup_menu = CCMenu.menu(_DownLoad,_ProgressBar_gauge,_ProgressBar);
			
		}
		else if(i == 3)
		{
			_Play = BMAImgClass.itemLoad(path+"_Play_!593@599#.png",
					path+"_Playpush_!593@599#.png", 593, 201, this,
					"Popup_button_Callback");
			_Delete = BMAImgClass.itemLoad(path+"_delete_!860@599#.png",
					path+"_deletepush_!860@599#.png", 860, 201, this,
					"Popup_button_Callback");
			
			popup_menu = CCMenu.menu(_Play,_Delete);

		}
		else if(i == 4)
		{
			_Review = BMAImgClass.itemLoad(path+"reply_down_!600@596#.png",
					path+"reply_up_!600@596#.png", 600, 201, this,
					"Popup_button_Callback");
			
			popup_menu = CCMenu.menu(_Review);			
		}

		popup_menu.addChild(_close_popup);
		
		popup_menu.setAnchorPoint(0, 1);
		popup_menu.setPosition(0, 0);
		
		addChild(popup_menu, COCOS2D_POPUP_BUTTON, COCOS2D_POPUP_BUTTON);

	}

	
	/****************** 구매시작 ***************************/
	
	public void Buy_Book(){
		
		// Purchases only when there is an active, connected network. The product is
		// book_KEY[PageNum], so on page 0 this buys the full package. The result arrives through
		// UpdataPurchase rather than as a return value.
		Activity aContext = BmaPageOption.getinstance().shareActivity;
		Activity ccContext = BmaPageOption.getinstance().shareActivity;
		
		ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(aContext.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    if (info != null && (info.getState() == NetworkInfo.State.CONNECTED)) {
	    	
	    	String billing = book_KEY[PageNum];
	    	
	    	try {
				containerActivity.m_GIAP.purchase(billing);
			} catch (Exception e) {
				// Any exception from the purchase call is shown as the account message on the UI
				// thread, because toasts cannot be raised from the cocos2d thread.
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
	   	    		
	   			 public void run() {
	   				Toast.makeText(CCDirector.sharedDirector().getActivity(), BmaPageOption.getinstance().shareActivity.getString(R.string.google_account), Toast.LENGTH_SHORT).show();
	   			 }
	   		 });
			}
	    	
	    }
	    else 
	    {
	    	 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
	   			 public void run() {
	   				Toast.makeText(CCDirector.sharedDirector().getActivity(), BmaPageOption.getinstance().shareActivity.getString(R.string.network_check), Toast.LENGTH_SHORT).show();
	   			 }
	   		 });
	    }
			
	}
	
	/**
	 * Runs after a purchase check. If the third book of every level page is in state 2 or 3, the
	 * page-0 books with row ids 5 to 8 become downloadable, and on page 0 their buttons switch to
	 * open art right away. It then closes any popup and the delete overlay and confirms with a
	 * toast.
	 */
	public void restore(){
	
		//복원하기		
		Cursor mCursor = OpenHelper.fetchAllNotes();
		
		mCursor.moveToPosition(10);
		
		if(mCursor.getInt(2) == 2 || mCursor.getInt(2) == 3)
		{
			mCursor.moveToPosition(22);
			
			if(mCursor.getInt(2) == 2 || mCursor.getInt(2) == 3)
			{
				mCursor.moveToPosition(34);
				
				if(mCursor.getInt(2) == 2 || mCursor.getInt(2) == 3)
				{
					mCursor.moveToPosition(46);
					
					if(mCursor.getInt(2) == 2 || mCursor.getInt(2) == 3)
					{
						// Row ids 5 to 8 are cursor positions 4 to 7: the four page-0 books seeded
						// locked.
						OpenHelper.updateNote(5, 2);
						OpenHelper.updateNote(6, 2);
						OpenHelper.updateNote(7, 2);
						OpenHelper.updateNote(8, 2);
						
						if( PageNum ==0)
						{
							String Button_Path = "Kambu_image/Button/"+PageNum+"/open/";
							
							String Push ="Kambu_image/Button/"+PageNum+"/push/";
							
							// Slots 5 to 8 map to app indices 4 to 7.
							for(int i = 5;i<=8;i++)
							{
								app[i-1].setNormalImage(BMAImgClass
								.ImgLoad_Anchor_Start(Button_Path+i+".png", 0, 0));


								app[i-1].setSelectedImage(BMAImgClass
								.ImgLoad_Anchor_Start(Push+i+".png", 0, 0));
							}
						}
					}
				}
			}
			
			// The package button is hidden when only the first level's third book is owned; the
			// deeper checks do not gate this.
			if(package_buy != null)
			{
				package_buy.setVisible(false);
				package_buy.setIsEnabled(false);
				package_buy.cleanup();
			}
		}
		
		mCursor.close();

		
		
		// The menus are re-enabled only if popup buttons were actually showing.
		if(getChildByTag(COCOS2D_POPUP_BUTTON) !=null)
		{
			removeChildByTag(COCOS2D_POPUP_BUTTON, true);
			
			PageMove.setIsTouchEnabled(true);
			Main_menu.setIsTouchEnabled(true);
		}	
		
		if(getChildByTag(COCOS2D_POPUP) !=null)
		{
			removeChildByTag(COCOS2D_POPUP, true);			
		}
		
		
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
	  		
			 public void run() {
				Toast.makeText(CCDirector.sharedDirector().getActivity(), "구매내역을 확인 하였습니다.", Toast.LENGTH_SHORT).show();
			 }
		 });
		
		removeChildByTag(COCOS2D_POPUP_DELETE,true);
	}

	/**
	 * Compares the pressed item with each popup item field in turn; the fields keep their last
	 * value across popups, so the null checks only matter before a popup of that kind has been
	 * built.
	 */
	public void Popup_button_Callback(Object target) {

		if(_Restore != null)
		{
			if (_Restore.equals(target)) {
				
				if(networkConnect())
				{
					// The popup stops taking touches while billing data is reloaded on the UI
					// thread.
					popup_menu.setIsTouchEnabled(false);
					CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		  		
		  		 public void run() {
		  			containerActivity.m_GIAP.InitBillingData();
		  		 }
		  		 });
				}
			}
		}
		
		if(_Review != null)
		{
			if (_Review.equals(target)) {
				
				if(networkConnect())
				{
					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + BmaPageOption.getinstance().shareActivity.getPackageName()));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					BmaPageOption.getinstance().shareActivity.startActivity(i);
					
					// Row id 4 is the page-0 book seeded with review state 4; after the store page
					// opens it becomes downloadable, and the popup switches to the download
					// buttons.
					OpenHelper.updateNote(4, 2);
					CreatePopup_Button(2);
				}
			}
		}
		
		if(_close_popup != null)
		{
			if(_close_popup.equals(target))
			{	
				// A running download keeps the popup open, so the progress items that the listener
				// updates are never removed mid-transfer.
				if(isDownloading == false)
				{
					removeChildByTag(COCOS2D_POPUP_BUTTON, true);
					removeChildByTag(COCOS2D_POPUP, true);
					Main_menu.setIsTouchEnabled(true);
					PageMove.setIsTouchEnabled(true);
				
					
				}
				else
				{
	 				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
	 	    		
	 			 public void run() {
	 				Toast.makeText(CCDirector.sharedDirector().getActivity(), "다운로드 중입니다.", Toast.LENGTH_SHORT).show();
	 			 }
	 		 });
				}
			}
		}
		
		if(_billing != null)
		{
			if(target.equals(_billing))
			{
				Buy_Book();
				
			}			
		}
		
		
		/***********************다운 리스너 ***************************/
		
		if(_DownLoad != null)
		{
			if(target.equals(_DownLoad))
			{
				if(isDownloading)
				{
					// The UI resets only when CanCle reports a successful cancel; otherwise the
					// download keeps running and the buttons stay as they are.
					if(Download.CanCle())
					{
						_DownLoad.setPosition(656, 201);
												
						_DownLoad.setNormalImage(BMAImgClass
				 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_down_!656@599#.png", 0, 0));
						
						_DownLoad.setSelectedImage(BMAImgClass
				 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_downpush_!656@599#.png", 0, 0));
						
						_ProgressBar.setScaleX(0);
						
						_ProgressBar_gauge.setScaleX(0);
						
						isDownloading = false;
					}
				}
				else
				{
					// Free bytes are free blocks times block size; example: 500,000 blocks of 4096
					// bytes is 2,048,000,000, just above the 2,000,000,000 threshold, so the
					// download starts.
					StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
					long VolumeSizes = (long)statfs.getFreeBlocks() * (long)statfs.getBlockSize();
					
					if(VolumeSizes > 2000000000)
					{
						// The button moves to the cancel position at x 751 and the loading bar is
						// shown at full width, ready for the gauge to fill.
						_DownLoad.setPosition(751, 201);
						
						_ProgressBar.setScaleX(1);
						
						_DownLoad.setNormalImage(BMAImgClass
				 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_Cancel_!751@599#.png", 0, 0));
								
						_DownLoad.setSelectedImage(BMAImgClass
				 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_Cancelpush_!751@599#.png", 0, 0));
						
						_ProgressBar.setNormalImage(BMAImgClass
				 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_loding_!545@607#.png", 0, 0));
								
						_ProgressBar.setSelectedImage(BMAImgClass
				 				.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/_loding_!545@607#.png", 0, 0));
						
						isDownloading = true;
						
						// The bundle goes into Cache_folder under book_NAME[Select_BOOK]; the
						// install-complete callback later marks row Select_BOOK + 1 as 3.
						Download.Download(Cache_folder, book_NAME[Select_BOOK], book_URL[Select_BOOK]);
					}
					else
					{
						CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			    		
		    			 public void run() {
		    				Toast.makeText(CCDirector.sharedDirector().getActivity(), "저장 공간이 부족합니다.", Toast.LENGTH_SHORT).show();
		    			 }
		    		 });
					}
				}
			}			
		}
		
		if (target.equals(_Play))
		{
			
			// Play requires the installed bundle folder to still exist; if it does not, the book
			// drops back to state 2.
			File file = new File(Cache_folder+book_NAME[Select_BOOK]);
			
			if(file.isDirectory())
			{

			// Global books 5 to 7 are interactive bundles: the song pauses and a separate activity
			// opens with the bundle folder path as its extra.
			if(Select_BOOK >=5 && Select_BOOK <=7)
			 {
				
				if(SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3")!=null)
				{	
					SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3").pause();
				}
			       Intent i = new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext(), bma.class);
			     
			       String bundlename = Cache_folder+book_NAME[Select_BOOK];
			       
			       i.putExtra("bundlename",bundlename);
			       
			       BmaPageOption.getinstance().shareActivity.startActivity(i);
			       
			 }
			 else
			 {
				 
				 if(SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3")!=null)
				{	
					SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3").pause();
				}
				 
					ArrayList<Video_info> cheklist_= new ArrayList<Video_info>();

					Cursor mCur;
					
					mCur = OpenHelper.GetAutoPlay();
					// The last AutoPlay row decides: state 1 (off), or global book 4, plays just
					// this book.
					mCur.moveToLast();
					
					if(mCur.getInt(2) == 1 || Select_BOOK ==4)
					{
						String path_1 = Cache_folder+book_NAME[Select_BOOK]+"/pages/p1/";
						cheklist_.add(new Video_info
						(
								0,path_1,
								path_1+"2VIDEO/",
								path_1+"0BUTTON/",
								false
						)
						);
						
					}
					else
					{
						mCur.close();
						// With autoplay on, each row of this playlist query names a book by row
						// id, and the id minus 1 is its index into book_NAME.
						mCur = OpenHelper.GetAutoPlay_Numbuers(Select_BOOK);	
						mCur.moveToFirst();
						
						for(int i = 0;i<mCur.getCount();i++)
						{
							mCur.moveToPosition(i);
							
							String path_1 = Cache_folder+book_NAME[mCur.getInt(0)-1]+"/pages/p1/";
							
							cheklist_.add(new Video_info
									(
											0,path_1,
											path_1+"2VIDEO/",
											path_1+"0BUTTON/",
											false
									)
									);
						}
					}
					mCur.close();

				 // The container's list is rebuilt from scratch, so entries from a previous play
				 // session never carry over.
				 containerActivity.movieList = new ArrayList<Video_info>();
				 
				 for(int i = 0;i<cheklist_.size();i++)
					{
						// Each entry's video folder is searched for its first .mp4; when none is
						// found the path is empty and the final flag is false.
						String path = getPath(new File(cheklist_.get(i).getmVideoPath()));
						
						containerActivity.movieList.add(new Video_info(i,cheklist_.get(i).getPath(),path,cheklist_.get(i).getmButtonPath(),path.contains(".mp4")));
					}
				 // Window 5 is switched to once the list is ready.
				 BmaManager.getInstance().SetCurWnd(5, true);
			 }
			}
			else
			{
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
	    		
	  			 public void run() {
	  				Toast.makeText(CCDirector.sharedDirector().getActivity(), "컨텐츠가 삭제되었습니다. 다시 다운로드 하십시요.", Toast.LENGTH_SHORT).show();
	  			 }
	  		 });
				
			// Missing bundle: the popup returns to the download buttons and the row is reset to 2
			// so the grid agrees.
			CreatePopup_Button(2);
			OpenHelper.updateNote(Select_BOOK+1, 2);
			}
		}
		
		if(target.equals(_Delete))
		{
			// The confirmation dialog must be built on the UI thread; its yes button calls
			// Delete_Page from there.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
	    		
	  			 public void run() {
			
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
			   			builder.setMessage("컨텐츠를 삭제하시겠습니까?")
			   			       .setCancelable(false)
			   			       .setPositiveButton("네", new DialogInterface.OnClickListener() {
			   			           public void onClick(DialogInterface dialog, int id) {
			   			               dialog.dismiss();
			   			               
			   			            Delete_Page();
			   			               
			   			           }
			   			       })
			   			       .setNegativeButton("아니요", new DialogInterface.OnClickListener() {
			   			           public void onClick(DialogInterface dialog, int id) {
			   			                dialog.cancel();
			   			                
			   			           }
			   			       });
			   			AlertDialog alert = builder.create();
			   			
			   			alert.show();
	  			 }
	  		 });
		}		
	}

	/**
	 * Routes taps on page-level buttons. Everything is ignored once a page move has started.
	 */
	public void button_Callback(Object target) {
		if(pageMove == false)
		{
			if (Next != null) {
				if (Next.equals(target)) {
					
					// Next wraps from the last level page, 4, back to page 0; the other pages go
					// to PageNum + 1.
					if( PageNum == 4)
					{
						BmaManager.getInstance().SetCurWnd(0, true);
					}
					else
					{
						BmaManager.getInstance().SetCurWnd(PageNum + 1, true);
					}
					
					pageMove = true;
				}
			}
			
			if (Prev != null) {
				if (Prev.equals(target)) {
					BmaManager.getInstance().SetCurWnd(PageNum - 1, true);
					pageMove = true;
					
				}
			}
			
			if(MoreApp != null)
			{
				if (MoreApp.equals(target)) {
					
					if(networkConnect())
					{
						BmaPageOption.getinstance().shareActivity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://search?q=examplepublisher")));
						
					}
				}
			}
			
			if(Restore != null)
			{
				if (Restore.equals(target)) {
					// The restore button opens the restore popup through the 99999 sentinel.
					Create_Popup(99999);
				}
			}
	
			if(Help != null)
			{
				if (Help.equals(target)) {
					// Help switches to window 1000.
					BmaManager.getInstance().SetCurWnd(1000, true);
				}
			}
	
			// Each book slot opens its own popup.
			for (int j = 0; j < app.length; j++) {
				if (app[j].equals(target)) {
					Create_Popup(j);
				}
			}
			
			if(package_buy != null)
			{
				if (package_buy.equals(target)) {	
					
					Create_Popup(9999);
				}
			}
			
			if(ConsecutivelyPlay != null)
			{
				if (ConsecutivelyPlay.equals(target)) {
					
					// The toggle writes to the AutoPlay row found by its id in column 0: 2 turns
					// autoplay on, 1 turns it off, matching how InitPage and Play read the row.
					if(!isConsecutively)
					{
						ConsecutivelyPlay.setNormalImage(BMAImgClass
								.ImgLoad_Anchor_Start("Kambu_image/Button/1/event_play_on_!233@495#.png", 0, 0));
							
							ConsecutivelyPlay.setSelectedImage(BMAImgClass
								.ImgLoad_Anchor_Start("Kambu_image/Button/1/event_play_on_!233@495#.png", 0, 0));
							
							Cursor mCur = OpenHelper.GetAutoPlay();
							mCur.moveToFirst();
							OpenHelper.updateNote(mCur.getInt(0), 2);
							mCur.close();
							isConsecutively = true;
					}
					else
					{
						ConsecutivelyPlay.setNormalImage(BMAImgClass
							.ImgLoad_Anchor_Start("Kambu_image/Button/1/event_play_off_!230@495#.png", 0, 0));
						
						ConsecutivelyPlay.setSelectedImage(BMAImgClass
							.ImgLoad_Anchor_Start("Kambu_image/Button/1/event_play_off_!230@495#.png", 0, 0));
						
						Cursor mCur = OpenHelper.GetAutoPlay();
						mCur.moveToFirst();
						OpenHelper.updateNote(mCur.getInt(0), 1);
						mCur.close();
						isConsecutively = false;
					}
				}
			}			
		}
		
	}
	
	/**
	 * Returns the absolute path of the first file in the folder whose name contains ".mp4", or an
	 * empty string. If the folder is missing, listFiles returns null, the loop's
	 * NullPointerException is caught, and the empty string is returned.
	 */
	public String getPath(File file)
	{
		File[] childFileList = file.listFiles();
		String path = "";
		try {
		for(File childFile : childFileList)
			if(childFile.getName().contains(".mp4")) {
				
				path = childFile.getAbsolutePath(); 
				break;
			}
				
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		return path;
	}
	
	public void VideoPlayer() {
		// Asks the container to start playback by sending message 0 to its main handler.
		containerActivity.mainHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Shows a full-screen deleting overlay and locks the popup. The 0.5 s delay lets the overlay
	 * draw before the blocking delete. CCCallFunc finds DownCall by name, so that method must stay
	 * public and keep its name.
	 */
	public void Delete_Page() {
		
		CCLayer layer = CCLayer.node();		
		
		layer.addChild(BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/delete1.png", 0, 0));
		layer.addChild(BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/Popup/Button/delete2.png", 640, 0));
	
		addChild(layer, COCOS2D_POPUP_DELETE, COCOS2D_POPUP_DELETE);
		
		popup_menu.setIsTouchEnabled(false);
		
		runAction(CCSequence.actions(
				CCDelayTime.action(0.5f), 
				CCCallFunc.action(this, "DownCall")));
	}
	
	/**
	 * Deletes the bundle, marks the book downloadable, rebuilds the popup as state 2 and lifts the
	 * overlay; the final re-enable applies to the new popup_menu built by CreatePopup_Button.
	 */
	public void DownCall() {
		Deletebundle(Cache_folder+book_NAME[Select_BOOK]);	
		OpenHelper.updateNote(Select_BOOK+1, 2);
		CreatePopup_Button(2);
		removeChildByTag(COCOS2D_POPUP_DELETE,true);
		popup_menu.setIsTouchEnabled(true);
	}
	
	/**
	 * Deletes the folder depth first: files are removed, subfolders are emptied recursively, and
	 * then the folder itself is removed once empty. A path that is not a directory makes listFiles
	 * return null, and the caught exception leaves everything in place.
	 */
	public void Deletebundle(String directory)
	{
		
		File file = new File(directory);
		
		File[] childFileList = file.listFiles();
		
		try {
		 for(File childFile : childFileList) 
		 {   
		        //하위 디렉토리가 있으면 낑낑재귀중~   	         
		        if(childFile.isDirectory()) {     	            
		        	Deletebundle(childFile.getAbsolutePath());     
		        }  
		        else   // 하위 디렉토리가 아니면 안심하고 삭졔  
		        { 	            
		        	childFile.delete();    
		        } 
		    } 
		    file.delete(); 
		    
		 }
		 catch(NullPointerException e)
		 {
			 e.printStackTrace();
		 }
	}
	
	/**
	 * 0 means the full package was bought: the popup closes and app slots 5 onward (index 4 up)
	 * switch to open art. Any other value is a level pack: on level pages every slot opens, and if
	 * all four levels' third books are now owned, page-0 rows 5 to 8 are also unlocked. On page 0
	 * a level pack changes nothing here.
	 */
	public void Purchased(int isAllpurchase)
	{	
		String Button_Path;
		String Push;
		
		if(isAllpurchase == 0)
		{	
			Button_Path = "Kambu_image/Button/"+PageNum+"/open/";
			Push ="Kambu_image/Button/"+PageNum+"/push/";
			
			Main_menu.setIsTouchEnabled(true);
			PageMove.setIsTouchEnabled(true);
			
			removeChildByTag(COCOS2D_POPUP_BUTTON, true);
			removeChildByTag(COCOS2D_POPUP, true);	
						
			// Starting at 5 leaves slots 1 to 4 as built; on a level page this opens slots 5 to
			// 12.
			for(int i = 5;i<=app.length;i++)
			{
				app[i-1].setNormalImage(BMAImgClass
				.ImgLoad_Anchor_Start(Button_Path+i+".png", 0, 0));


				app[i-1].setSelectedImage(BMAImgClass
				.ImgLoad_Anchor_Start(Push+i+".png", 0, 0));
			}
			
			
			if(package_buy != null)
			{
				package_buy.setVisible(false);
			}
		}
		else 
		{
			
			if(PageNum !=0)
			{
				
				Button_Path = "Kambu_image/Button/"+PageNum+"/open/";
				
				Push ="Kambu_image/Button/"+PageNum+"/push/";
				
				PageMove.setIsTouchEnabled(true);
				Main_menu.setIsTouchEnabled(true);
				
				removeChildByTag(COCOS2D_POPUP_BUTTON,true);
				removeChildByTag(COCOS2D_POPUP, true);
			
				for(int i = 1;i<=app.length;i++)
				{
					app[i-1].setNormalImage(BMAImgClass
						.ImgLoad_Anchor_Start(Button_Path+i+".png", 0, 0));
		
						
					app[i-1].setSelectedImage(BMAImgClass
						.ImgLoad_Anchor_Start(Push+i+".png", 0, 0));
				}
			
				if(package_buy != null)
				{
					package_buy.setVisible(false);
				}
			
				Cursor mCursor = OpenHelper.fetchAllNotes();
				
				mCursor.moveToPosition(10);
				
				if(mCursor.getInt(2) == 2 || mCursor.getInt(2) == 3)
				{
					mCursor.moveToPosition(22);
					
					if(mCursor.getInt(2) == 2 || mCursor.getInt(2) == 3)
					{
						mCursor.moveToPosition(34);
						
						if(mCursor.getInt(2) == 2  || mCursor.getInt(2) == 3)
						{
							mCursor.moveToPosition(46);
							
							if(mCursor.getInt(2) == 2 || mCursor.getInt(2) == 3)
							{
								OpenHelper.updateNote(5, 2);
								OpenHelper.updateNote(6, 2);
								OpenHelper.updateNote(7, 2);
								OpenHelper.updateNote(8, 2);
							}
						}
					}
				}
			}
		}
	}
	

	/**
	 * Runs when the page finishes sliding in. It enables touch, dismisses the splash, starts
	 * narration once all effects are loaded, starts any video and resumes the song. Any exception
	 * is swallowed, so a failure skips the remaining steps silently.
	 */
	@Override
	public void onEnterTransitionDidFinish() 
	{
		
		super.onEnterTransitionDidFinish();
		
		try {
		
			setIsTouchEnabled(true);
			isonEnterTransitionDidFinish = true;
				
			if(BmaPageOption.getinstance().shareSplash != null)
			{
				BmaPageOption.getinstance().shareSplash.removeSplash();
			}
			
			if (effectLayer != null) {
				int count = effectLayer.getChildren() == null ? 0 : effectLayer
						.getChildren().size();

								
				// Narration starts only when the layer holds exactly the page's effect count.
				// Adding the off-screen placeholder raises the count by one, so a later call does
				// not start it again.
				if (count == page.getEffect_Count()) {

					effectLayer.addChild(BMAImgClass.ImgLoad("", -400, -400));

					Narration.start();
				}
			}

			if (videoview_ != null) {
				
				videoview_.start();
			}

			if(SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3")!=null)
			{
				if (!SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3").isPlaying()) {
					SoundManager.getinstance().getMediaPlayer("KAMBU_Song2.mp3").start();
				}
			}		
				
			System.gc();
		}catch(Exception e)
		{
		}
	}
	

	/**
	 * Maps an effect's type code to the node that plays it. Types 7, 8 and 10 produce an invisible
	 * placeholder parked at (-400, -400): type 7 also asks the manager to start movie i, and type
	 * 8 starts background sound from the page folder plus the effect's folder and file. Types with
	 * no case, such as 4, 12 or 13, return null.
	 */
	public static CCNode EffectTypeSelect(BMA_data.effects_class effects, int i) {

		CCNode _Base = null;

		switch (effects.getEffect(i).getType()) {
		case 0:

			_Base = ButtonEffect.add(effects.getEffect(i));
			
			break;
		case 1:
		case 6:

			_Base = Narration.add(effects.getEffect(i));
			break;

		case 2:
			_Base = StampEffect.add(effects.getEffect(i));
			
			break;

		case 3:
			
			_Base = Animation.add(effects.getEffect(i));
			break;

		case 5:
			
			_Base = HiddenCharacter.add(effects.getEffect(i));
			break;

		case 7:
			_Base = BMAImgClass.ImgLoad("null.png", -400, -400);

			BmaManager.getInstance().sendmovieHandlerMsg(i);

			break;

		case 8:

			_Base = BMAImgClass.ImgLoad("null.png", -400, -400);
			SoundManager.getinstance().bgm(effects.getEffect(i).getAuto_Page(),
					effects.getEffect(i).getLoop(),
					BmaPageOption.getPage(BmaPageOption.PageNumber)
							+ effects.getEffect(i).getFolder_Name()
							+ effects.getEffect(i).getSound());
			break;

		case 9:

			_Base = SpriteEffect.RockingImage(effects.getEffect(i));
			break;
			
		case 10:
			_Base = BMAImgClass.ImgLoad("null.png", -400, -400);
			break;

		case 11:

			_Base = new PhysicsEffect(effects.getEffect(i));
			
			break;
			
		case 14:

			_Base = new RandomBezier(effects.getEffect(i));

			break;
			
		case 15:
			_Base = BMA_Sprite.add(effects.getEffect(i));
			break;
		}
		
		return _Base;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touch-begin starts a new streak segment and hands the event to the flicking layer before
		// the base class sees it.
		touchCheck = TOUCH_SELECTING;
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		
		if(streak!=null)
		{
			this.streak.ribbon_.addNewseg();
		}
		
		if(filickinglayer != null)
		{
			filickinglayer.TouchesBegan(event);
		}
		return super.ccTouchesBegan(event);
		
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		touchCheck = TOUCH_MOVING;
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));		
				if(streak!=null)
				this.streak.setPosition(touchLocation);
				
				if(filickinglayer != null)
				{
					filickinglayer.TouchesMoved(event);
				}
				return super.ccTouchesMoved(event);
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		touchCheck = TOUCH_NOTHING;
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		try {
			  // On touch-end, each Animation effect whose first child is opaque under the finger
			  // is played. The loop stops at the first hit that is already animating, so one tap
			  // never restarts a running animation. If effectLayer is null, the thrown exception
			  // skips straight to the flicking layer.
			  for(int i = 0;i<effectLayer.getChildren().size();i++)
			    {
			     if(effectLayer.getChildren().get(i) instanceof Animation)
			     {
			      if(GetMachingValue.machCheckAlpha(	                   
						((CCLayer_)effectLayer.getChildren().get(i)).getChildren().get(0),
						touchLocation))
			      {
			       if(((CCLayer_)effectLayer.getChildren().get(i)).getChildren().get(0).
			         numberOfRunningActions() > 0)
			       {
			        break;
			       }
			       
			       ((CCSprite_)((CCLayer_)effectLayer.getChildren().get(i)).getChildren().get(0)).runAction();
			      }
			      
			     }
			    }
		} catch (Exception e) {
		}

		if(filickinglayer != null)
		{
			filickinglayer.TouchesEnded(event);
		}
		
		return super.ccTouchesEnded(event);
	}

	
	/**
	 * Callback for actions that finish with a node: hides it, then detaches it from its parent.
	 */
	public void FreeSender(Object sender)
	{
		CCNode node = (CCNode)sender;
		node.setVisible(false);
		node.removeSelf();
	}

	/**
	 * Wipes the drawing surface to fully transparent, if a line-drawing target exists.
	 */
	public void removeLine()
	{			
		if(linedraw!=null)
			linedraw.target.clear(0, 0, 0, 0);
	}

	public void GoNextWnd(){
		// The pre-increment changes the shared page number before the switch, so the global
		// counter and the shown window stay in step.
		BmaManager.getInstance().SetCurWnd(++BmaPageOption.PageNumber, true);
	}
	
	public void GoPrevWnd(){
		BmaManager.getInstance().GoPrevWnd();
	}

	/**
	 * Counts running actions over the whole subtree. Example: a node with 1 action and two
	 * children with 2 and 0 gives 3.
	 */
	public static int getNumberOfRunningActions(CCNode node) {
		int total = 0;

		total += node.numberOfRunningActions();
		if (node.getChildren() != null) {
			for (CCNode node_ : node.getChildren()) {
				total += getNumberOfRunningActions(node_);
			}
		}

		return total;
	}
	
	protected boolean getIschild(CCNode node_)
	{
		// True only when the node exists and has a child list.
		return ((node_ != null) && (node_.getChildren() != null)) ? true : false;
	}

	/**
	 * Releases what this page holds when it is torn down: the database handle, the accuracy
	 * helper, every cached sprite frame, page-info playback and the video view.
	 */
	@Override
	public void onPageFinalize() {
		
		if(OpenHelper!=null)
		{
			OpenHelper.close();
			OpenHelper=null;
		}
		
		if(getaccuracy!=null)
		{		
			getaccuracy=null;
		}
		
		if(CCSpriteFrameCache.sharedSpriteFrameCache() != null)
		{
			CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		}
		
		ReadPageInfo.getInstanse().pageStop();
		
		if(videoview_ != null)
		{
			// leaving the frame releases its player
			BmaManager.frame.removeView(videoview_);
			videoview_ = null;
		}
	}
	
	/**
	 * Handles a back press: if a popup is showing it is routed through the close button, so the
	 * downloading guard still applies, and true is returned even when that guard keeps the popup
	 * open; with no popup it returns false.
	 */
	@Override
	public boolean onCloasePopup() {
		
		try {
			if(getChildByTag(COCOS2D_POPUP)!=null)
			{
				Popup_button_Callback(_close_popup);
				
				return true;
			}
		
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Returns true only when an active network exists and is connected; in either failure case a
	 * network toast is raised on the UI thread and false is returned.
	 */
	public boolean networkConnect()
	{
		boolean pass = false;
		Activity aContext = BmaPageOption.getinstance().shareActivity;
		ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(aContext.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) 
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				
				public void run() {
					String toast = CCDirector.sharedDirector().getActivity().getString(R.string.network_check);
					Toast.makeText(CCDirector.sharedDirector().getActivity(), toast , Toast.LENGTH_SHORT).show();
					
				}
			});
		}
		else 
		{
			NetworkInfo info = cm.getActiveNetworkInfo();
			if ((info.getState() == NetworkInfo.State.CONNECTED)) 
			{
				pass = true;
			}
			else 
			{
				 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		    		
		   			 public void run() {
		   				 String toast = CCDirector.sharedDirector().getActivity().getString(R.string.network_check);
		   				 Toast.makeText(CCDirector.sharedDirector().getActivity(), toast, Toast.LENGTH_SHORT).show();
		   			 }
		   		 });
			}
		}
		return pass;
	}

/**********************************  구매 시작 ********************************************/
	
	
	
	@Override
	public void UpdataPurchase(String productId) {
		// update view
		if (productId.equals(book_KEY[0]) ) {	
		
			// Full-package result: every row in state 1 moves to 2, except the last row, which is
			// skipped by stopping at count - 1; in seeding order the last row is the AutoPlay row.
			// Purchased(0) then opens the grid, and the method returns before the level-pack
			// checks.
			Cursor mCur = OpenHelper.fetchAllNotes();
			mCur.moveToFirst();
					
			for (int i = 0; i < mCur.getCount() - 1; i++) {
				mCur.moveToPosition(i);
				
				if(mCur.getInt(2) == 1)
				{
					OpenHelper.updateNote(mCur.getInt(0),2);
				}
			}		
			
			mCur.close();
			
			Purchased(0);	
			return;
		}
		
		// Level-pack result: every row of that page is written to 2, and Purchased(1) updates the
		// grid and page-0 unlocks.
		for(int i = 1;i<=4;i++)
		{
			if (productId.equals(book_KEY[i]) ) {
								
				Cursor mCur = OpenHelper.GetPage(i);				
				mCur.moveToFirst();
				for(int j = 0;j<mCur.getCount();j++)
				{
					mCur.moveToPosition(j);
					OpenHelper.updateNote(mCur.getInt(0),2);
				}
				mCur.close();
			
				Purchased(1);
			}
		}
	}


		@Override
		public void StartCall() {
			
		}


		/**
		 * Code 1000 is a restore check and 1001 a report that an item is already owned. Both mark
		 * owned content as downloadable, as the single-argument overload does, and show a toast.
		 * Only 1000 then calls restore, while 1001 calls Purchased(1) for each owned level pack.
		 */
		@Override
		public void UpdataPurchase(String productId, int Code,IabResult result, Inventory inventory) {
			
			switch(Code)
			{
			case 1000:
				if(inventory.hasPurchase(book_KEY[0]))
				{
					Cursor mCur = OpenHelper.fetchAllNotes();
					mCur.moveToFirst();
					
					for (int i = 0; i < mCur.getCount() - 1; i++) {
						mCur.moveToPosition(i);
						
						if(mCur.getInt(2) == 1)
						{
							OpenHelper.updateNote(mCur.getInt(0),2);
						}
					}		
					
					mCur.close();
					
					Purchased(0);	
				}
				else
				{
					// Without the full package, each owned level pack has all of its page rows set
					// to 2; the grid is refreshed by the restore call that follows, not by
					// Purchased.
					for(int i = 1;i<=4;i++)
					{
						if(inventory.hasPurchase(book_KEY[i]))
						{
							Cursor mcur = OpenHelper.GetPage(i);
							mcur.moveToFirst();
							for(int j = 0;j<mcur.getCount();j++)
							{
								mcur.moveToPosition(j);
								OpenHelper.updateNote(mcur.getInt(0),2);
							}
							mcur.close();
						}
					}
				}
				//복원하기
				
				restore();
				
				// The purchase-check message must be shown on the UI thread.
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		    		
		 			 public void run() {
		 				Toast.makeText(CCDirector.sharedDirector().getActivity(), CCDirector.sharedDirector().getActivity().getString(R.string.check_purchase), Toast.LENGTH_SHORT).show();
		 			 }
		 		 });
				
				
				break;
				
			case 1001:
			
				if(inventory.hasPurchase(book_KEY[0])){
					
					Cursor mCur = OpenHelper.fetchAllNotes();
					mCur.moveToFirst();
					
					for (int i = 0; i < mCur.getCount() - 1; i++) {
						mCur.moveToPosition(i);
						
						if(mCur.getInt(2) == 1)
						{
							OpenHelper.updateNote(mCur.getInt(0),2);
						}
					}		
					
					mCur.close();
					
					Purchased(0);		
				
				}
				else
				{
					// Each owned level pack is written to 2 and its grid refreshed at once with
					// Purchased(1).
					for(int i = 1;i<=4;i++)
					{
						if(inventory.hasPurchase(book_KEY[i]))
						{
							Cursor mcur = OpenHelper.GetPage(i);
							mcur.moveToFirst();
							for(int j = 0;j<mcur.getCount();j++)
							{
								mcur.moveToPosition(j);
								OpenHelper.updateNote(mcur.getInt(0),2);
							}
							mcur.close();
							
							Purchased(1);
						}
					}
				}
				
				// The already-owned message is raised on the UI thread after the database has been
				// updated.
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
	   	    		
		   			 public void run() {
		   				Toast.makeText(CCDirector.sharedDirector().getActivity(), CCDirector.sharedDirector().getActivity().getString(R.string.already_bundle), Toast.LENGTH_SHORT).show();
		   			 }
		   		 });
				break;
			}

		}
		
}
