package pvs.focus.equalizerbooster.SplashExit;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.time.Duration;

import pvs.focus.equalizerbooster.FirstActivity;
import pvs.focus.equalizerbooster.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {
	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashShowsTitleThenStartScreenAfter6s() {
		long created = SystemClock.uptimeMillis();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TextView title = (TextView) splash.findViewById(R.id.txt);
		assertEquals("Equalizer Booster", title.getText().toString());
		assertEquals("abc.otf", ((ShadowTypeface) Shadow.extract(title.getTypeface()))
				.getFontDescription().getFamilyName());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 5999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(StartingActivity.class.getName(), next(splash));
	}

	@Test
	public void startOpensEqualizerAndBackOpensExit() {
		Activity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
		start.findViewById(R.id.txt_start).performClick();
		assertEquals(FirstActivity.class.getName(), next(start));
		start.onBackPressed();
		assertEquals(CloseActivity.class.getName(), next(start));
	}
}
