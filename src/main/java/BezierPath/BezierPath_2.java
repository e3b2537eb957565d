package BezierPath;

import Bluepin.lib.AES;
import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NativeMethod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Cuts puzzle pieces for the engine (NDKActivity.makePiece).
 */
public class BezierPath_2 {

	/**
	 * The shape (source) is a mask the size of the picture (bgimg): the piece is the picture where
	 * the shape is opaque, with the relief (bumpimg, optional) laid over it, cut to the shape's
	 * bounds. The engine gets the piece as PNG with its centre on the picture (x, y, y up) and the
	 * cut's left and top on the picture (back_x, back_y, y down). Images of another size are scaled
	 * to the picture's; a missing picture or an empty shape gives no piece.
	 */
	public static void BezierPath(String source, String bgimg, String bumpimg) {
		Bitmap picture = load(bgimg), shape = load(source), bump = load(bumpimg);
		if (picture == null || shape == null)
			return;
		int w = picture.getWidth(), h = picture.getHeight();
		shape = Bitmap.createScaledBitmap(shape, w, h, true);
		int[] px = new int[w * h];
		shape.getPixels(px, 0, w, 0, 0, w, h);
		int left = w, top = h, right = -1, bottom = -1;
		for (int i = 0; i < px.length; i++) {
			if ((px[i] >>> 24) != 0) {
				left = Math.min(left, i % w);
				right = Math.max(right, i % w);
				top = Math.min(top, i / w);
				bottom = Math.max(bottom, i / w);
			}
		}
		if (right < 0)
			return;
		int pw = right - left + 1, ph = bottom - top + 1;
		Bitmap piece = Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(piece);
		canvas.drawBitmap(picture, -left, -top, null);
		if (bump != null)
			canvas.drawBitmap(Bitmap.createScaledBitmap(bump, w, h, true), -left, -top, null);
		Paint mask = new Paint();
		mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(shape, -left, -top, mask);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		piece.compress(Bitmap.CompressFormat.PNG, 100, out);
		NativeMethod.puzzlePiece(left + pw / 2f, h - (top + ph / 2f), left, top, out.toByteArray());
	}

	private static Bitmap load(String path) {
		InputStream in = path == null ? null : FileWriteRead.read(path);
		if (in == null)
			return null;
		try {
			return BitmapFactory.decodeStream(AES.inputsreamcrypt(in));
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}
}
