/*
 * Shared constants for the library: display state codes, dialog button types, dialog and toast
 * text sizes, pen states and image file names. CUR_DISPLAY_STATUS and STATEOFIAP are mutable
 * statics, so they act as global state that any class can change. The image file names are also
 * non-final statics and can be reassigned at runtime.
 */
package Bluepin.lib;

import android.content.pm.ActivityInfo;
import android.os.Build;

public class NDKVarDefine {

	/**
	 * Holds the current display code and starts at BSC_DISPLAY.
	 */
	public static int     CUR_DISPLAY_STATUS = 1000;

	/**
	 * Display codes run from 1000 to 1010, with 1007 not defined here. BSC_EXIT_TOAST uses 9999,
	 * outside that range.
	 */
	public static final int BSC_DISPLAY          = 1000;
	public final static int INTERACTION_DISPLAY = 1001;
	public final static int MOVIE_DISPLAY        = 1002;
	public static final int BSC_SPLASH			 = 1003;
	public static final int BSC_PURCHASE			 = 1004;
	public static final int BSC_ADVERTISING          = 1005;
	public static final int BSC_CUSTOMWEBVIEW        = 1006;
	public static final int BSC_EXIT_TOAST = 9999;
	public final static int BMA_VIEWER_STARTED = 1008;
	public final static int BMA_VIEWER_CLOSING = 1009;
	public final static int BMA_VIEWER_BACKKEY_PRESSED = 1010;

	/**
	 * Passed as the second argument of NDKActivity.ShowDialog; NDKCamera's picture handler passes
	 * BUTTON_TYPE_TOAST.
	 */
	public static final int BUTTON_TYPE_YES        		= 0;
	public static final int BUTTON_TYPE_YESNO      		= 1;
	public static final int BUTTON_TYPE_YES_DONTREMOVE  = 2;
	public static final int BUTTON_TYPE_CUSTOM  		= 3;
	public static final int BUTTON_TYPE_TOAST     		= 4;
	public static final int BUTTON_TYPE_SPLITCUSTOM     = 5;
    public static final int BUTTON_TYPE_APPUPDATE     	= 6;
    public final static int BUTTON_TYPE_CONTENTSUPDATE  = 7 ;
	public static final int BUTTON_TYPE_EXIT = 999 ;

	public static final int DIALOGMESSAGESIZE = 20;
	public static final int DIALOGBUTTONSIZE = 19;
	public static final int TOASTMESSAGESIZE = 19;

	public static int STATEOFIAP = 0;
    /**
     * These alias platform constants, so their values come from the Android SDK.
     */
    public static final int ANDROID_BUILD_GINGERBREAD = Build.VERSION_CODES.GINGERBREAD;
    public final static int SCREEN_ORIENTATION_SENSOR_LANDSCAPE= ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static final int DONT_CALLBACK_TO_NDK = -1 ;

    /**
     * 1024 cubed is 1,073,741,824, which fits in an int. Doubling it would overflow past
     * 2,147,483,647.
     */
    public static final int  ONE_GIGABYTE = 1024 * 1024 * 1024;

    public final static int KW_EXIT_WHEN_TOUCH        = 1;

    public static final int KW_EXIT_WHEN_PAUSE        = 16;

    /**
     * Passed as the last argument of ShowDialog in NDKCamera's picture handler.
     */
    public static final int NORETURNMSGTAG = -1;


    /**
	 * GetItemValue,GetAlreadyBuyItem 구분.
	 */
    public static final int GETITEMVALUE = 0;
    public static final int GETALREADYITEM = 1;


	/**
	 * @brief Spen State (Pen, Eraser, Undo, Redo) for SetSpenButtonState
	 */
	public static final int SPEN_STATE_PEN_SETTING = 0;	///< 펜 설정 버튼 = 펜 색깔 선택심
	public static final int SPEN_STATE_ERASER_SETTING = 1;	///< 지우개 설정버튼 = 지우개 크기와 모양 선택심
	public static final int SPEN_STATE_UNDO = 2;	///< 언두
	public static final int SPEN_STATE_REDO = 3;	///< 리두

	/**
	 * NDKCamera checks for Encode_Photo_Img_Name in the current page folder to decide whether to
	 * show the camera layout.
	 */
	public static String Save_Spen_Img_Name = "spen_img.bma";
	public static String Save_Photo_Img_Name = "photo.png";
	public static String Encode_Photo_Img_Name = "photode.png";
	public static String Save_Paint_Image_Name = "render_img.bma";

}
