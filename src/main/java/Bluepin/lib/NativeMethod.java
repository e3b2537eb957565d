/*
 * Declares static native entry points into a native library, covering coins and purchases, viewer
 * lifecycle, page navigation, paths, input events, audio callbacks and pen state. None of them has
 * a Java body. The class has no static initializer, so the library must be loaded with
 * System.loadLibrary before the first call, or the call throws UnsatisfiedLinkError. Each native
 * symbol has to match the package, class, method name and signature declared here.
 */
package Bluepin.lib;

public class NativeMethod {
	
	/**
	 * Coin and point calls. reducecoin takes the price as a String and the coin amount as a float.
	 */
	public static native void 	checkcoin();
	public static native int		setbluepinpoint(int bluepoint);
	public static native int 	getCoin();  //getcoin
	public static native void	reducecoin(String price, float coin);	
	public static native void 	addOtherCoin(int other, String productid);	
    public static native int 	getUseCustomSpen();	
	public static native String getAESKey();
    public static native boolean addReviewCoin(int amount);

	

	public static native void 	onPrepare();	
	public static native void 	removeAllResource();	
	public static native void 	setalreadybuy(String itemID, int whatToDo);
	public static native boolean 	getPushable();	

	public static native void 	viewerEnd();
	/**
	 * NDKCamera uses this to build the path of the encoded photo file.
	 */
	public static native String 	getCurrentPagePath();
	public static native void 	finishViewer();
	/**
	 * Overloaded with the two-argument returnPurchase below. JNI resolves overloads through long
	 * names that include the argument signature, so each overload needs its own native symbol.
	 */
	public static native void 	returnPurchase(String itemID, int buytype,
            String transactionID, String price, String receiptID, String signature);

	public static native void 	returnMessage(int nowState, int choiceItem);


    public static native void 	closeCustomView();
    public static native void 	prevpage();
    public static native void 	invokeindexSTRING(int id, String Name);
    public static native void 	purgeWndManager();
    public static native void 	javapause();
    public static native void 	javaresume();
    public static native boolean 	backpressedprevpage();
	public static native void    invokeindex(int id);
	public static native void 	setAppinfo(String str, String etc);


	public static native String 	getUserHistory();
	public static native void 	writeToUserHistory(String str, String etc, int a, String b);
	public static native String 	getAdverHods();
	public static native String 	getKidsTVHost();
	public static native String getInstallDate();
	public static native String getUuid();
	public static native String getBSCLANGUAGE();
	public static native int getCurrentPageType();
	public static native int getCurrentPageNumber();
	public static native void setCurWnd(int WndID);
	public static native boolean getpaintviewSaveMode();
	/**
	 * NDKPathinfo.ChangeCachePath calls this when switching to the external card fails.
	 */
	public static native void loadcurrentLayer();

	public static native void setitemvalue(String id, int valueNum);
	public static native void setprevpencolor();
	

	public static native void unmountexcard();
	public static native void hssoundmanagerRelease();
	  

    public static native void addButton(String Text, String ImagePath, float startX, float startY, String str, int ftp);
    public static native void addtextfield();
    public static native void removetextfield();

    public static native void   audioPlayerDidFinishPlaying(int Index);
    public static native void   audioPlayerDidFinishPlayingWithTag(int Index, int tagNumber);
    public static native void   interfaceframeSelectIndex(int w);

	public static native void   changeButtonIamge(String pathKey, String tmpPath , int btnType);
    public static native void   setphotobg();
    

  	/**
  	 * Receives a cache path such as the one returned by NDKPathinfo.ChangeCachePath.
  	 */
  	public static native void   setcachepath(String cachepath);
  	public static native void   setDpadVisible(boolean visible);
	  

  	public static native boolean getseekbarPosition(float float1, float float2);

  	public static native void addCouponCoin(int nAwardCoin);

  	public static native void returnPurchase(String productid, int testbool) ;

    public static native void AdvertistingPrevPage();

    public static native void AdvertistingMovePage();
    /**
     * The NDKVarDefine pen-state constants are documented for this call.
     */
    public static native void SetSpenButtonState(int Statue, int Button);

    /**
     * Both calls take an Android key code and meta state.
     */
    public static native void sendDpadEvent(int keyCode, int metaState);

  	public static native void invokeKeypad(int keyCode, int metaState);

    /**
     * The final modifiers on the parameters do not affect callers or the native side.
     */
    public static native void returnPurchasestarpass(final String itemID, final int buytype, final String transactionID, final String price, final String receiptID, final String signature, final boolean reStarPass);

    public static native boolean getStarPassState();
    
    public static native String getStarPassOrderID();

    public static native void starpassExpired();

	public static native int getDownloadState();
	public static native void videoOnPrepare();

	public static native void verifyAdWitch(int position, String adid);	

	/**
	 * The byte array reaches native code as a jbyteArray.
	 */
	public static native void puzzlePiece(float x, float y, float back_x, float back_y, byte[] buf);
}
