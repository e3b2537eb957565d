/*
 * Holds one shared D-pad helper that forwards key events to native code on the GL thread. It keeps
 * the native D-pad indicator visible until 10 s after the last key: each key restarts a Timer
 * whose task hides the indicator and releases itself, and stopVisibleTimer cancels a pending hide
 * during teardown.
 */
package Bluepin.lib;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class DpadManager extends ImageView{
	
	private static DpadManager m_instance = null;
	private Timer m_Visibletimer;
	private TimerTask m_Visibletimertask;
	
	public DpadManager(Context context)
	{
		super(context);
	}
	
	/**
	 * The instance is created only once; later calls return the first instance and ignore the new
	 * context.
	 */
	public static DpadManager createinstance(Context context)
	{
		FileWriteRead.Log("d", "remotecontroll", "createinstance");
		if(m_instance == null)
			m_instance = new DpadManager(context);
		
		return m_instance;
	}
	
	public static DpadManager getinstance()
	{
		return m_instance;
	}
	
	/**
	 * With regist true, shows the indicator and schedules a hide after time ms on a new Timer
	 * thread. With regist false, cancels any pending timer and task.
	 */
	private void setVisibleTimer(boolean regist, final int time)
	{
		if(regist)
		{
			m_Visibletimertask = new TimerTask()
			{
				public void run()
				{
					NDKActivity.BSC_Activity.runOnGLThread(new Runnable()
					{
						public void run()
						{
							NativeMethod.setDpadVisible(false);
						}
					});
					// Calling back with false releases the fired timer, so the next key creates a
					// fresh one.
					setVisibleTimer(false, time);
				}
			};
			
			NDKActivity.BSC_Activity.runOnGLThread(new Runnable()
			{
				public void run()
				{
					NativeMethod.setDpadVisible(true);
				}
			});

			m_Visibletimer = new Timer();
			m_Visibletimer.schedule(m_Visibletimertask, time); 
		}
		else
		{
			if(m_Visibletimer != null && m_Visibletimertask != null)
			{
				m_Visibletimer.cancel();
				m_Visibletimer = null;
				m_Visibletimertask.cancel();
				m_Visibletimertask = null;
			}
		}
	}
	
	public void stopVisibleTimer()
	{
		if(m_Visibletimer != null && m_Visibletimertask != null)
		{
			m_Visibletimer.cancel();
			m_Visibletimer = null;
			m_Visibletimertask.cancel();
			m_Visibletimertask = null;
		}
	}
	
	public void sendDispatchKeyEvent(final KeyEvent e)
	{
		if(NDKActivity.BSC_Activity != null)
		{
			// Cancelling before registering stops repeated keys from stacking timers, so the hide
			// always comes 10 s after the latest key.
			setVisibleTimer(false, 10000);
			setVisibleTimer(true, 10000);
			
			NDKActivity.BSC_Activity.runOnGLThread(new Runnable()
			{
				public void run()
				{
				  FileWriteRead.Log("d", "BMA", "KeyCode : "+e.getKeyCode() +" Action : "+ e.getAction());
				  NativeMethod.sendDpadEvent(e.getKeyCode(), e.getAction());  
				}
			});
		}
	}
	
	

}
