/*
 * Shows messages from anywhere in the game by posting work to the activity of the cocos2d
 * director's UI thread, through one lazily created shared instance.
 */
package IU.BillingClass;

import android.widget.Toast;

import org.cocos2d.nodes.CCDirector;

public class ContainerMessage {
	private static ContainerMessage messge=null;
	private static ProgerssDialog LoadingDialog=null;
	/**
	 * The instance is created on first call and reused afterwards.
	 */
	public static ContainerMessage getinstance() {
		if(messge==null)messge=new ContainerMessage();
		return messge;
	}
	public void Toast(final int resId)
	{
		// Toasts must be shown on the UI thread, so the string lookup and display are posted
		// there.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				String msg = CCDirector.sharedDirector().getActivity().getString(resId);
				Toast.makeText(CCDirector.sharedDirector().getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void loadingDialogShow()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
			}
		});

	}
}
