/*
 * Draws a video-player control overlay as a cocos2d layer: frame and side backgrounds, a seek bar
 * that scales with playback progress, a draggable seek head, and play/pause and back buttons.
 * Playback progress arrives through SeekbarUpdate. Drags on the seek area are turned into whole
 * time units and passed to the touch listener, and the video stays paused while the drag lasts. A
 * one-second Timer counts idle ticks and fades the controls out through movehandlr, and a tap
 * outside the seek area toggles them back. Play and pause need videoView, which only arrives as
 * the obj of a message to movehandlr.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import BezierPath.CGRect;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import taltemex.cont.kambu_movie_eng.ContainerActivity;
import taltemex.cont.kambu_movie_eng.VideoView_K;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Media_Video extends CCLayer_ implements Media_SeekbarUpdateListner,
		ImgeChangeListner {
	
	private final int MOVIE_START = 0;
	private final int MOVIE_STOP = 1;
	private final int PLAY_START = 2;
	private final int PLAY_PAUSE = 3;
	private final int SEEKBAR_X = 192;
	private final int SEEKBAR_Y = 50;

	private final int SEEKPOINT_X = 155;
	private final int SEEKPOINT_Y = 80;

	private final int SEEKBACKGUROUN_X = 130;
	private final int SEEKBACKGUROUN_Y = 82;

	/* 보정값 */
	private final int CORRECTION_X = 50;
	private final int SEEK_CORRECTION_X = 0;
	/**
	 * X of the seek head at time zero; it equals SEEKPOINT_X, and getCurrentTime subtracts it
	 * before dividing by the pixels per unit.
	 */
	private final int SEEKPOINT_CORRECTION_X = 155;

	private final int BACKBUTTON_X = 160;
	private final int BACKBUTTON_Y = 785;

	private final int PLAYBUTTON_X = 1070;
	private final int PLAYBUTTON_Y = 70;

	private final int MENU_R_BGROUND_X = 1140;
	private final int MENU_R_BGROUND_Y = 800;

	private final int MENU_L_BGROUND_X = 0;
	private final int MENU_L_BGROUND_Y = 800;

	private final int BACKGROUND_X = 140;
	private final int BACKGROUND_Y = 800;

	/* Fade_OUT */
	private int FADE_TIME = 0;
	/**
	 * Idle ticks before the controls fade; any movehandlr message whose what equals this value
	 * also triggers the fade, so it doubles as a message code.
	 */
	private int FADE_OUT_TIME = 5;
	
	
	/* Z-order 및 tag */
	private final int ZOER_SEEKBACKG_ID = 500;
	/**
	 * Each value is used as both the z-order and the tag when its node is added; setBackGround
	 * finds the frame by tag 200 to replace it.
	 */
	private final int ZODER_PLAY_ID = 1000;
	private final int ZODER_BACK_ID = 2000;
	private final int ZODER_MENU_ID = 3000;
	private final int ZODER_MSEEKBAR_ID = 4000;
	private final int ZODER_MSEEKPOINT_ID = 5000;
	private final int ZODER_MBACKGROUND_ID = 200;
	private final int ZODER_MENU_R_BGROUND_ID = 100;
	private final int ZODER_MENU_L_BGROUND_ID = 100;
	/**
	 * Vertical scale that stretches the frame to the 800-pixel layer height, e.g. a 400-pixel
	 * image gives 2.0; the side backgrounds get the same scale.
	 */
	private float bground_s_h = 0;

	/**
	 * User intent: true unless the play button last paused playback. Releasing a seek drag resumes
	 * only when it is true, while play_pause tracks the actual state, which the pause at the start
	 * of a drag also clears.
	 */
	private boolean checkPlay = true;
	private boolean is_Touch = false;
	private final int disW = 1280;
	private final int disH = 800;

	/* 메뉴 정보 */
	private CCMenuItemImage play_button;
	private CCMenuItemImage back_button;
	private CCMenu menu;

	/* Seekbar 정보 */
	private TimerTask updateTimerTask = null;
	private Timer timer = null;
	private String MediaFolder = "media/";
	private VideoView_K player = null;
	private int Startindex = 0;

	private CCSprite mSeekbar = null;
	private CCSprite mSeekPoint = null;

	private CCSprite mBackGround = null;
	private CCSprite mSeekGround = null;
	private CCSprite mRIGHTGround = null;
	private CCSprite mLEFTGround = null;

	/* 터치영역 */
	private CGRect touchRect;

	/* check_bool */
	private boolean mSeekMove = false;
	private float mSeekPoint_move_X = 0;
	private boolean play_pause = true;
	private VideoView_K videoview = null;
	private ContainerActivity containerActivity = null;

	/* usercheck_bool */
	private boolean change_Fade_IN_OUT = false;

	/* It need use call_back */
	private Media_Video media_video = null;

	/**
	 * Set when a touch begins inside the seek area with the controls visible; moved and ended
	 * events act as a drag only while it is true.
	 */
	boolean move;

	public int getStartindex() {
		return Startindex;
	}

	/**
	 * Play and pause call this directly, so a VideoView_K must reach movehandlr as msg.obj before
	 * either of them runs.
	 */
	private VideoView_K videoView = null;

	/**
	 * The index argument is not stored. The shared activity must be a ContainerActivity or the
	 * cast fails; media_video keeps this layer for the message sent once the transition ends.
	 */
	public Media_Video(int index) /* 생성자 */
	{
		// seekinfo is declared further down but is already set here, because field initializers
		// run before the constructor body.
		button_set();
		media_video = this;
		containerActivity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;
		setIsTouchEnabled(true);
	}

	/* Start Button 및 Back Button Set */
	public void button_set() {
		mBackGround = BMAImgClass.ImgLoad(MediaFolder + "Frame_img.png",
				BACKGROUND_X, BACKGROUND_Y);

		play_button = BMAImgClass.itemLoad(MediaFolder
				+ "btn_movplayer_pause.png", MediaFolder
				+ "btn_movplayer_pause.png", PLAYBUTTON_X, PLAYBUTTON_Y, this,
				"button_Callback");
		back_button = BMAImgClass.itemLoad(MediaFolder + "back_up_22_10.png",
				MediaFolder + "back_down_22_10.png", BACKBUTTON_X, BACKBUTTON_Y,
				this, "button_Callback");

		mRIGHTGround = BMAImgClass.ImgLoad(MediaFolder + "R_img_de.png",
				MENU_R_BGROUND_X, MENU_R_BGROUND_Y);
		mLEFTGround = BMAImgClass.ImgLoad(MediaFolder + "L_img_de.png",
				MENU_L_BGROUND_X, MENU_L_BGROUND_Y);

		/* Seekbar 기본 image */
		mSeekbar = BMAImgClass.ImgLoad(MediaFolder + "loadingbar_check.png",
				SEEKBAR_X, SEEKBAR_Y);
		// Starts empty; MoveSeekbar later sets the scale to the played fraction.
		mSeekbar.setScaleX(0.0f);

		bground_s_h = disH / mBackGround.getContentSize().getHeight();
		mBackGround.setScaleX(0.98f);
		mBackGround.setScaleY(bground_s_h);
		mLEFTGround.setScaleY(bground_s_h);
		mRIGHTGround.setScaleY(bground_s_h);

		seekinfo.setSeekSize(mSeekbar.getContentSize().getWidth());

		mSeekGround = BMAImgClass.ImgLoad(MediaFolder
				+ "mov_bar_!-1@686#.png", SEEKBACKGUROUN_X, SEEKBACKGUROUN_Y);

		mSeekPoint = BMAImgClass.ImgLoad(MediaFolder
				+ "btn_movplayer_head.png", SEEKPOINT_X, SEEKPOINT_Y);
		/* Image Postion 을 수정하기위해 Ratio */
		mSeekPoint.setAnchorPoint(0.1f, 1.0f);

		// Hit area for seek drags: its origin is the seek background's position moved down by 50,
		// and it is sized by the unscaled content. It is set only here.
		touchRect = new CGRect();
		touchRect.set(mSeekGround.getPosition().x,
				mSeekGround.getPosition().y - 50,
				mSeekGround.getContentSize().getWidth(), mSeekGround
						.getContentSize().getHeight());

		/* 메뉴 정의 */
		menu = CCMenu.menu(play_button, back_button);
		// At position (0,0) the menu adds no offset, so the item positions given to itemLoad stay
		// in layer coordinates.
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0, 0);

		/* 각각 정의된 객체 Add */
		addChild(mLEFTGround, ZODER_MENU_L_BGROUND_ID, ZODER_MENU_L_BGROUND_ID);
		addChild(mRIGHTGround, ZODER_MENU_R_BGROUND_ID,
				ZODER_MENU_R_BGROUND_ID);
		addChild(mBackGround, ZODER_MBACKGROUND_ID, ZODER_MBACKGROUND_ID);
		addChild(mSeekGround, ZOER_SEEKBACKG_ID, ZOER_SEEKBACKG_ID);
		addChild(menu, ZODER_MENU_ID, ZODER_MENU_ID);
		addChild(mSeekbar, ZODER_MSEEKBAR_ID, ZODER_MSEEKBAR_ID);
		addChild(mSeekPoint, ZODER_MSEEKPOINT_ID, ZODER_MSEEKPOINT_ID);
	}

	/**
	 * Restarts the idle countdown from zero and replaces any running timer. With a zero delay the
	 * first tick runs at once, so FADE_TIME reaches 5 after about 4 seconds. Only that tick posts
	 * to movehandlr, which then stops the timer.
	 */
	public void startUpdateTimer() {

		stopUpdataTimer();

		updateTimerTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer thread, so the fade itself is handed to movehandlr.
				FADE_TIME++;
				if (FADE_TIME == FADE_OUT_TIME) {
					movehandlr.sendEmptyMessage(FADE_TIME);
				}
			}
		};

		timer = new Timer();
		timer.schedule(updateTimerTask, 0, 1000);
	}

	/**
	 * The tick count is reset before cancelling so the next start counts from zero; both
	 * references are null-checked, so it also works when no timer runs.
	 */
	public void stopUpdataTimer() {
		FADE_TIME = 0;
		if (timer != null) {
			timer.cancel();
		}
		timer = null;

		if (updateTimerTask != null) {
			updateTimerTask.cancel();
		}
		updateTimerTask = null;
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the layer. A message whose what equals FADE_OUT_TIME fades the controls out and stops
	 * counting. Any other message restarts the countdown and, if its obj is a VideoView_K, makes
	 * that the playback target.
	 */
	public Handler movehandlr = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FADE_OUT_TIME) {
				Fade_OUT();
				stopUpdataTimer();
			} else {
				startUpdateTimer();
				if (msg.obj != null) {
					final Object obj = msg.obj;

					if (obj instanceof VideoView_K) {
						videoView = (VideoView_K) obj;
					}
				}
			}
		}
	};

	/* Touch 영역을 검출 해당 영역일 경우 True */
	public boolean ToucContains(float x, float y) {
		return touchRect.contains(x, y);
	}

	public void button_Callback(Object sender)/* Play / Back Button Call_back */{

		// The play button always restarts the idle countdown but toggles playback only while the
		// controls are shown.
		if (play_button.equals(sender)) {
			startUpdateTimer();
			if (!change_Fade_IN_OUT) {
				play_Button_Change();
			}
		}

		// Back navigates only while the controls are shown.
		if (back_button.equals(sender)) {

			if (change_Fade_IN_OUT) {

			} else {
				BackButton();
			}

		}

	}

	/* Seekbar Move */

	public void MoveSeekbar(float current, int MaxTime) {
		// Maps playback time to pixels: the bar scales to current/MaxTime, and the head moves
		// movePoint pixels per unit to the right of SEEKPOINT_X. E.g. width 600, MaxTime 300 and
		// current 150 give scale 0.5, movePoint 2 and head X 2*150+155 = 455.
		mSeekbar.setScaleX(current / MaxTime);
		float movePoint = mSeekbar.getContentSize().getWidth()/ MaxTime;
		// For a finite movePoint this matches the formula below. With MaxTime 0, movePoint is
		// infinite and 0 times it would be NaN, so this case keeps the head at the start.
		if (current == 0) {
			mSeekPoint_move_X = SEEKPOINT_X;
		} else {
			mSeekPoint_move_X = movePoint * current + SEEKPOINT_X;
		}

		seekinfo.setMovepoint(movePoint);
		seekinfo.setMaxTime(MaxTime);
		seekinfo.setCurrent(current);

		mSeekPoint.setPosition(mSeekPoint_move_X, SEEKPOINT_Y);
	}

	/**
	 * Holds the last progress mapping from MoveSeekbar plus the dragged head X; a drag's time is
	 * computed from it.
	 */
	private SeekbarInfo seekinfo = new SeekbarInfo();

	/**
	 * Places the seek head under a touch x after subtracting CORRECTION_X, clamped to the bar, and
	 * records the position in seekinfo; the bar then shows the time the head stands for. E.g.
	 * touch x 400 gives x_pos 350, and with movePoint 2 the time is round((350-155)/2) = 98.
	 */
	public void setSeekPont_Move(float pos_x, float barWidth, float bar_Xpos) {

		float x_pos = pos_x - CORRECTION_X;

		// Past the right end of the seek background, the head is held at 130 plus the bar width.
		if ((SEEKBACKGUROUN_X + barWidth) < x_pos) {
			seekinfo.setSeekpoint(SEEKBACKGUROUN_X + barWidth);
			mSeekPoint.setPosition(SEEKBACKGUROUN_X + barWidth, SEEKPOINT_Y);
			mSeekbar.setScaleX(seekinfo.getCurrentTime()
					/ seekinfo.getMaxTime());
			return;
		}

		// Left of the bar start, the point is pinned at time 0 and the bar shows empty.
		if (SEEKBAR_X > x_pos) {

			seekinfo.setSeekpoint(SEEKPOINT_CORRECTION_X);
			mSeekPoint.setPosition(SEEKPOINT_CORRECTION_X, SEEKPOINT_Y);
			mSeekbar.setScaleX(0.0f);
			return;
		}

		// Left of the bar's own x, the head also goes to time zero, and the scale is computed from
		// seekinfo, which then gives 0 once MoveSeekbar has run.
		if (x_pos < bar_Xpos) {
			seekinfo.setSeekpoint(SEEKPOINT_CORRECTION_X);
			mSeekPoint.setPosition(SEEKPOINT_CORRECTION_X, SEEKPOINT_Y);
			mSeekbar.setScaleX(seekinfo.getCurrentTime()
					/ seekinfo.getMaxTime());
			return;
		}

		float x_target_pos = x_pos;

		seekinfo.setSeekpoint(x_target_pos);
		mSeekPoint.setPosition(x_target_pos, SEEKPOINT_Y);
		mSeekbar.setScaleX(seekinfo.getCurrentTime() / seekinfo.getMaxTime());
	}

	public void BackButton()/* Back Button Effect */
	{
		// The activity receives message 1 before the manager returns to the previous page.
		containerActivity.mainHandler.sendEmptyMessage(1);
		BmaManager.getInstance().GoPrevWnd();
	}

	public void play_Button_Change()/* play Button Click Effect */
	{
		// play_pause holds the actual state, so each press flips it; checkPlay records the choice
		// for resuming after a seek drag.
		if (play_pause != true) {
			checkPlay = true;
			Play();
		} else {
			checkPlay = false;
			pause();
		}
	}

	/**
	 * A non-static inner class, so getCurrentTime can use the outer SEEKPOINT_CORRECTION_X.
	 */
	public class SeekbarInfo {
		private float current = 0;
		private float maxTime = 0;
		private float SeekSize = 0;
		private float seekpoint = 0;
		private float movepoint = 0;

		public float getSeekpoint() {

			return seekpoint;
		}

		public void setSeekpoint(float seekpoint) {

			this.seekpoint = seekpoint;
		}

		public float getMovepoint() {

			return movepoint;
		}

		public void setMovepoint(float movepoint) {

			this.movepoint = movepoint;
		}

		public float getCurrent() {
			return current;
		}

		public void setCurrent(float current) {
			this.current = current;
		}

		public float getMaxTime() {
			return maxTime;
		}

		public void setMaxTime(float maxTime) {
			this.maxTime = maxTime;
		}

		public float getSeekSize() {
			return SeekSize;
		}

		public void setSeekSize(float seekSize) {
			SeekSize = seekSize;
		}

		/**
		 * Inverts MoveSeekbar's head mapping: head X minus the zero position, divided by pixels
		 * per unit, then rounded. E.g. seekpoint 455 with movepoint 2 gives 150. While movepoint
		 * is still 0, the division yields NaN or an infinity, which Math.round maps to 0 or an int
		 * bound.
		 */
		public int getCurrentTime() {

			return Math.round((seekpoint - SEEKPOINT_CORRECTION_X)
					/ movepoint);
		}

	}

	/**
	 * Shows the pause image for both button states, then starts playback.
	 */
	private void Play()/* Objct image Rallback */
	{
		play_pause = true;
		play_button.setNormalImage(BMAImgClass.ImgLoad(this.MediaFolder
				+ "btn_movplayer_pause.png", PLAYBUTTON_X, PLAYBUTTON_Y));

		play_button.setSelectedImage(BMAImgClass.ImgLoad(this.MediaFolder
				+ "btn_movplayer_pause.png", PLAYBUTTON_X, PLAYBUTTON_Y));

		videoView.start();
	}

	/**
	 * Called by the play button and at the start of every seek drag; neither of those paths
	 * changes checkPlay here.
	 */
	private void pause()/* Video Pause */
	{
		videoView.pause();
		play_button.setNormalImage(BMAImgClass.ImgLoad(this.MediaFolder
				+ "btn_movplayer_play.png", PLAYBUTTON_X, PLAYBUTTON_Y));

		play_button.setSelectedImage(BMAImgClass.ImgLoad(this.MediaFolder
				+ "btn_movplayer_play.png", PLAYBUTTON_X, PLAYBUTTON_Y));

		play_pause = false;
	}

	/**
	 * When null, touches skip all seek handling and fade toggling and go straight to the
	 * superclass.
	 */
	public Media_SeekbarTouchUpdateListner Media_TouchListner = null;

	public void setMedia_TouchListner(
			Media_SeekbarTouchUpdateListner media_TouchListner)/* in-Video Touch_Call_back 링크 */
	{
		Media_TouchListner = media_TouchListner;
	}

	/**
	 * Restarts the countdown and clears the hidden flag at once, before the one-second fades
	 * finish; the frame and side backgrounds are never faded.
	 */
	public void Fade_IN() {
		startUpdateTimer();
		change_Fade_IN_OUT = false;
		mSeekbar.runAction(CCSequence.actions(CCFadeIn.action(1.0f)));
		mSeekPoint.runAction(CCSequence.actions(CCFadeIn.action(1.0f)));
		play_button.runAction(CCSequence.actions(CCFadeIn.action(1.0f)));
		back_button.runAction(CCSequence.actions(CCFadeIn.action(1.0f)));
		mSeekGround.runAction(CCSequence.actions(CCFadeIn.action(1.0f)));
	}

	/**
	 * Sets the hidden flag, which blocks seek drags and the play and back actions; the timer is
	 * left alone here.
	 */
	public void Fade_OUT() {
		change_Fade_IN_OUT = true;
		mSeekbar.runAction(CCSequence.actions(CCFadeOut.action(1.0f)));
		mSeekPoint.runAction(CCSequence.actions(CCFadeOut.action(1.0f)));
		play_button.runAction(CCSequence.actions(CCFadeOut.action(1.0f)));
		back_button.runAction(CCSequence.actions(CCFadeOut.action(1.0f)));
		mSeekGround.runAction(CCSequence.actions(CCFadeOut.action(1.0f)));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		if (Media_TouchListner == null) {
			return super.ccTouchesBegan(event);
		}

		// convertToGL flips the downward screen y into cocos2d GL coordinates before hit testing.
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		// Any touch halts the idle countdown so the controls stay visible; release restarts it
		// only in the drag branch or through Fade_IN.
		stopUpdataTimer();
		if (!change_Fade_IN_OUT && ToucContains(location.x, location.y)) {
			is_Touch = true;
			setSeekPont_Move(location.x,
					mSeekbar.getContentSize().getWidth(), mSeekbar
							.getPosition().x);
			// The listener gets the time under the finger with true, and playback pauses until
			// release.
			Media_TouchListner.Media_Seekbar_ccTouchesBegan(
					seekinfo.getCurrentTime(), true);
			pause();
			move = true;
		} else {
			is_Touch = false;
		}
		
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		if (Media_TouchListner == null) {
			return super.ccTouchesMoved(event);
		}

		// Only drags that began on the visible seek area move the head.
		if (!change_Fade_IN_OUT && move) {
			setSeekPont_Move(location.x, mSeekbar.getContentSize().getWidth(),
					mSeekbar.getPosition().x);

			if (is_Touch) {
				Media_TouchListner.Media_Seekbar_ccTouchesMoved(
						seekinfo.getCurrentTime(), true);
			}
		}

		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		if (Media_TouchListner == null) {
			move = false;
			return super.ccTouchesEnded(event);
		}

		// A drag end reports the final time twice: first with false, then, only if the user had
		// not paused, with true just before playback resumes.
		if (!change_Fade_IN_OUT && move) {
			startUpdateTimer();
			
			Media_TouchListner.Media_Seekbar_ccTouchesEnded(
					seekinfo.getCurrentTime(), false);
			
			if (checkPlay) {
				Media_TouchListner.Media_Seekbar_ccTouchesEnded(
						seekinfo.getCurrentTime(), true);
				Play();
			}
		} else if (!is_Touch) {
			if (change_Fade_IN_OUT) {
				Fade_IN();
			} else {
				Fade_OUT();
			}
		} else if (is_Touch) 
		{
			// A seek touch that did not end as a drag only clears its flag, and resumes playback
			// if the user had not paused.
			is_Touch = false;
			if(checkPlay)
			{
				Play();	
			}
		}

		move = false;
		return super.ccTouchesEnded(event);
	}

	/**
	 * Any exception from the check, such as a SecurityException, is reported as a missing file.
	 */
	public boolean FileCheck(String strFilePath) {
		boolean bRet = false;
		try {
			if (new File(strFilePath).exists()) {
				bRet = true;
			}
		} catch (Exception e) {

		}
		return bRet;
	}

	@Override
	public void SeekbarUpdate(int pos, int Size) {
		// pos and Size are playback position and length in whole units, widened to float for
		// MoveSeekbar.
		MoveSeekbar(pos, Size);
	}

	@Override
	public void setImageChange(ArrayList<Video_info> vInfo, int index) {
		
	}

	/**
	 * Replaces the frame only if img_path + Frame_img.png exists. The old frame is found by tag
	 * 200 and removed with cleanup, and the new one is scaled as in button_set.
	 */
	public void setBackGround(String img_path) {

		String path = img_path + "Frame_img.png";
		if (FileCheck(path)) {
			this.removeChildByTag(ZODER_MBACKGROUND_ID, true);
			mBackGround = BMAImgClass.ImgLoad(path, BACKGROUND_X,
					BACKGROUND_Y);

			mBackGround.setScaleX(0.98f);
			
			bground_s_h = disH / mBackGround.getContentSize().getHeight();
			mBackGround.setScaleY(bground_s_h);
			addChild(mBackGround, ZODER_MBACKGROUND_ID, ZODER_MBACKGROUND_ID);

		}
	}

	public void setBackbutton(String button_Path) {
		
		String path_Non = button_Path + "back_down_22_10.png"; // 비활성화.
		String path_active = button_Path + "back_up_22_10.png"; // 활성화
		// Nothing changes unless both images exist; hidden controls are faded back in first so the
		// new button shows.
		if (FileCheck(path_Non) && FileCheck(path_active)) {
			if (change_Fade_IN_OUT) {
				Fade_IN();
			}

			back_button.setSelectedImage(BMAImgClass.ImgLoad(button_Path
					+ "back_down_22_10.png", BACKBUTTON_X, BACKBUTTON_Y));
			back_button.setNormalImage(BMAImgClass.ImgLoad(button_Path
					+ "back_up_22_10.png", BACKBUTTON_X, BACKBUTTON_Y));
		}
	}

	@Override
	public void onEnterTransitionDidFinish() {
		// Once the scene transition ends, the activity's main handler receives message 0 with this
		// layer as obj.
		containerActivity.mainHandler.sendMessage(Message.obtain(containerActivity.mainHandler, 0,
				media_video));
		super.onEnterTransitionDidFinish();
	}
}
