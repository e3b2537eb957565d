// Stand-in for the S Pen SDK's pen settings record (a Samsung device's SDK, not available here):
// the colour, style and width of the pen that SCanvasView draws new strokes with.
package com.samsung.spen.settings;

public class SettingStrokeInfo {
	private int color = 0xFF000000;
	private int style;
	private int width = 10;

	public int getStrokeColor() { return color; }
	public void setStrokeColor(int color) { this.color = color; }
	public int getStrokeStyle() { return style; }
	public void setStrokeStyle(int style) { this.style = style; }
	public int getStrokeWidth() { return width; }
	public void setStrokeWidth(int width) { this.width = width; }
}
