/*
 * Builds a cocos2d layer holding one animated menu button that links to a separate app, added only
 * when the Android release parses to 4.0 or higher. The button's sprite loops a 27-frame animation
 * after a pause. At creation, an install check on the package picks which handler the tap calls:
 * launch the installed app, or open its market details page. Both handlers act only while the page
 * layer's main menu accepts touches.
 */
package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.BmaPageOption;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

//메인화면에 킷즈월드 앱 바로가기 버튼 애니메이션 메뉴아이템
public class Kids_World_Button extends CCLayer {
	CCMenuItemSprite mitem;
	/**
	 * Created at field initialisation but added to the layer only when the version check passes,
	 * so on older systems the layer stays empty.
	 */
	CCMenu menu=CCMenu.menu();
	public final static float KIDS_VISIBLE_VERSION = 4.0f;
	public final static String KIDS_APPLE_PACKNAME="com.tellavex.kidsworldforgoogleplay";
	public static final String MARKET_PRODUCTDETAIL_URL = "market://details?id=";
	PageLayer pagelayer;
	public static final String APPLE_SELLER_DETAIL_URL = "samsungapps://SellerDetail/SELLER_ID";
	
	//킷즈월드 버튼 생성자
	public Kids_World_Button(PageLayer pagelayer) {
		this.pagelayer=pagelayer;
		if(VerSion_ICE()==true){
			menu.addChild(kidsButton());
			menu.setAnchorPoint(0f, 1f);//좌상단원점
			menu.setPosition(-3, 5);
			addChild(menu);
		}
	}
	//킷즈월드 버튼 애니메이션 메소드
	public CCAction K_World_Action(){
		String imagefolderPath = "Kids_button_img/";
		String imagename="kidslink_0";
		String imagformate=".png";
		
		ArrayList<CCSpriteFrame> arraySprite = new ArrayList<CCSpriteFrame>();
		// Frames 1 to 27: "%02d" pads the index, so i=1 yields "Kids_button_img/kidslink_001.png"
		// and i=27 yields "kidslink_027.png".
		for(int i=1;i<28;i++){
			String path = String.format("%s%s%02d%s", imagefolderPath,imagename,i,imagformate);
			CCTexture2D btnTexture = CCTextureCache.sharedTextureCache().addImage(path);
			CGRect textureRect = CGRect.make(0, 0, btnTexture.getWidth(), btnTexture.getHeight());
			CCSpriteFrame spirteFrame = CCSpriteFrame.frame(btnTexture, textureRect, CGPoint.make(0, 0));
			arraySprite.add(spirteFrame);
		}
		CCAnimation animation = CCAnimation.animation("K_World_Button", 0.1f, arraySprite);
		CCAnimate animate = CCAnimate.action(animation);
		// Each cycle waits 1.5 s, then plays 27 frames at 0.1 s (2.7 s), repeating every 4.2 s.
		return CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(1.5f),animate));
	}
	
	public boolean VerSion_ICE(){
		//"10"처럼 소수점이 없는 버전은 전체를 사용
		int dot = Build.VERSION.RELEASE.indexOf(".");
		// Keeps one digit after the first dot, so "4.4.2" becomes "4.4", which passes the 4.0
		// threshold.
		String version = dot < 0 ? Build.VERSION.RELEASE : Build.VERSION.RELEASE.substring(0, dot+2);
		return Float.parseFloat(version) >= KIDS_VISIBLE_VERSION;
	}
	public boolean AppleInstallCheck(){
		
		PackageManager packageManager = BmaPageOption.getinstance().shareActivity.getPackageManager();
		try {
			// Throws when the package is absent; any exception counts as not installed.
			packageManager.getApplicationInfo(KIDS_APPLE_PACKNAME, PackageManager.GET_META_DATA);
			return true;
		} catch (Exception e) { return false; }
	}
	
	
	public CCMenuItemSprite kidsButton(){
		CCSprite kidsDefualt = BMAImgClass.ImgLoad("Kids_button_img/kidslink_001.png",100,700);
		String callfunction ;
		//어플리케이션 설치시 
		if(AppleInstallCheck()==true)
		{	
			callfunction ="goKidsWorld";
			kidsDefualt.runAction(K_World_Action());
		}
		else{
			//어플리케이션 없을시
			callfunction ="goMarket";
			kidsDefualt.runAction(K_World_Action());
		}
		// The same sprite serves as normal and selected image, and the chosen method name is
		// invoked on this layer when tapped.
		mitem = CCMenuItemSprite.item(kidsDefualt, kidsDefualt, this, callfunction);
		mitem.setPosition(60,740);
	
		return mitem;
	}
	//킷즈월드 이동 메소드
	public void goKidsWorld(Object obj){
		// Taps are ignored while the main menu has touch disabled.
		if(pagelayer.Main_menu.isTouchEnabled()==true)
		{
			BmaPageOption.getinstance().shareActivity.startActivity(new Intent(
					BmaPageOption.getinstance().shareActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(KIDS_APPLE_PACKNAME)));
		}
	}
	
	public void goMarket(Object obj){
		
		// The market is opened only when touches are enabled and the network check passes.
		if(pagelayer.Main_menu.isTouchEnabled()==true && pagelayer.networkConnect()==true)
		{
				BmaPageOption.getinstance().shareActivity.startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_PRODUCTDETAIL_URL+KIDS_APPLE_PACKNAME)));
				BmaPageOption.getinstance().shareActivity.finish();
				// After starting the market activity, the app finishes its activity and ends its
				// own process.
				android.os.Process.killProcess(android.os.Process.myPid());
		}
		
	}
	
}
