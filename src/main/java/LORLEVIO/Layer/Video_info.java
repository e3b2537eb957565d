/*
 * Holds one video entry: its index, base path, video path, button path and whether it is a file,
 * all set by the constructor and read back through getters.
 */
package LORLEVIO.Layer;

public class Video_info {

	private int index = 0;
	private String path = "";
	private boolean startVideo = false;
	private boolean isFile = false;
	private String mButtonPath = "";
	private String mVideoPath = "";
	

	public Video_info(int index, String path, String mVideoPath, String mButtonPath, boolean isFile) {
		this.index = index;
		this.path = path;
		this.isFile = isFile;
		this.mVideoPath = mVideoPath;
		this.mButtonPath = mButtonPath;
	}

	public String getmButtonPath() {
		return mButtonPath;
	}

	public String getmVideoPath() {
		return mVideoPath;
	}

	public int getIndex() {
		return index;
	}

	public String getPath() {
		return path;
	}

	public boolean isFile() {
		return isFile;
	}
	
}
