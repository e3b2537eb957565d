package Bluepin.lib;

/**
 * Viewer settings.
 */
public class Config {

	/** Theme of the viewer's dialogs (NDKActivityHandler). */
	public static int dialogTheme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
}
