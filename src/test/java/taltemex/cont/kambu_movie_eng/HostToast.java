package taltemex.cont.kambu_movie_eng;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's toasts (robolectric.properties names it): Robolectric's, except that a text toast of an app that targets
 * an SDK before 30 has its view, as on a device (the system's text toast layout), where Robolectric's has none.
 */
@Implements(Toast.class)
public class HostToast extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R)
			toast.setView(ReflectionHelpers.<View>callStaticMethod(ReflectionHelpers.loadClass(
					Toast.class.getClassLoader(), "android.widget.ToastPresenter"), "getTextToastView",
					ClassParameter.from(Context.class, context), ClassParameter.from(CharSequence.class, text)));
		return toast;
	}
}
