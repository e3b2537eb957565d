// Stand-in for the S Pen SDK's listener told when the pen or eraser settings change
// (through the setting views or SCanvasView.setSettingStrokeInfo) and when the eraser view clears all.
package com.samsung.spensdk.applistener;

public interface SettingStrokeChangeListener {
	void onStrokeWidthChanged(int width);
	void onStrokeStyleChanged(int style);
	void onStrokeColorChanged(int color);
	void onStrokeAlphaChanged(int alpha);
	void onEraserWidthChanged(int width);
	void onClearAll(boolean undoable);
}
