/*
 * Runs a camera preview on a SurfaceView and turns a capture into the page's photo background,
 * then composes that background into a saved picture. The surface callbacks manage the camera:
 * surfaceCreated opens it, surfaceChanged picks a preview size, and surfaceDestroyed releases it.
 * getPicture works only between surfaceCreated and surfaceDestroyed, while mCamera is non-null.
 * Its callback scales the capture to 1024x768, flips it for the display rotation and camera
 * facing, and stores it in the current page folder. photosave later reads that stored image, lays
 * the object image and paint layer over it, and writes a uniquely named PNG under DCIM.
 */
package camera_view;

import Bluepin.lib.AES;
import Bluepin.lib.BmaBitmap;
import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NDKVarDefine;
import Bluepin.lib.NativeMethod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class cameraView extends SurfaceView implements SurfaceHolder.Callback {

	public static final int CAMERA_TYPE = 14;


	public String SPLIT_KEY = "&&";
	public SurfaceHolder mHolder;
	public Camera mCamera;
	public Context mCtx;
	public Camera.ShutterCallback shutterCallback;
	public boolean is_drawmode;
	/**
	 * camerafacing is stored in cfacing and only used when surfaceCreated passes it to
	 * Camera.open, so it must be a valid camera id.
	 */
	public cameraView(Context context, int camerafacing) {
		super(context);
		mCtx = context;
		shutterCallback = new Camera.ShutterCallback() {
			public void onShutter() {
				// Unmute the system stream and play the shutter effect
				AudioManager audio = (AudioManager)mCtx.getSystemService(Context.AUDIO_SERVICE);
				audio.setStreamMute(AudioManager.STREAM_SYSTEM, false);
				audio.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
			}
		};
		is_drawmode = false;
		cfacing = camerafacing;
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Older Android versions need push buffers for a camera preview surface; newer ones set
		// this type automatically and ignore the call.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	/**
	 * Bglist is the path of the object image, objpos holds its centre as x and bottom-up y, and
	 * drawrect is either empty or x, y, width, height of a crop. When an object image decodes,
	 * objpos needs two entries and the background must have decoded too, because its height is
	 * read.
	 */
	public void photosave(String Bglist, String Title, ArrayList<Integer> objpos, ArrayList<Integer> drawrect)
	{
		Bitmap BgBitmap, ObjBitmap, renderBitmap;
		renderBitmap = null;

		BgBitmap = BmaBitmap.CreateBitmap_UseEncodeFile(NativeMethod.getCurrentPagePath()+"/"+NDKVarDefine.Encode_Photo_Img_Name);

		ObjBitmap = BmaBitmap.CreateBitmap_UseEncodeFile(Bglist);

		int renderx = 0;
		int rendery = 0;
		if(new File(NativeMethod.getCurrentPagePath()+"/"+NDKVarDefine.Save_Paint_Image_Name).exists())
			renderBitmap = BitmapFactory.decodeFile(NativeMethod.getCurrentPagePath()+"/"+NDKVarDefine.Save_Paint_Image_Name);

		int objx = 0, objy = 0;

		Bitmap MergeBitmap = null;
		if(ObjBitmap != null)
		{
			// object position is centred and given with a bottom-up y axis
			objx = objpos.get(0) - ObjBitmap.getWidth()/2;
			// For example, with a background 768 high, objpos (500, 200) and a 100x60 object, objx
			// = 500 - 50 = 450 and objy = 768 - 200 - 30 = 538.
			objy = BgBitmap.getHeight() - objpos.get(1) - ObjBitmap.getHeight()/2;
			MergeBitmap = BmaBitmap.MergeBitmap(BgBitmap, ObjBitmap, objx, objy);
		}
		else
			MergeBitmap = BgBitmap;

		if(renderBitmap != null)
			MergeBitmap = BmaBitmap.MergeBitmap(MergeBitmap, renderBitmap, renderx, rendery);

		if(drawrect.size() > 0)
			MergeBitmap = Bitmap.createBitmap(MergeBitmap,drawrect.get(0),drawrect.get(1),drawrect.get(2),drawrect.get(3));

		String SavePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/DCIM/"+ FileWriteRead.photosavefolderpath;
		File SaveFile = new File(SavePath);
		if(!SaveFile.exists())
			SaveFile.mkdirs();


		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		// The name changes once per second, so two saves in the same second share it and need the
		// numbered suffix below.
		String today = sdf.format(d);

		SavePath = SavePath +"/"+today +".png";
		boolean searching = true;
		int i = 0;
		String Count = "";
		// find a file name that is not taken yet
		while(searching) {
			SavePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/DCIM/"+FileWriteRead.photosavefolderpath;
			SavePath = SavePath+"/"+today+Count+".png";
			if (new File(SavePath).exists()) {
				Count = "_" + i;
				i++;
			}else{
				searching = false;
			}
		}
		BmaBitmap.SaveBitmapBit_OnFile(SavePath, MergeBitmap);

		if(MergeBitmap != null)
			MergeBitmap.recycle();
		if(BgBitmap != null)
			BgBitmap.recycle();
		if(ObjBitmap != null)
			ObjBitmap.recycle();
		// refreshSd is called only after the file is written, with the final unique path.
		BmaBitmap.refreshSd(SavePath);
		NDKActivity.ShowDialog("Photo_saved", NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);
	}


	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// On failure mCamera stays null, so startPreview, surfaceChanged, surfaceDestroyed and
			// getPicture all skip the camera.
			mCamera = Camera.open(cfacing);
		} catch (Exception e) {
			Toast.makeText(mCtx, "Can not connect camera", Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			int result = 0;
			int rotation = NDKActivity.BSC_Activity.getWindowManager().getDefaultDisplay().getRotation();
			// Rotations 0 and 90 map to no preview rotation, and 180 and 270 map to 180, so only
			// the two reversed orientations turn the preview upside down.
			switch (rotation) {
				case Surface.ROTATION_0:
					result = 0;
					break;
				case Surface.ROTATION_90:
					result = 0;
					break;
				case Surface.ROTATION_180:
					result = 180;
					break;
				case Surface.ROTATION_270:
					result = 180;
					break;
			}
			if(mCamera != null) {
				mCamera.setDisplayOrientation(result);
				mCamera.setPreviewDisplay(holder);
			}
		} catch (IOException exception) {
			// A surface that cannot be attached makes the camera useless, so it is released and
			// nulled for the other methods to skip.
			if (mCamera != null)
			{
				mCamera.release();
				mCamera = null;
			}
		}
	}
	public void startPreview()
	{
		if(mCamera != null)
			mCamera.startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if(mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPreviewSize(w, h);
			// setSize may replace the surface size just set with a supported size of the picture's
			// aspect ratio, or with the first supported size.
			mCamera.setParameters(setSize(parameters));

			// The flag is cleared before the preview starts, so later size changes on the same
			// surface do not restart the preview.
			if (NDKActivity.IsNeedStartPreview) {
				NDKActivity.IsNeedStartPreview = false;
				mCamera.startPreview();
			}
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		if (mCamera != null)
		{
			// The preview is stopped before release, and mCamera is nulled so getPicture shows its
			// "Not support Camera" path.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
	// Picks a preview size whose reduced aspect ratio matches the picture size
	private Camera.Parameters setSize(Camera.Parameters parameters)
	{
		FileWriteRead.Log("d", "<<picture>>", "W:" + parameters.getPictureSize().width +"H:" + parameters.getPictureSize().height);
		FileWriteRead.Log("d", "<<preview>>", "W:" + parameters.getPreviewSize().width +"H:" + parameters.getPreviewSize().height);
		int tempWidth;
		int tempHeight;
		int picRatioWidth, picRatioHeight;
		int soin;
		tempWidth = parameters.getPictureSize().width;
		tempHeight = parameters.getPictureSize().height;
		picRatioWidth = 0;
		picRatioHeight = 0;
		soin = 2;
		// Divides both sides by their common factors until no factor of at least 2 is left, so
		// picRatioWidth:picRatioHeight ends as the reduced ratio. For example, 4000x3000 reduces to 4:3. If the
		// sides share no factor, picRatioWidth and picRatioHeight stay 0.
		while(tempWidth >= soin && tempHeight >= soin)
		{
			if(tempWidth % soin == 0 && tempHeight % soin == 0)
			{
				picRatioWidth = tempWidth / soin;
				picRatioHeight = tempHeight / soin;

				tempWidth = picRatioWidth;
				tempHeight = picRatioHeight;
			}
			else
			{
				soin ++;
			}
		}
		List<Camera.Size> listSize = parameters.getSupportedPreviewSizes();

		// Each supported size is reduced the same way. For a 4:3 picture, 1920x1080 reduces to
		// 16:9 and is skipped, while 640x480 reduces to 4:3 and matches. The first match in list
		// order wins.
		for(Camera.Size size : listSize)
		{
			tempWidth = size.width;
			tempHeight = size.height;
			int previewRatioWidth = 0;
			int previewRatioHeight = 0;
			soin = 2;
			while(tempWidth >= soin && tempHeight >= soin)
			{
				if(tempWidth % soin == 0 && tempHeight % soin == 0)
				{
					previewRatioWidth = tempWidth / soin;
					previewRatioHeight = tempHeight / soin;

					tempWidth = previewRatioWidth;
					tempHeight = previewRatioHeight;
				}
				else
				{
					soin ++;
				}
			}

			// A size matches only if its reduced ratio equals the picture's. If nothing matches,
			// the w x h preview size set by surfaceChanged is kept when it is a supported size.
			// When both stay 0, any size with coprime sides matches.
			if(picRatioWidth == previewRatioWidth && picRatioHeight == previewRatioHeight)
			{
				parameters.setPreviewSize(size.width, size.height);
				break;
			}
		}
		// The camera refuses a preview size it does not support, so the first supported one is used.
		if(!listSize.contains(parameters.getPreviewSize()))
			parameters.setPreviewSize(listSize.get(0).width, listSize.get(0).height);

		return parameters;
	}
	public int cfacing; // 0:Camera.CameraInfo.CAMERA_FACING_BACK, 1:Camera.CameraInfo.CAMERA_FACING_FRONT
	/**
	 * takePicture is given the shutter callback, which plays the sound, no raw callback, and a
	 * JPEG callback that builds the background image.
	 */
	public void getPicture(){
		if(mCamera != null){
			mCamera.takePicture(shutterCallback, null,
					new Camera.PictureCallback() {
						public void onPictureTaken(byte[] data, Camera camera) {
							int result = 0;
							int rotation = NDKActivity.BSC_Activity.getWindowManager().getDefaultDisplay().getRotation();
							try {
								switch (rotation) {
									case Surface.ROTATION_0:
										result = 0;
										break;
									case Surface.ROTATION_90:
										result = 0;
										break;
									case Surface.ROTATION_180:
										result = 180;
										break;
									case Surface.ROTATION_270:
										result = 180;
										break;
								}

								Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);

								// Every capture is stretched to 1024x768 whatever its aspect
								// ratio, so the flip matrices below can use fixed sizes.
								int w = 1024, h = 768;
								Bitmap Resized = Bitmap.createScaledBitmap(picture, w, h, true);

								// For the back camera in a reversed orientation, scaling by (-1,
								// -1) turns the image by 180 degrees.
								if(result == 180 && cfacing == 0)
								{
									Matrix mat = new Matrix();
									mat.postScale(-1, -1);
									picture = Bitmap.createBitmap(Resized, 0, 0, w, h, mat, false);
									Resized.recycle();
								}
								else
									picture = Resized;

								// camera face horizontally symmetry
								if(cfacing == 1){
									Matrix mat;
									if(result == 0) {
										mat = new Matrix();
										mat.postScale(-1, 1);
										Bitmap temp = Bitmap.createBitmap(picture, 0, 0, w, h, mat, false);
										picture.recycle();
										picture = temp;
									}
									else{
										mat = new Matrix();
										mat.postScale(1,-1);
										Bitmap temp = Bitmap.createBitmap(picture, 0, 0, w, h, mat, false);
										picture.recycle();
										picture = temp;
									}

								}
								File fileCacheItem = new File(NativeMethod.getCurrentPagePath()+"/"+NDKVarDefine.Save_Photo_Img_Name);
								if (fileCacheItem.exists()) {
									fileCacheItem.delete();
								}
								// Write errors are caught with no handling, so the rename or
								// encryption below still runs on whatever file exists.
								try
								{
									fileCacheItem.createNewFile();
									OutputStream out = new FileOutputStream(fileCacheItem);
									picture.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.close();
								}
								catch (Exception e) {
								}
								// Either way the result is the Encode_Photo_Img_Name file that
								// photosave later reads as its background. With encryption on,
								// AES.encryptFile gets both file names cut before their first dot.
								if(!FileWriteRead.aesstatus) {
									File file = new File(NativeMethod.getCurrentPagePath()+"/"+NDKVarDefine.Encode_Photo_Img_Name);
									fileCacheItem.renameTo(file);
								}
								else
									AES.encryptFile(fileCacheItem, NDKVarDefine.Save_Photo_Img_Name.substring(0, NDKVarDefine.Save_Photo_Img_Name.indexOf(".")), NDKVarDefine.Encode_Photo_Img_Name.substring(0, NDKVarDefine.Encode_Photo_Img_Name.indexOf(".")), true);

								// The old paint layer is removed so that photosave does not merge
								// an earlier drawing onto the new photo.
								File RenderImg = new File(NativeMethod.getCurrentPagePath()+"/"+NDKVarDefine.Save_Paint_Image_Name);
								if (RenderImg.exists()) {
									RenderImg.delete();
								}
								// setphotobg runs on every path through the callback, including
								// both error handlers, and also when no camera is open.
								NativeMethod.setphotobg();

								picture.recycle();
								System.gc();
								Log.e("BMA", "## end onPictureTaken ##");
							}catch(OutOfMemoryError e) {
								NDKActivity.ShowDialog("Low_memory", NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);
								NativeMethod.setphotobg();
							}
							catch (Exception e) {
								NDKActivity.ShowDialog("Low_memory", NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);
								NativeMethod.setphotobg();
							}
						}
					});
		}else {
			Toast.makeText(mCtx, "Not support Camera", Toast.LENGTH_SHORT).show();
			Log.e("BMA","Camera device is null");
			NativeMethod.setphotobg();
		}
	}
}
