package Bluepin.lib;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The viewer's two side menu bars, each a menu bar wide, left and right of the GL view. The engine
 * gives a bar its image (CreateMenuDefault) and places tap areas on it (CreateIcon); a tap on an
 * icon tells the engine the icon's index.
 */
public class InterfaceFrame extends FrameLayout {

	private static InterfaceFrame singleton = null;

	private FrameLayout leftBar, rightBar;
	private int iconCount = 0;

	private InterfaceFrame(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(leftBar = new FrameLayout(context), barParams(Gravity.LEFT));
		addView(rightBar = new FrameLayout(context), barParams(Gravity.RIGHT));
	}

	private FrameLayout.LayoutParams barParams(int gravity) {
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(Math.round(getMenubarWidth()), LayoutParams.MATCH_PARENT);
		param.gravity = gravity;
		return param;
	}

	public static InterfaceFrame createinstance(Context context) {
		singleton = new InterfaceFrame(context);
		return singleton;
	}

	public static InterfaceFrame getinstance() {
		return singleton;
	}

	public static void removeView() {
		if (singleton != null) {
			ViewUnbindHelper.unbindReferences(singleton);
			singleton = null;
		}
	}

	/**
	 * Back to empty bars: no images, no icons.
	 */
	public void resetinit() {
		leftBar.removeAllViews();
		rightBar.removeAllViews();
		leftBar.setBackground(null);
		rightBar.setBackground(null);
		iconCount = 0;
	}

	private FrameLayout getBar(String align) {
		return "right".equalsIgnoreCase(align) ? rightBar : leftBar;
	}

	/**
	 * Shows the image at path (bundle file or asset) as the bar of that side ("left" or "right").
	 */
	public void CreateMenuDefault(String align, String path) {
		try {
			getBar(align).setBackground(new BitmapDrawable(getResources(),
					BitmapFactory.decodeStream(AES.inputsreamcrypt(FileWriteRead.read(path, getContext())))));
		} catch (Exception e) {
			FileWriteRead.Log("e", "InterfaceFrame", "CreateMenuDefault " + path + " : " + e);
		}
	}

	/**
	 * A tap area at x, y (pixels, in the bar of that side) of w x h; the icons are numbered from 0
	 * in the order they are made, and a tap sends that number to the engine.
	 */
	public void CreateIcon(String align, int x, int y, int w, int h) {
		final int index = iconCount++;
		View icon = new View(getContext());
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(w, h);
		param.gravity = Gravity.TOP | Gravity.LEFT;
		param.setMargins(x, y, 0, 0);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NDKActivity.BSC_Activity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						NativeMethod.interfaceframeSelectIndex(index);
					}
				});
			}
		});
		getBar(align).addView(icon, param);
	}

	public float getMenubarWidth() {
		return GetSizeResolution.getinstance().GetMenuWidthOfOne();
	}
}
