/*
 * Static bitmap helpers: loading an image from a file through the AES stream wrapper, drawing one
 * bitmap over another, writing a bitmap as a PNG file, and asking the media scanner to index a
 * path.
 */
package Bluepin.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BmaBitmap
{
	/**
	 * Returns null when the file is missing, the stream cannot be opened, the AES wrapper returns
	 * null, or decoding fails. Both streams are closed after decoding.
	 */
	public static Bitmap CreateBitmap_UseEncodeFile(String Path)
	{
		File f = new File(Path);
		if(!f.exists()) return null;
		
		InputStream fileStream = null;
		InputStream cryptStream = null;
		Bitmap bitmap = null;
		
		try
		{
			fileStream = new BufferedInputStream(
			new FileInputStream(f));  
		}
		catch (Exception e)
		{}
			
		if(fileStream != null)
			cryptStream = AES.inputsreamcrypt(fileStream);
			
		if(cryptStream != null)
			bitmap = BitmapFactory.decodeStream(cryptStream);
		
		try 
		{
			if(fileStream != null)
				fileStream.close();

			if(cryptStream != null)
				cryptStream.close();
		} catch (Exception e)
		{}
		
		return bitmap;
	}

	/**
	 * The result has the base bitmap's size and config, and overlay pixels past its edges are
	 * clipped. For example, a 100x100 overlay at 50,50 on a 120x120 base shows only its top-left
	 * 70x70.
	 */
	public static Bitmap MergeBitmap(Bitmap baseBmp, Bitmap overlayBmp, int distanceLeft, int distanceTop)
	{

	    Bitmap resultBmp = Bitmap.createBitmap(baseBmp.getWidth(),baseBmp.getHeight(), baseBmp.getConfig());
	    Canvas canvas = new Canvas(resultBmp);
	    canvas.drawBitmap(baseBmp, 0, 0, null);
	    canvas.drawBitmap(overlayBmp, distanceLeft, distanceTop, null);

	    return resultBmp;
	}
	
	/**
	 * PNG is lossless, so the quality of 100 has no effect. Errors are not reported to the caller.
	 */
	public static void SaveBitmapBit_OnFile(String Path, Bitmap Bit)
	{
		File fileCacheItem = new File(Path);
	    OutputStream out = null;

	    try
	    {
	    	fileCacheItem.createNewFile();
	        out = new FileOutputStream(fileCacheItem);
	        Bit.compress(Bitmap.CompressFormat.PNG, 100, out);
	    }
	    catch (Exception e)
	    {

	    }
	    
	    if(out != null)
	    {
	    	try
	    	{
	    		out.close();
	    	}
	    	catch (Exception e)
	    	{
	   
			}
	    }
	}

	/**
	 * The scan request is sent through the registered BSC_Activity, so an activity must be
	 * registered.
	 */
	public static void refreshSd(String Path)
	{
		Uri u = Uri.parse("file://" + Path);
		Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		i.setData(u);
	    NDKActivity.BSC_Activity.sendBroadcast(i);
	}
}
