/*
 * The tests' window into the stand-in for libbluepin, the viewer's native engine
 * (stubs/bluepin/bluepin.c), written for this project: reads back what the Java side reported to
 * the engine and sets the answers the engine gives. The calls are kept in order as
 * "name|arg|arg...": strings as given (null as "null"), ints in decimal, floats as C's %g
 * (150.0f -> "150"), booleans true/false, byte[] as its length; e.g. "returnMessage|5|1".
 */
package Bluepin.lib.stub;

public class EngineRecord {
	static {
		System.loadLibrary("bluepin");
	}

	/** Every void NativeMethod call so far, oldest first. */
	public static native String[] calls();

	/** Forgets the calls (the answers set below stay). */
	public static native void clear();

	/** getCurrentPageType's answer (0 by default). */
	public static native void setPageType(int type);

	/** getUseCustomSpen's answer (0 by default). */
	public static native void setUseCustomSpen(int use);

	/** getpaintviewSaveMode's answer (false by default). */
	public static native void setPaintviewSaveMode(boolean save);
}
