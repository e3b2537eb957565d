package Bluepin.lib;

import LORLEVIO.Util.BmaPageOption;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The viewer's shared file helpers and the state the activity and the engine share.
 */
public class FileWriteRead {

	/** Asset shown while the viewer loads and closes. */
	public static final String SPLASHPATH = "bluepin/splash.png";

	public static String BMA_PATH = "";
	public static boolean aesstatus = false;
	public static boolean isexit = false;
	public static boolean m_isPause = false;
	public static boolean Use_Spen_On_SamsungDisplay = false;
	public static String photosavefolderpath = "Kids WORLD";
	/** Video position in ms that the next in-page video starts at (0: from the start). */
	public static int videoseek = 0;
	/** Page numbers seen in this run of the viewer. */
	public static ArrayList<Integer> ViewPageList = null;

	/**
	 * level is "e", "w", "i", "v" or anything else for debug.
	 */
	public static void Log(String level, String tag, String msg) {
		if (level.equals("e"))
			Log.e(tag, msg);
		else if (level.equals("w"))
			Log.w(tag, msg);
		else if (level.equals("i"))
			Log.i(tag, msg);
		else if (level.equals("v"))
			Log.v(tag, msg);
		else
			Log.d(tag, msg);
	}

	/**
	 * Assets come through the viewer's activity, or the container's when no viewer runs.
	 */
	public static InputStream read(String path) {
		return read(path, NDKActivity.BSC_Activity != null ? NDKActivity.BSC_Activity : BmaPageOption.getinstance().shareActivity);
	}

	/**
	 * An existing file is opened as a file, any other path as an asset (without a leading "/").
	 * Returns null when neither can be opened.
	 */
	public static InputStream read(String path, Context context) {
		try {
			File f = new File(path);
			if (f.isFile())
				return new FileInputStream(f);
			return context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
		} catch (Exception e) {
			Log("e", "FileWriteRead", "read " + path + " : " + e);
			return null;
		}
	}

	/**
	 * Without a "bundlename" extra the viewer opens the bundle that assetsTosdcard puts in the
	 * app's ".file" folder.
	 */
	public static void setBMA_PATH() {
		BMA_PATH = NDKActivity.getOgCacheReasource() + "/Phonics_PQR.bundle";
	}

	/**
	 * Copies the asset folder (or file) name to the path the single app opens: the external cache
	 * folder with "/cache" made "/.file", followed by name.
	 */
	public static void assetsTosdcard(Context context, String name) {
		String target = context.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file") + name;
		try {
			copyAsset(context, name, new File(target));
		} catch (IOException e) {
			Log("e", "FileWriteRead", "assetsTosdcard " + e);
		}
	}

	private static void copyAsset(Context context, String asset, File target) throws IOException {
		String[] list = context.getAssets().list(asset);
		if (list != null && list.length > 0) {
			target.mkdirs();
			for (String child : list)
				copyAsset(context, asset + "/" + child, new File(target, child));
			return;
		}
		target.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(asset);
		OutputStream out = new FileOutputStream(target);
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		out.close();
		in.close();
	}

	/**
	 * Removes the folder with everything in it (or the file).
	 */
	public static void deleteFolder(Context context, File folder) {
		File[] children = folder.listFiles();
		if (children != null)
			for (File child : children)
				deleteFolder(context, child);
		folder.delete();
	}

	/**
	 * Cuts the user history file down to its last maxLines lines.
	 */
	public static void ReWrite_userhistory(String path, int maxLines) throws IOException {
		LinkedList<String> lines = new LinkedList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		String line;
		while ((line = reader.readLine()) != null) {
			lines.add(line);
			if (lines.size() > maxLines)
				lines.removeFirst();
		}
		reader.close();
		FileWriter writer = new FileWriter(path);
		for (String l : lines)
			writer.write(l + "\n");
		writer.close();
	}
}
