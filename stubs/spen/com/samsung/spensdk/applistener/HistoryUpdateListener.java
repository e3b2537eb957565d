// Stand-in for the S Pen SDK's listener told after each change of the canvas's undo/redo history.
package com.samsung.spensdk.applistener;

public interface HistoryUpdateListener {
	void onHistoryChanged(boolean canUndo, boolean canRedo);
}
