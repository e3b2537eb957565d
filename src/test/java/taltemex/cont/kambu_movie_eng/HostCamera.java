package taltemex.cont.kambu_movie_eng;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The host's camera (robolectric.properties names it): Robolectric's, except that a picture is taken as a device
 * takes it, a JPEG of what the lens sees (a plain blue scene) where Robolectric's hands over no bytes.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
	public static final int SCENE = Color.BLUE;

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		super.takePicture(shutter, raw, null);
		Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		scene.eraseColor(SCENE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
		if (jpeg != null)
			jpeg.onPictureTaken(out.toByteArray(), camera);
	}
}
