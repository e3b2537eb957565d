import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import taltemex.cont.kambu_movie_eng.start;

/**
 * The README's start command: the host's part and no more. Launches start, launches the Intent it sends,
 * lets the main looper run a few seconds and writes a screenshot of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		Activity launcher = Robolectric.buildActivity(start.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity app = Robolectric.buildActivity(target, next).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		View root = app.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
