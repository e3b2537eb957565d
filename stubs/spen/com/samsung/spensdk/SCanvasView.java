// Stand-in for the S Pen SDK's drawing canvas (com.samsung.spensdk, a Samsung device's SDK, not available here).
// A plain View for Bluepin.lib.SpenView: touches draw strokes with the pen (canvas mode 10) or erase (mode 11);
// strokes form an undo/redo history and are drawn in onDraw; getData/setData carry them in this stand-in's own
// byte format; createSettingView builds a small pen panel (kind 1: width) and eraser panel (kind 2: width, clear all)
// into the given parent, shown per kind. The pen style is kept but every style draws as a round solid line.
// The initialize listener is told after the first layout, as the SDK does once its canvas is ready.
package com.samsung.spensdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SCanvasView extends View {
	private static final int PEN = 10, ERASER = 11, CLEAR = 0, MAGIC = 0x53504e31; // "SPN1"

	private static class Stroke {
		int kind, color;
		float width;
		float[] p = new float[64];
		int n;

		void add(float x, float y) {
			if (n + 2 > p.length) p = java.util.Arrays.copyOf(p, p.length * 2);
			p[n++] = x;
			p[n++] = y;
		}
	}

	private SCanvasInitializeListener initListener;
	private HistoryUpdateListener historyListener;
	private SettingStrokeChangeListener strokeListener;
	private boolean initialized, zoomEnable = true;
	private int mode = PEN, eraserWidth = 30;
	private final SettingStrokeInfo info = new SettingStrokeInfo();
	private ArrayList<Stroke> history = new ArrayList<Stroke>();
	private int done; // history[0, done) is drawn; history[done, size) can be redone
	private Stroke current;
	private Bitmap layer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private View penPanel, eraserPanel;
	private SeekBar penWidth;

	public SCanvasView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setSCanvasInitializeListener(SCanvasInitializeListener l) { initListener = l; }
	public void setHistoryUpdateListener(HistoryUpdateListener l) { historyListener = l; }
	public void setSettingStrokeChangeListener(SettingStrokeChangeListener l) { strokeListener = l; }
	public void setZoomEnable(boolean enable) { zoomEnable = enable; }
	public void setCanvasMode(int mode) { this.mode = mode; }
	public int getCanvasMode() { return mode; }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!initialized) {
			initialized = true;
			post(new Runnable() {
				public void run() {
					if (initListener != null) initListener.onInitialized();
				}
			});
		}
	}

	/** A copy of the pen settings; null until the canvas is initialized. */
	public SettingStrokeInfo getSettingStrokeInfo() {
		if (!initialized) return null;
		SettingStrokeInfo s = new SettingStrokeInfo();
		s.setStrokeColor(info.getStrokeColor());
		s.setStrokeStyle(info.getStrokeStyle());
		s.setStrokeWidth(info.getStrokeWidth());
		return s;
	}

	public void setSettingStrokeInfo(SettingStrokeInfo s) {
		int oldColor = info.getStrokeColor(), oldStyle = info.getStrokeStyle(), oldWidth = info.getStrokeWidth();
		info.setStrokeColor(s.getStrokeColor());
		info.setStrokeStyle(s.getStrokeStyle());
		info.setStrokeWidth(s.getStrokeWidth());
		if (penWidth != null) penWidth.setProgress(s.getStrokeWidth());
		if (strokeListener == null) return;
		if (oldColor != s.getStrokeColor()) strokeListener.onStrokeColorChanged(s.getStrokeColor());
		if ((oldColor >>> 24) != (s.getStrokeColor() >>> 24)) strokeListener.onStrokeAlphaChanged(s.getStrokeColor() >>> 24);
		if (oldStyle != s.getStrokeStyle()) strokeListener.onStrokeStyleChanged(s.getStrokeStyle());
		if (oldWidth != s.getStrokeWidth()) strokeListener.onStrokeWidthChanged(s.getStrokeWidth());
	}

	/** Builds the pen (kind 1) and eraser (kind 2) setting views, hidden, into parent; the resource map is not used. */
	public void createSettingView(ViewGroup parent, HashMap<String, Integer> resources) {
		for (View v : new View[] { penPanel, eraserPanel })
			if (v != null && v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
		Context c = getContext();
		LinearLayout pen = new LinearLayout(c);
		penWidth = slider(c, info.getStrokeWidth(), false);
		pen.addView(penWidth, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout eraser = new LinearLayout(c);
		eraser.addView(slider(c, eraserWidth, true), 300, ViewGroup.LayoutParams.WRAP_CONTENT);
		Button clear = new Button(c);
		clear.setText("Clear all");
		clear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clearAll(true);
				if (strokeListener != null) strokeListener.onClearAll(true);
			}
		});
		eraser.addView(clear);
		penPanel = pen;
		eraserPanel = eraser;
		for (View v : new View[] { pen, eraser }) {
			v.setVisibility(View.GONE);
			parent.addView(v);
		}
	}

	private SeekBar slider(Context c, int value, final boolean forEraser) {
		SeekBar s = new SeekBar(c);
		s.setMax(72);
		s.setProgress(value);
		s.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int w, boolean fromUser) {
				if (!fromUser) return;
				if (forEraser) eraserWidth = w;
				else info.setStrokeWidth(w);
				if (strokeListener == null) return;
				if (forEraser) strokeListener.onEraserWidthChanged(w);
				else strokeListener.onStrokeWidthChanged(w);
			}
			public void onStartTrackingTouch(SeekBar bar) {}
			public void onStopTrackingTouch(SeekBar bar) {}
		});
		return s;
	}

	private View panel(int kind) { return kind == 1 ? penPanel : kind == 2 ? eraserPanel : null; }

	public void showSettingView(int kind, boolean show) {
		View v = panel(kind);
		if (v != null) v.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public boolean isSettingViewVisible(int kind) {
		View v = panel(kind);
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	public boolean isUndoable() { return done > 0; }
	public boolean isRedoable() { return done < history.size(); }

	public void undo() {
		if (isUndoable()) { done--; changed(); }
	}

	public void redo() {
		if (isRedoable()) { done++; changed(); }
	}

	/** Clears the drawing; an undoable clear is a history entry, otherwise the history goes too. */
	public void clearAll(boolean undoable) {
		current = null;
		if (undoable) {
			Stroke s = new Stroke();
			s.kind = CLEAR;
			push(s);
		} else {
			history.clear();
			done = 0;
			changed();
		}
	}

	private void push(Stroke s) {
		history.subList(done, history.size()).clear();
		history.add(s);
		done++;
		changed();
	}

	private void changed() {
		invalidate();
		if (historyListener != null) historyListener.onHistoryChanged(isUndoable(), isRedoable());
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mode != PEN && mode != ERASER) return false;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			current = new Stroke();
			current.kind = mode;
			current.color = info.getStrokeColor();
			current.width = mode == ERASER ? eraserWidth : info.getStrokeWidth();
			current.add(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (current == null) return false;
			for (int i = 0; i < e.getHistorySize(); i++) current.add(e.getHistoricalX(i), e.getHistoricalY(i));
			current.add(e.getX(), e.getY());
			if (e.getActionMasked() == MotionEvent.ACTION_UP) {
				Stroke s = current;
				current = null;
				push(s);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			current = null;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() <= 0 || getHeight() <= 0) return;
		if (layer == null || layer.getWidth() != getWidth() || layer.getHeight() != getHeight())
			layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		layer.eraseColor(0);
		Canvas c = new Canvas(layer);
		for (int i = 0; i < done; i++) draw(c, history.get(i));
		if (current != null) draw(c, current);
		canvas.drawBitmap(layer, 0, 0, null);
	}

	private void draw(Canvas c, Stroke s) {
		if (s.kind == CLEAR) {
			layer.eraseColor(0);
			return;
		}
		paint.setXfermode(s.kind == ERASER ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
		paint.setColor(s.color);
		paint.setStrokeWidth(s.width);
		if (s.n == 2) {
			c.drawPoint(s.p[0], s.p[1], paint);
			return;
		}
		Path path = new Path();
		path.moveTo(s.p[0], s.p[1]);
		for (int i = 2; i < s.n; i += 2) path.lineTo(s.p[i], s.p[i + 1]);
		c.drawPath(path, paint);
	}

	/** The drawn strokes in this stand-in's format: MAGIC, count, then per stroke kind, colour, width, n, n floats. */
	public byte[] getData() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(MAGIC);
			out.writeInt(done);
			for (int i = 0; i < done; i++) {
				Stroke s = history.get(i);
				out.writeByte(s.kind);
				out.writeInt(s.color);
				out.writeFloat(s.width);
				out.writeInt(s.n);
				for (int j = 0; j < s.n; j++) out.writeFloat(s.p[j]);
			}
		} catch (IOException e) {
			return null;
		}
		return bytes.toByteArray();
	}

	/** Replaces the drawing by data from getData; false (nothing changed) when the bytes are not such data. */
	public boolean setData(byte[] data) {
		if (data == null) return false;
		ArrayList<Stroke> list = new ArrayList<Stroke>();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			if (in.readInt() != MAGIC) return false;
			for (int i = in.readInt(); i > 0; i--) {
				Stroke s = new Stroke();
				s.kind = in.readByte();
				s.color = in.readInt();
				s.width = in.readFloat();
				int n = in.readInt();
				for (int j = 0; j < n; j += 2) s.add(in.readFloat(), in.readFloat());
				list.add(s);
			}
		} catch (IOException e) {
			return false;
		}
		history = list;
		done = list.size();
		current = null;
		changed();
		return true;
	}
}
