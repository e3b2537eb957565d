/*
 * Holds one download or install status: a result code, sizes in bytes, an install flag and a path
 * split into directory and file name. DownloadClass updates one shared instance and posts copies
 * of it to the listener.
 */
package LORLEVIO.Util;

public class ProcessingDATA
{
	/**
	 * Content length in bytes. It is -1 until set, and getSize then reports about -9.5e-7.
	 */
	private int _Size = -1;
	private int _Process = 0;
	private int Result = 0;
	private boolean _install = false;
	private String Path = "";
	private String filename = "";
	
	public static final int DOWNLOADING = 1111;
	public static final int DOWNLOAD_STOP = 1122;
	public static final int DOWNLOAD_COMPLETE = 1000;
	public static final int INSTALL = 2111;
	public static final int INSTALL_COMPLETE = 2000;
	public static final int INSTALL_STOP = -2022;
	public static final int ERROR = -1001;
	public static final int INSTALL_ERROR = -2000;
	
	public boolean is_install()
	{
		return _install;
	}
	
	public int getResult()
	{
		return Result;
	}
	
	/**
	 * Converts bytes to megabytes; for example, 5242880 bytes gives 5.0.
	 */
	public float getSize()
	{
		return _Size / 1048576f;
	}
	
	public void setSize(int size)
	{
		_Size = size;
	}
	
	public float getProcess()
	{
		return _Process / 1048576f;
	}
	
	public void setProcess(int process)
	{
		_Process = process;
	}
	
	/**
	 * Updates result, progress and the install flag but leaves the size and path alone.
	 * setDownloadComplete below updates the path instead of the progress.
	 */
	public void setDownloadData(int result, int process, boolean install)
	{
		_install = install;
		_Process = process;
		Result = result;
	}
	
	public void setDownloadComplete(int result,String Path,String filename,boolean install)
	{
		_install = install;
		this.filename = filename;
		this.Path = Path;
		Result = result;
	}
	
	/**
	 * Joins the two parts with no separator between them, so Path must end with one.
	 */
	public String getFilePath()
	{
		return Path + filename;
	}
	
	public String getFilename()
	{
		return filename;
	}
	
	public void setFilename(String filename)
	{
		this.filename = filename;
	}
	
	public void setPath(String path)
	{
		this.Path = path;
	}
	
	public String getPath()
	{
		return this.Path;
	}
	
	/**
	 * Makes a separate snapshot, so later changes to this object do not reach a copy already
	 * posted in a message.
	 */
	public ProcessingDATA copy()
	{
		ProcessingDATA data = new ProcessingDATA();
		data._Size = _Size;
		data._Process = _Process;
		data.Result = Result;
		data._install = _install;
		data.Path = Path;
		data.filename = filename;
		return data;
	}
	
	public void reset()
	{
		_Size = -1;
		_Process = 0;
		Result = 0;
		_install = false;
		Path = "";
		filename = "";
	}
}
