package pvs.focus.equalizerbooster;

import android.app.Application;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import phone.Phone;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Opens the app's screens as the phone would, for the tests. */
class Screens {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (and the AsyncTasks it waits on) until the condition holds. */
	static void idleUntil(java.util.function.BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		do {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		} while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * The phone holds the given songs (title, artist pairs, 60 s each); the equalizer screen opens,
	 * is granted its permissions and binds MusicService; returns once the songs are loaded.
	 */
	static ActivityController<FirstActivity> equalizer(String... titlesAndArtists) {
		for (int i = 0; i < titlesAndArtists.length; i += 2) {
			Phone.addSong(app(), titlesAndArtists[i], titlesAndArtists[i + 1], 60000);
		}
		final MusicService service = Phone.startBoundService(app(), MusicService.class);
		final ActivityController<FirstActivity> screen = Robolectric.buildActivity(FirstActivity.class).setup();
		Phone.answerPermissions(screen.get(), true);
		idleUntil(new java.util.function.BooleanSupplier() {
			public boolean getAsBoolean() {
				return screen.get().isAllSongLoaded && screen.get().mService == service
						&& service.id_arr != null;
			}
		});
		return screen;
	}
}
