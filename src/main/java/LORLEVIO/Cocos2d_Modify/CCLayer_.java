package LORLEVIO.Cocos2d_Modify;

import org.cocos2d.layers.CCLayer;

/**
 * The layer every window and effect of the container builds on.
 */
public class CCLayer_ extends CCLayer {

	public static CCLayer_ node() {
		return new CCLayer_();
	}

	/**
	 * A window told by BmaManager that it is being left, and asked by the back key to close its popup.
	 */
	public interface onPageFinalizeListener {
		public void onPageFinalize();

		/** true when a popup was open and is now closed. */
		public boolean onCloasePopup();
	}
}
