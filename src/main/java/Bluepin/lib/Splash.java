/*
 * Shows a full-screen image loaded from FileWriteRead.SPLASHPATH that swallows every touch, so
 * views beneath it receive none. The first constructor registers the instance in a static field
 * and creates the handler that removeSplash uses. removeSplash fades the image out over 1000 ms,
 * and 800 ms later removeSelf unbinds the view and clears the static field, after which
 * getinstance() returns null.
 */
package Bluepin.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class Splash  extends ImageView implements View.OnTouchListener {

	private static Splash singlton = null;
	private Handler handler = null; 
	
	/**
	 * Sized from GetSizeResolution's screen dimensions; a null stream is skipped when closing.
	 */
	public Splash(Context context)  {
		super(context);
		Log.e("BMA wrapper", "create Splash view");
		singlton = this;
		
		
		this.setLayoutParams(new ViewGroup.LayoutParams((int)GetSizeResolution.getinstance().screenWidth,(int)GetSizeResolution.getinstance().screenHeight));
		
		InputStream in = FileWriteRead.read( FileWriteRead.SPLASHPATH);
		this.setBackgroundDrawable(Drawable.createFromStream(
				in, null));

		this.setOnTouchListener(this);
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
			
		}
		this.bringToFront();
		this.handler =  new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					
					Splash.removeSelf();
					
				} catch (Exception e) {
					Log.e("BMA wrapper", "Exeception in the Splash Handler : "+e.getMessage());
				}
			}
		};
		

	}
	/**
	 * Fills its parent and reads the image through the Context; it neither registers itself as the
	 * instance nor creates the handler that removeSplash needs.
	 */
	public Splash(Context context,boolean p)  {
		super(context);
		
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		InputStream in = FileWriteRead.read( FileWriteRead.SPLASHPATH,context);		
		this.setBackgroundDrawable(Drawable.createFromStream(
				in, null));

		this.setOnTouchListener(this);
		try {
			in.close();
		} catch (IOException e) {
			
		}
		
	}
	/**
	 * Creates the instance on the first call only, and later calls ignore the context; the static
	 * field holds the strong reference that keeps the instance alive.
	 */
	public static Splash  getinstance(Context context)
	{
		if (singlton == null){
			
			 WeakReference<Splash> weakSplash = new WeakReference<Splash>(new Splash(context));
			 singlton = weakSplash.get();
		}
		
		return singlton;
	}
	public static Splash  getinstance()
	{
		
		
		return singlton;
	}

	

	public void removeSplash ()
	{
		

		FileWriteRead.Log("d", "cocos2d", "Splash Destroy");
		try {
			singlton.bringToFront();

			// fillAfter keeps the view transparent after the fade ends; if starting the animation
			// throws, the view is hidden directly.
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			alpha.setFillAfter(true);
			alpha.setDuration(1000);
			singlton.startAnimation(alpha);

		} catch (Exception e) {
			if (singlton != null) singlton .setVisibility(View.GONE);

			FileWriteRead.Log("d", "cocos2d", "startAnimation error");
		
		}
		
		handler.sendEmptyMessageDelayed(0, 800);
		
	}
	private static void removeSelf() {

		if(singlton != null){
			
			ViewUnbindHelper.unbindReferences(singlton);
			singlton = null;
		}
	}
	/**
	 * Returning true consumes every touch event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {			
		return true;
	}


	

}
