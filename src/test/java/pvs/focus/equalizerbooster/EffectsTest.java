/*
 * Drives the effects screen opened from the equalizer screen while a song plays. Each test starts
 * with open, which waits for the song to play and for the effects screen to hold its service, and
 * ends with close destroying that screen. The dials are touched at points given as shares of their
 * size, and the results are read from the shared effects, the player's shadow volumes and the
 * intents the screen starts.
 */
package pvs.focus.equalizerbooster;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import phone.MoreAppsServer;
import pvs.focus.equalizerbooster.SplashExit.moreapps.Apis;
import pvs.focus.equalizerbooster.jarxm.SharedEqualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
	FirstActivity eq;
	/**
	 * Kept so close can destroy the activity after each test.
	 */
	ActivityController<MusicEffects> fx;
	MusicEffects a;

	@After
	public void close() {
		// Tests that fail before open reaches the build leave it null.
		if (fx != null) {
			fx.destroy();
		}
	}

	/** A song plays on the equalizer screen, whose effects button opens the effects screen. */
	void open() {
		eq = Screens.equalizer("A song", "X").get();
		eq.mService.processPlayNowRequest();
		// The effects screen is opened only once the player really plays.
		Screens.idleUntil(() -> eq.mService.mPlayer.isPlaying());
		eq.findViewById(R.id.musicbtn0).performClick();
		// The effects screen is built from the intent the effects button started.
		fx = Robolectric.buildActivity(MusicEffects.class, shadowOf(eq).getNextStartedActivity()).setup();
		a = fx.get();
		Screens.idleUntil(() -> a.mService != null);
		// Drops the intents started so far, so each later check sees only what the test caused.
		shadowOf(a).clearNextStartedActivities();
	}

	/** A tap on the dial at (x, y), as shares of its size. */
	void touch(int dial, float x, float y) {
		View v = a.findViewById(dial);
		// The down event alone sets a dial; the up event only ends the gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * v.getWidth(), y * v.getHeight(), 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * v.getWidth(), y * v.getHeight(), 0));
	}

	void assertVolumes(float left, float right) {
		// Volumes are floats, compared within 0.001.
		assertEquals(left, shadowOf(a.mService.mPlayer).getLeftVolume(), 0.001);
		assertEquals(right, shadowOf(a.mService.mPlayer).getRightVolume(), 0.001);
	}

	int background(int id) {
		// Yields the drawable resource the view's background was made from.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void dialsAndHallSetTheEffectsThenBackToEqualizer() {
		open();
		// The right edge at mid height is a quarter turn, and the bass strength and bar then read
		// 250.
		touch(R.id.base_bass, 1, 0.5f);
		assertEquals(250, MusicService.bassBoost.getRoundedStrength());
		assertEquals(250, a.bass_bar.getProgress());
		// The bottom middle is half a turn, and the virtualizer reads 500.
		touch(R.id.base_virtu, 0.5f, 1);
		assertEquals(500, MusicService.virtualizer.getRoundedStrength());
		touch(R.id.balance1, 1, 0.5f);
		// A quarter turn on the balance dial leaves the left channel full and the right at half.
		assertVolumes(1, 0.5f);
		a.reverb_list.setSelection(3);
		// The reverb choice reaches the equalizer through posted work, so the test waits for band
		// 4.
		Screens.idleUntil(() -> SharedEqualizer.equalizer.getBandLevel((short) 4) == 500);
		assertEquals(400, SharedEqualizer.equalizer.getBandLevel((short) 0));
		a.findViewById(R.id.gotoequa).performClick();
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), back.getComponent().getClassName());
		// The flags hold only FLAG_ACTIVITY_CLEAR_TOP.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		a.onBackPressed();
		assertEquals(FirstActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void monoHoldsBothChannelsUntilOff() {
		open();
		a.findViewById(R.id.monobtn).performClick();
		assertEquals(R.drawable.mono, background(R.id.monobtn));
		// Mono on sets both channels full.
		assertVolumes(1, 1);
		touch(R.id.balance1, 0, 0.5f);
		// While mono is on, turning the balance to three quarters leaves both channels full.
		assertVolumes(1, 1);
		a.findViewById(R.id.monobtn).performClick();
		assertEquals(R.drawable.monoonclick, background(R.id.monobtn));
		// Mono off restores the balance dial's split: left half, right full.
		assertVolumes(0.5f, 1);
		// The top middle is angle 0, progress 0, and gives left full, right silent.
		touch(R.id.balance1, 0.5f, 0);
		assertVolumes(1, 0);
	}

	/** Once the service has disconnected, and with no app from the server, the dials and the logo do no harm. */
	@Test
	public void dialsAndLogoWithoutServiceOrLink() throws Exception {
		// A server with no apps, so Home never sets a link on the logo.
		MoreAppsServer server = MoreAppsServer.start(0, new String[0][]);
		Apis.Host = server.host();
		try {
			open();
			for (ServiceConnection c : shadowOf(Screens.app()).getBoundServiceConnections()) {
				if (c instanceof MusicEffects.MusicServiceConnection) {
					// Only the effects screen's own connection is told of the loss, leaving its
					// mService null.
					c.onServiceDisconnected(null);
				}
			}
			assertNull(a.mService);
			touch(R.id.balance1, 1, 0.5f);
			touch(R.id.base_virtu, 0.5f, 1);
			a.findViewById(R.id.ibAppLogo).performClick();
			// With no link, a tap on the logo starts nothing.
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			server.stop();
		}
	}

	@Test
	public void logoShowsEachAppsLinkAndOpensIt() throws Exception {
		MoreAppsServer server = MoreAppsServer.start(0, new String[][] {
				{"One", "https://one.example/app", "one.png"}, {"Two", "https://two.example/app", "two.png"}});
		Apis.Host = server.host();
		try {
			open();
			View logo = a.findViewById(R.id.ibAppLogo);
			// The first app shows once the fetched list arrives.
			Screens.idleUntil(() -> logo.getContentDescription() != null);
			assertEquals("https://one.example/app", logo.getContentDescription());
			// Home steps to the next app every 4000 ms.
			Screens.idleUntil(() -> "https://two.example/app".equals(logo.getContentDescription()));
			logo.performClick();
			assertEquals("https://two.example/app", shadowOf(a).getNextStartedActivity().getDataString());
			a.findViewById(R.id.themebtn).performClick();
			Intent store = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("https://play.google.com/store/apps/details?id=com.example.volumebooster", store.getDataString());
			// With no active network, a tap on the logo starts nothing.
			shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			logo.performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			server.stop();
		}
	}
}
