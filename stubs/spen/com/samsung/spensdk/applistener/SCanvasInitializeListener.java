// Stand-in for the S Pen SDK's listener told once the canvas is ready for use (after its first layout).
package com.samsung.spensdk.applistener;

public interface SCanvasInitializeListener {
	void onInitialized();
}
