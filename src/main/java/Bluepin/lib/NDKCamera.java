/*
 * Manages the camera preview shown over the main frame: one FrameLayout holding one cameraView,
 * both reached through NDKActivity.getNDKCamera(). Two static Handlers do the view work. The
 * camera handler adds, removes, rebuilds or restores the layout in NDKActivity.MainFrame according
 * to msg.what. The picture handler shows a toast and asks the current preview for a picture.
 * set_cameraView builds the layout and preview lazily and must run before any handler message
 * touches them, since the handlers call getCameraLayout() and getPreView() without null checks.
 */
package Bluepin.lib;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import camera_view.cameraView;

import java.io.File;

public class NDKCamera {

    // CAMERA TASK

    private static Handler picture_handler = new Handler(){

        @Override
        public void handleMessage(Message msg){
            NDKActivity.ShowDialog("Capturing", NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);
            System.gc();

            NDKActivity.getNDKCamera().getPreView().getPicture();
        }
   };
   public Handler getPictureHandler(){
        return picture_handler;
   }

    public Handler getCameraHandler(){
        return Camera_Handler;
    }
    /**
     * Dispatches on msg.what. Code 0 attaches the layout unless the encoded photo exists, 1
     * detaches it, 2 swaps camera facing, and 3 attaches it or restarts the preview. Any other
     * code is ignored.
     */
    private static Handler Camera_Handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

			// When the GL view is not ready the message is dropped, not retried.
			if(NDKActivity.getNDKGlview() != null &&
					NDKActivity.getNDKGlview().getGLview() != null){

				/** Create camera Layout  */
				if(msg.what == 0){
					boolean isAdd = true ;

					// Adding a view that already has a parent throws IllegalStateException, so the
					// children are scanned for the layout first.
					for(int i=0 ; i<NDKActivity.MainFrame.getChildCount(); i++ ){
						if(NDKActivity.MainFrame.getChildAt(i) == NDKActivity.getNDKCamera().getCameraLayout()){
							isAdd = false;
							break;
						}
					}
					if(isAdd){
						NDKActivity.getNDKCamera().getCameraLayout().setVisibility(View.VISIBLE);
						// If the encoded photo already exists in the current page folder, the
						// layout is made visible but not attached.
						if(!new File(NativeMethod.getCurrentPagePath() + "/" + NDKVarDefine.Encode_Photo_Img_Name).exists()) {

							// Uses the viewer size rounded to whole pixels. Index 0 makes it the
							// first child of the FrameLayout, so it is drawn beneath the other
							// children.
							LayoutParams Param = new LayoutParams(
										Math.round(GetSizeResolution.getinstance()
												.GetViewerWidth()),Math.round(
														GetSizeResolution.getinstance().GetViewerHeight()));
							Param.gravity = Gravity.CENTER;
							NDKActivity.MainFrame.addView(NDKActivity.getNDKCamera().getCameraLayout(), 0,
                                    Param);
						}else{
							return;
						}
					}
				}
				else if(msg.what == 1){
					if(NDKActivity.getNDKCamera().getPreView()!=null && NDKActivity.getNDKCamera().getPreView().mCamera!=null)
						NDKActivity.getNDKCamera().getPreView().mCamera.stopPreview();

					if(NDKActivity.mSpenView != null){
						if(SpenView.mCanvas != null && NDKActivity.getNDKCamera().getPreView() != null){
							Camera mCamera = NDKActivity.getNDKCamera().getPreView().mCamera;
						}
					}
					NDKActivity.getNDKCamera().getCameraLayout().setVisibility(View.GONE);
					NDKActivity.MainFrame.removeView(NDKActivity.getNDKCamera().getCameraLayout());
				}
				else if(msg.what == 2)
				{

					// Toggles facing, so cfacing 0 gives a new preview with facing 1 and anything
					// else gives 0. The old preview is hidden and the layout emptied first, so the
					// layout never holds two previews.
					NDKActivity.IsNeedStartPreview = true ;
					NDKActivity.getNDKCamera().getPreView().setVisibility(View.GONE);
					NDKActivity.getNDKCamera().getCameraLayout().removeAllViews();

					int facing ;
					if(NDKActivity.getNDKCamera().getPreView().cfacing == 0 ){
						facing = 1 ;
					}else{
						facing = 0 ;
					}
					NDKActivity.getNDKCamera().setPreView(null);
					LayoutParams mPreView_layout ;
					mPreView_layout = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					mPreView_layout.gravity = Gravity.LEFT;

					NDKActivity.getNDKCamera().setPreView( new cameraView( NDKActivity.BSC_Activity, facing));
					NDKActivity.getNDKCamera().getPreView().setLayoutParams(mPreView_layout);

					NDKActivity.getNDKCamera().getCameraLayout().addView(NDKActivity.getNDKCamera().getPreView());
				}
				else if(msg.what == 3){
					// Same attach check as code 0. When the layout is already attached, only the
					// preview is restarted. Unlike code 0 there is no photo-file check.
					boolean isAdd = true ;
					for(int i=0 ; i<NDKActivity.MainFrame.getChildCount(); i++ ){
						if(NDKActivity.MainFrame.getChildAt(i) == NDKActivity.getNDKCamera().getCameraLayout()){
							isAdd = false;
							break;
						}
					}
					if(!isAdd){
						if(NDKActivity.getNDKCamera().getPreView()!=null && NDKActivity.getNDKCamera().getPreView().mCamera!=null)
							NDKActivity.getNDKCamera().getPreView().mCamera.startPreview();
						return;
					}

					NDKActivity.IsNeedStartPreview = true;
					NDKActivity.getNDKCamera().getCameraLayout().setVisibility(View.VISIBLE);

					LayoutParams Param = new LayoutParams(
								Math.round(
                                        GetSizeResolution.getinstance().GetViewerWidth()),
										Math.round(
                                                GetSizeResolution.getinstance().GetViewerHeight()));
					Param.gravity = Gravity.CENTER;
					NDKActivity.MainFrame.addView(NDKActivity.getNDKCamera().getCameraLayout(), 0, Param);

				}else{
					int what = msg.what ;
				}
			}
		}
	};

	private FrameLayout CameraLayout;
	private cameraView mPreview;

	/**
	 * The argument is ignored. Both fields stay null until set_cameraView or the setters run.
	 */
	public NDKCamera(NDKActivity mNdkActivity) {}

	public void setCameraLayout(FrameLayout f){
		CameraLayout = f ;
	}
	public FrameLayout getCameraLayout(){
		return CameraLayout;
	}

	public void setPreView(cameraView c){
		mPreview = c ;
	}
	public cameraView getPreView(){
		return mPreview ;
	}

	/**
	 * Creates only what is missing, so repeated calls are harmless. If the cameraView constructor
	 * throws, the exception is discarded, the preview stays null and the next call tries again.
	 */
	public void set_cameraView() {

        if( getCameraLayout() == null ){
        	setCameraLayout(new FrameLayout(NDKActivity.BSC_Activity));
        }
        if( getPreView() == null )
        {
        	try{
        		int facing = 1;

        		setPreView( new cameraView( NDKActivity.BSC_Activity, facing) );

	        	LayoutParams mPreView_layout = new LayoutParams(LayoutParams.MATCH_PARENT,
	        			LayoutParams.MATCH_PARENT);
	        	mPreView_layout.gravity = Gravity.LEFT;
	        	getPreView().setLayoutParams(mPreView_layout);

	        	getCameraLayout().addView(getPreView());

        	}catch(Exception e){

        	}
        }
	}
	/**
	 * Only reads the display rotation and returns a value; it changes nothing. ROTATION_0 and
	 * ROTATION_90 give 0, ROTATION_180 and ROTATION_270 give 180, and any other value gives 0.
	 */
	public static int setCameraOrientation(){
		int result;

		android.view.WindowManager wm = (android.view.WindowManager) NDKActivity.BSC_Activity.getSystemService(Context.WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		final int rotation = dp.getRotation();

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
			break ;
		default:
			result = 0;
			break;
		}

		return result;
	}

}
