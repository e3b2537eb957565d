/*
 * A modal progress dialog that shows a spinner over a message whose text size scales with the
 * screen. The screen size is read once at construction and compared with a 1280x752 base layout.
 * The smaller of the two ratios scales the text. Back presses are always consumed. When cancelling
 * is allowed, they call the cancel callback and dismiss.
 */
package IU.BillingClass;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltemex.cont.kambu_movie_eng.R;

public class ProgerssDialog extends AlertDialog
{
	public interface OnCancelInterface
	{
		public void onCancel();
	}
	public OnCancelInterface cancel=null;
	private Context context=null;
	private boolean is_cancel=true;
	
	public boolean Is_cancel() {
		return is_cancel;
	}
	public void setIs_cancel(boolean is_cancel) {
		this.is_cancel = is_cancel;
	}
	private int screenWidth=0,screenHeight=0;
	private float mRateX,mRateY;
	/**
	 * Scales by the smaller ratio and rounds. On a 1920x1080 screen: rateX 1.5, rateY about 1.436,
	 * so 26 becomes 37.
	 */
	private float GetMinRate(float source)
	{
		return Math.round(GetMinRate()*source);
	}
	private float GetMinRate()
	{
		float rate=0f;
		if(mRateX>mRateY)rate=mRateY;
		else rate=mRateX;
		return rate;
	}
	protected ProgerssDialog(Context context,OnCancelInterface canceled)
	{
		super(context,R.style.newDialog);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();
		// Both fields start at 0, so the display size is always read here.
		if(screenWidth <= 0 || screenHeight <= 0)
		{
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		mRateX = (float)screenWidth/ 1280;
		mRateY = (float)screenHeight/ 752;
		this.context=context;
		cancel=canceled;
	}
	public static ProgerssDialog dialogShow(Context context,String msg,final OnCancelInterface canceled)
	{
		ProgerssDialog dialog=new ProgerssDialog(context,canceled);
		dialog.setCancelable(false);
		dialog.show(msg);
		return dialog;
	}
	/**
	 * Unlike dialogShow, this returns the dialog without showing it; the caller must call
	 * show(msg).
	 */
	public static ProgerssDialog dialog(Context context,String msg,final OnCancelInterface canceled)
	{
		ProgerssDialog dialog=new ProgerssDialog(context,canceled);
		dialog.setCancelable(false);
		
		return dialog;
	}
	public void show(String msg)
	{
		super.show();
		// A new layout is built on each call and replaces the previous content.
		LinearLayout layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ProgressBar pb=new ProgressBar(context);
		layout.addView(pb,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0,10,0,0);
		params.gravity=Gravity.CENTER;
		TextView tv=new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,GetMinRate(26));
		tv.setText(msg);
		tv.setLayoutParams(params);
		layout.addView(tv);
		
		setContentView(layout);
	}
	public void dismiss()
	{
		// Resets cancelling to allowed, so a reused dialog accepts back presses again.
		is_cancel=true;
		super.dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag=false;
		switch (keyCode)
		{
			// If is_cancel is false, back is swallowed with no effect, and setCancelable(false)
			// keeps the system from closing the dialog.
			case KeyEvent.KEYCODE_BACK:if(is_cancel){if(cancel!=null)cancel.onCancel();dismiss();}flag=true;break;
			default:flag=super.onKeyDown(keyCode, event);break;
		}
		
		return flag;
	}

}
