// Stand-in for cocos2d-android's CCTextureCache, written for this project: images decoded once from the app's assets
// (through the director's activity) or from an absolute file path, and kept by path.
package org.cocos2d.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	/** The texture of the image at path, or null when there is no such image. */
	public synchronized CCTexture2D addImage(String path) {
		CCTexture2D t = textures.get(path);
		if (t != null)
			return t;
		Context ctx = CCDirector.sharedDirector().getActivity();
		Bitmap b;
		try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : ctx.getAssets().open(path)) {
			b = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
		if (b == null)
			return null;
		textures.put(path, t = new CCTexture2D(b));
		return t;
	}
}
