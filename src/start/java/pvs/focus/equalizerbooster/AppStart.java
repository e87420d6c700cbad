/*
 * Walks through the screens the app opens by itself. Starting from the launch intent, each
 * activity is built and brought to resumed by Robolectric, its posted work is run, a picture of
 * its window is saved, and ten seconds of looper time are let pass. The next activity that screen
 * started becomes the next one to build; the walk ends when a screen starts none.
 */
package pvs.focus.equalizerbooster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on Robolectric, the phone here: the launcher opens the app's launcher activity,
 * time passes, and each activity that a screen opens is started in turn. Each screen reached is
 * written as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screen = 1; intent != null; screen++) {
			// The class named in the intent's component is built with that same intent, so extras
			// reach the screen.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// Runs what the screen posted during setup before it is drawn.
			shadowOf(getMainLooper()).idle();
			save(activity, screen);
			// Lets timed work, such as delayed starts, run.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	static void save(Activity activity, int screen) throws Exception {
		// Native graphics mode makes drawing the decor view produce real pixels.
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		// Creates target/screens on first use.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " -> " + file);
	}
}
