/*
 * Downloads a zip archive on a worker thread, unpacks it, and reports each stage to a listener on
 * the thread that created the handler. Download starts the thread. The thread streams the URL into
 * a file, then calls UnZip on that same thread. Each stage writes a status into the shared
 * downloadData and posts a copy of it as a Message, so handleMessage reads a fixed snapshot while
 * the worker keeps changing the original. The ThreadStart flag is shared by both sides: CanCle and
 * remove clear it, and the copy and unzip loops stop at their next check.
 */
package LORLEVIO.Util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadClass extends Handler
{
	/**
	 * Marks a Message that carries no ProcessingDATA, sent when the worker hits a
	 * NullPointerException; handleMessage drops it before reading msg.obj.
	 */
	private static final int NULLPOINT = -32563654;
	private static DownloadClass instance = null;
	private ProcessingDATA downloadData = null;

	private Thread Download = null;
	private DownloadListener listner = null;
	/**
	 * The worker thread polls this flag once per buffer read and once per zip entry, while CanCle
	 * and remove clear it from the handler side, so a stop takes effect only at the next poll.
	 */
	public boolean ThreadStart = true;

	/**
	 * Each call drops any earlier instance and returns a new handler, so a caller keeps only its
	 * own object and the listener set on it.
	 */
	public static DownloadClass getInstance()
	{
		
		if(instance != null)
			instance = null;
		
		if (instance == null)
			instance = new DownloadClass();
		return instance;
	}

	public void setListner(DownloadListener listner)
	{
		this.listner = listner;
	}

	/**
	 * Runs on the Looper of the thread that built this Handler. A successful run reaches the
	 * listener's Complete twice, once for DOWNLOAD_COMPLETE and once for INSTALL_COMPLETE, so the
	 * listener must check getResult to tell the two apart.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what == NULLPOINT)
			return;
		
		if(listner == null)
			return;
		
		ProcessingDATA data = (ProcessingDATA) msg.obj;
		
		switch (data.getResult())
		{
		
		case ProcessingDATA.DOWNLOAD_COMPLETE: {

			listner.Complete(data);
		}
			break;

		case ProcessingDATA.DOWNLOADING: {

			listner.Downloading(data);
		}
			break;

		case ProcessingDATA.ERROR: {

			listner.ERROR(data);
			// After reporting the error, CanCle stops the worker and deletes the partial file.
			this.CanCle();
		}
			break;
			
			
		case ProcessingDATA.INSTALL_COMPLETE:{
			
  			this.listner.Complete(data);
  			// The install has finished, so remove ends the worker state and clears downloadData
  			// without deleting anything on disk.
  			this.remove();
		}
		    break;
		    
		case ProcessingDATA.INSTALL:{
			
			Log.d("test","INSTALL");
		}
		    break;
		    
		case ProcessingDATA.INSTALL_STOP:{
			
			this.listner.ERROR(data);
			this.CanCle();
			
		}
		    break;
		    
		case ProcessingDATA.DOWNLOAD_STOP:{
			
			// A stop is reported as an error but not followed by CanCle, because the files were
			// already handled by whoever cleared ThreadStart.
			this.listner.ERROR(data);
			
		}
		    break;
		    
		case ProcessingDATA.INSTALL_ERROR:{
			
			this.listner.ERROR(data);
  			this.CanCle();
			
		}break;
		    
		}

	}

	/**
	 * Like CanCle, this stops the worker and resets downloadData, but it deletes no files.
	 * Download calls it first to clear any earlier run.
	 */
	private void remove()
	{
		this.ThreadStart = false;
		if (Download != null)
		{
			if (Download.isAlive())
			{
				try
				{
					Download.interrupt();
				}
				catch (NoSuchMethodError e)
				{
					e.printStackTrace();
				}
			}

			Download = null;
		}
		if (downloadData != null)
		{
			downloadData.setDownloadData(ProcessingDATA.DOWNLOAD_COMPLETE, 0, false);
			downloadData.reset();
		}
	}

	/**
	 * Deletes a directory depth first: each child directory is emptied by recursion before the
	 * parent is removed. A plain file, or a path that cannot be listed, is just deleted.
	 */
	public void DeleteDir(String path)
	{
		File file = new File(path);
		File[] childFileList = file.listFiles();
		
		if(file.listFiles()!=null)
		{
			try
			{			
				for (File childFile : childFileList)
				{
					if (childFile.isDirectory())
					{
						DeleteDir(childFile.getAbsolutePath()); // 하위 디렉토리가 나타날 때까지
						// 재귀
					}
					
					else
					{
						childFile.delete(); // 0순위 파일 제거
					}
						
				}
			
				file.delete();  // 1순위 최하위 폴더 제거
			}
				
			
			catch(NullPointerException e)
			{
				e.printStackTrace();

			}
		}
		
		else
			file.delete();
		
		Log.d("!", "삭제가 완료");
	}

	private void Start(boolean bool)
	{
		this.ThreadStart = bool;
	}

	/**
	 * Returns true only when there was download state to clean up. getSize is in megabytes, so a
	 * positive value means the server reported a content length.
	 */
	public boolean CanCle()
	{
		this.ThreadStart = false;
		Log.d("!", " Download = " + Download);
		if (Download != null)
		{
			if (Download.isAlive())
			{
				try
				{
					Download.interrupt();
				}
				catch (NoSuchMethodError e)
				{	
					e.printStackTrace();
				}
			}

			Download = null;
		}
		Log.d("!", " downloadData = " + downloadData);
		if (downloadData != null)
		{
			try
			{
				// Removes the downloaded archive. getFilePath is Path + filename, so this finds
				// the file only when dirPath ends with a separator.
				new File(downloadData.getFilePath()).delete();
				if (downloadData.getSize()>0)
				{
						this.DeleteDir(downloadData.getFilePath());
						downloadData.setDownloadData(ProcessingDATA.DOWNLOAD_COMPLETE, 0, false);
				}
				downloadData.reset();
			}
			catch (Exception e)
			{
			}

			return true;
		}
		return false;
	}

	public void Download(final String dirPath ,final String bundle_Name ,final String DownURL)
	{			
		Log.d("!","in     "+dirPath);
		// Clears ThreadStart and the old record. The new thread sets the flag back to true as its
		// first step.
		remove();		
		if (downloadData == null)
		{
			downloadData = new ProcessingDATA();
			downloadData.reset();
		}
					
	    Download = new Thread()
		{
			@Override
			public void run()
			{			
				DownloadClass.this.Start(true);
				int process_size = -1;
				
				try
				{
					URLConnection cn = new URL(DownURL).openConnection();
					cn.connect();
					
					// The bundle directory is emptied and recreated if it exists, otherwise it is
					// created along with any missing parents. The archive itself is saved in
					// dirPath.
					File bundleDir = new File(dirPath+bundle_Name);
	
				
					
					if(bundleDir.exists())
					{	
						DeleteDir(dirPath+bundle_Name);
						bundleDir.mkdir();
						
					}
					
					else
					{
						bundleDir.mkdirs();
					}
				
					InputStream input = cn.getInputStream();
								
					// Uses the last URL segment as the file name; for example,
					// ".../files/pack.zip" is saved as "pack.zip".
					String filename = DownURL.substring(DownURL.lastIndexOf("/") + 1);
										
					// getContentLength is -1 when the server sends no length, and getSize then
					// returns a negative number.
					downloadData.setSize(cn.getContentLength());
					downloadData.setPath(dirPath);
					downloadData.setFilename(filename);

					File outfile = new File(dirPath, filename);
										
					
					if (outfile.exists())
					{			
						outfile.delete();
					}
					
					outfile.createNewFile();
					FileOutputStream output = new FileOutputStream(outfile);
					byte[] buffer = new byte[1024];
					int readNum = 0;
					long startTime = SystemClock.elapsedRealtime();
					Log.d("test","Call  :: ");
					// Copies the body 1024 bytes at a time until end of stream or until
					// ThreadStart is cleared. Progress is the file's current length on disk.
					while (readNum != -1)
					{

						if (DownloadClass.this.ThreadStart == true)
						{					
							readNum = input.read(buffer);
							
							if(readNum<=0)
							{
								break;
							}
							
							output.write(buffer, 0, readNum);
													
							long tempTime = SystemClock.elapsedRealtime();
														
							process_size = (int) outfile.length();
							// Limits DOWNLOADING posts to about one per 50 ms of elapsed time, so
							// a fast stream does not flood the handler.
							if (tempTime - startTime > 50)
							{										
								startTime = SystemClock.elapsedRealtime();
								downloadData.setDownloadData(ProcessingDATA.DOWNLOADING, process_size, false);
								DownloadClass.this.sendMessage(Message.obtain(DownloadClass.this, 0, downloadData.copy()));
							}
							else
							{
								if (tempTime - startTime > 1000 * 10)
								{									
									downloadData.setDownloadData(ProcessingDATA.ERROR, process_size, false);
									DownloadClass.this.sendMessage(Message.obtain(DownloadClass.this, 0, downloadData.copy()));
								}
							}
						}
						
						else
							break;
					}
					
					input.close();
					output.close();
					
					// A cleared flag means the loop was stopped, so DOWNLOAD_STOP is posted and no
					// unzip runs.
					if(DownloadClass.this.ThreadStart == false)
					{
						process_size = (int) outfile.length();
						downloadData.setDownloadComplete(ProcessingDATA.DOWNLOAD_STOP,dirPath,filename,true);
 						DownloadClass.this.sendMessage(Message.obtain(DownloadClass.this, 0, downloadData.copy()));
 						
					}
					else
					{
						process_size = (int) outfile.length();
						// Counts the download as complete when the file is at least the reported
						// length, and as an error when it is shorter. With an unknown length of
						// -1, any file passes.
						if (outfile.length() >= cn.getContentLength())
						{							
							downloadData.setDownloadComplete(ProcessingDATA.DOWNLOAD_COMPLETE,dirPath,filename,true);
     						DownloadClass.this.sendMessage(Message.obtain(DownloadClass.this, 0, downloadData.copy()));
     						// Unpacks on this worker thread into dirPath, right after the
     						// completion message is posted.
     						UnZip(downloadData.getFilePath(),downloadData.getPath());
						}
						else
						{
							downloadData.setDownloadData(ProcessingDATA.ERROR, process_size, false);
							DownloadClass.this.sendMessage(Message.obtain(DownloadClass.this, 0, downloadData.copy()));
						}
					}
				
				}				
				catch (MalformedURLException e)
				{
					e.printStackTrace();					
					if(downloadData == null)
						downloadData = new ProcessingDATA();
					downloadData.setDownloadData(ProcessingDATA.ERROR, process_size, false);
					DownloadClass.this.sendMessage(Message.obtain(DownloadClass.this, 0, downloadData.copy()));
				}
				
				catch (IOException e)
				{
					e.printStackTrace();			
					if(downloadData == null)
						downloadData = new ProcessingDATA();
					downloadData.setDownloadData(ProcessingDATA.ERROR, process_size, false);
					DownloadClass.this.sendMessage(Message.obtain(DownloadClass.this, 0, downloadData.copy()));
				}
				
				catch(NullPointerException e)
				{
					e.printStackTrace();
					if(downloadData == null)
						downloadData = new ProcessingDATA();
					// Posts the NULLPOINT marker with no data object.
					DownloadClass.this.sendMessage(Message.obtain(DownloadClass.this,NULLPOINT));
				}				
			}
		};
		
		Download.start();
	}

	/**
	 * Unpacks each entry under dest. Entries whose target already exists are skipped, not
	 * overwritten. The archive is deleted afterwards whether the install finished or was stopped.
	 * The result is posted as INSTALL_COMPLETE or INSTALL_STOP depending on ThreadStart; read and
	 * file errors become INSTALL_ERROR.
	 */
	private void UnZip(String src, String dest)
	{
		int size;
		byte[] buffer = new byte[4096];
						
		try
		{
						
			ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(src)));
					
			ZipEntry zipEntry = null;

			downloadData.setDownloadData(ProcessingDATA.INSTALL,0,true);

			// Stops at the last entry, when ThreadStart is cleared, or when the install flag set
			// just above is cleared by reset.
			while ((zipEntry = zipInputStream.getNextEntry()) != null && this.ThreadStart == true && (downloadData == null || downloadData.is_install()))
			{				
				String zipEntryName = zipEntry.getName();				
				File file = new File(dest + File.separator + zipEntryName);

				// 대상 폴더 밖으로 나가는 항목은 건너뛴다.
				if (!file.getCanonicalPath().startsWith(new File(dest).getCanonicalPath() + File.separator))
					continue;

				// Creates the entry's parent folders from its "/"-separated name before writing,
				// since zip entries may come without separate directory entries.
				if(!file.exists())
				{
					if (zipEntryName.contains("/"))
					{
						File mkdirfile = new File(dest + File.separator + zipEntryName.substring(0,zipEntryName.lastIndexOf("/")));
						if (!mkdirfile.exists())
							mkdirfile.mkdirs(); // 폴더가 존재하지 않을경우 해당 경로에 만든다.
					}
					
					
					if (zipEntry.isDirectory())
					{
						if (!file.exists())
							file.mkdirs();
					}
					
					else
					{						
						BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(file), 4096);

						// Copies the entry in 4096-byte chunks until getNextEntry's stream hits
						// the end of that entry.
						while ((size = zipInputStream.read(buffer, 0, size = 4096)) != -1)
						{							
							bufferedoutputstream.write(buffer, 0, size);
						}

						bufferedoutputstream.flush();																
						bufferedoutputstream.close();

					}	
					
				}	

			}
			
			zipInputStream.close();				
			
			File zipFile = new File(src);
						
			if (zipFile.exists())
				zipFile.delete();

			// Reads the flag again, because a stop during unpacking leaves the loop early without
			// an error.
			if(this.ThreadStart == true)
			{
				downloadData.setDownloadData(ProcessingDATA.INSTALL_COMPLETE,0,false);
	 			this.sendMessage(Message.obtain(this, 0, downloadData.copy()));
			}
			else
			{
				downloadData.setDownloadData(ProcessingDATA.INSTALL_STOP,0,false);
	 			this.sendMessage(Message.obtain(this, 0, downloadData.copy()));
				
			}		
			
			
		}
		catch (FileNotFoundException fe)
		{
			fe.printStackTrace();
			downloadData.setDownloadData(ProcessingDATA.INSTALL_ERROR,0,false);
 			this.sendMessage(Message.obtain(this, 0, downloadData.copy()));
		}
		
		catch(IOException io)
		{		
			io.printStackTrace();
			downloadData.setDownloadData(ProcessingDATA.INSTALL_ERROR,0,false);
 			this.sendMessage(Message.obtain(this, 0, downloadData.copy()));
		}
		
		catch(NullPointerException ne)
		{
			ne.printStackTrace();
			this.sendMessage(Message.obtain(this,NULLPOINT));
		}
	}

}
