package Bluepin.lib;

import LORLEVIO.Util.BmaPageOption;

import android.os.Build;
import android.util.Log;
import android.view.Display;

import java.lang.ref.WeakReference;

import org.cocos2d.types.CGSize;

// width or height가 작은걸 자동으로 구하고  기준 해상도로 나누어서 어떤 width, height 가 들어오든
// 기준해상도 대비 x rate, y rate를 구한다.
public class GetSizeResolution
{

	private final int val_height = 768;
	private final int val_Indicator = 48;

	private final float val_menu = 140;
	private float menuWidth;

	private float widthrate, heightrate;

	public float screenWidth, screenHeight;

	private static GetSizeResolution singleton = null;

	Display display;

	private GetSizeResolution()
	{
		// The container's activity gives the first display; the viewer sets its own through setDisplay.
		if (BmaPageOption.getinstance().shareActivity != null)
		display = BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay();

		if (display != null)
			setDisplay(display);
	}

	public void setDisplay(Display display)
	{
		this.display = display;

		if (display.getHeight() < display.getWidth())
		{
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		else
		{
			screenWidth = display.getHeight();
			screenHeight = display.getWidth();
		}

		Log.d("System Info", "HARDWARE :" + Build.HARDWARE);
		Log.d("System Info", "MANUFACTURER :" + Build.MANUFACTURER);
		Log.d("System Info", "DEVICE :" + Build.DEVICE);
		Log.d("System Info", "BOARD :" + Build.BOARD);
		Log.d("System Info", "HARDWARE :");
		Log.d("System Info", "HARDWARE :" + Build.HARDWARE);

		String version = Build.VERSION.RELEASE.substring(0, Build.VERSION.RELEASE.indexOf(".") + 2);

		if (version.equals("3.0") || version.equals("3.1"))
			screenHeight = screenHeight - val_Indicator;

		Log.d("GetSizeResolution", "width :" + screenWidth + "height :" + screenHeight);

		widthrate = SetWidthRate();
		heightrate = SetHeightRate();

	}

	public static GetSizeResolution getinstance()
	{
		if (singleton == null)
		{
			singleton = new WeakReference<GetSizeResolution>(new GetSizeResolution()).get();
		}
		return singleton;
	}

	public static void GetSizeResolutionNull()
	{
		singleton = null;
	}

	private float GetMenuWidth()
	{
		return (menuWidth = val_menu * (screenWidth / 1280)) * 2;
	}

	private float SetWidthRate()
	{
		float width = (screenWidth - this.GetMenuWidth()) / 1024;
		Log.d("GetSizeResolution.GetWidth()", "" + width);
		return width;
	}

	private float SetHeightRate()
	{
		float height = screenHeight / val_height;
		Log.d("GetSizeResolution.GetHeight()", "" + height);
		return height;
	}

	public float GetMenuWidthOfOne()
	{
		return menuWidth;
	}

	public float GetWidthRate()
	{
		return widthrate;
	}

	public float GetHeightRate()
	{
		return heightrate;
	}

	public float GetOperaterWidth(float width)
	{
		return this.GetWidthRate() * width;
	}

	public float GetOperaterHeight(float height)
	{
		return this.GetHeightRate() * height;
	}

	// the viewer area: the screen less the two menu bars, full height
	public float GetViewerWidth()
	{
		return screenWidth - this.GetMenuWidth();
	}

	public float GetViewerHeight()
	{
		return screenHeight;
	}

	// a length of the 1280x768 screen design in pixels
	public float get_BSC_width(float width)
	{
		return width * (screenWidth / 1280);
	}

	public float get_BSC_height(float height)
	{
		return height * (screenHeight / val_height);
	}

	// a width of the 1024-wide viewer in pixels of the current viewer area
	public float GetOperaterWidth_byViewer(float width)
	{
		return this.GetViewerWidth() / 1024 * width;
	}

	public CGSize GetWinsize()// winsize 리턴
	{

		float width = Math.round(Math.round(screenWidth - Math.round(menuWidth) * 2));
		float height = Math.round(screenHeight);

		return CGSize.make(width, height);
	}
}
