/*
 * Drives the equalizer screen and its bound MusicService under Robolectric with three 60-second
 * songs. Each test taps views and runs the main looper through stretches of fake time, so that
 * posted work, progress updates and song completions take place. What is playing is read from the
 * MediaPlayer's source and its playing state.
 */
package pvs.focus.equalizerbooster;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowVisualizer;

import java.time.Duration;
import java.util.Arrays;

import pvs.focus.equalizerbooster.SplashExit.StartingActivity;

import static android.media.AudioManager.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest {
	ActivityController<FirstActivity> c;
	FirstActivity a;
	MusicService s;

	@Before
	public void open() {
		// shuffle and repeat are statics on AudioFile, so every test starts again from in-order
		// play.
		AudioFile.shuffle = AudioFile.repeat = 0;
		c = Screens.equalizer("C", "z", "A", "x", "B", "y");
		a = c.get();
		s = a.mService;
	}

	void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void click(int id) {
		a.findViewById(id).performClick();
		// 300 ms of fake time lets the work the tap posts run before the test checks it.
		idle(300);
	}

	/** The title the player plays, or "-" while it does not. */
	String playing() {
		MediaPlayer p = s.mPlayer;
		long id = ContentUris.parseId(shadowOf(p).getSourceUri());
		// Finds the source's id in id_arr and takes the title at the same index of songs_arr; a
		// paused or stopped player gives "-" whatever its source is.
		return p.isPlaying() ? s.songs_arr[Arrays.asList(s.id_arr).indexOf(id)] : "-";
	}

	static long equalizers() {
		return ShadowAudioEffect.getAudioEffects().stream().filter(e -> e instanceof Equalizer).count();
	}

	@Test
	public void playsPausesSkipsSeeksDrawsNotifiesAndBackStops() {
		click(R.id.playpause);
		assertEquals("A", playing());
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("A", shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(1, shadowOf(s).getLastForegroundNotificationId());
		long equalizers = equalizers();
		click(R.id.playpause);
		assertEquals("-", playing());
		click(R.id.playpause);
		assertEquals("A", playing());
		click(R.id.prev);
		assertEquals("C", playing());
		click(R.id.next);
		assertEquals("A", playing());
		click(R.id.next);
		assertEquals("B", playing());
		assertEquals("each song's equalizer replaces the last", equalizers, equalizers());

		idle(2000);
		// The bar's max is the 60000 ms song length, and after 2 s it sits within 200 ms of the
		// player's position.
		assertEquals(60000, a.barProgress.getMax());
		assertEquals(s.getPosition(), a.barProgress.getProgress(), 200);
		View bar = a.barProgress;
		int x = bar.getWidth() / 2;
		// A tap at mid-width seeks to about half of 60000, so 30000 give or take 3 s.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		idle(100);
		assertEquals(30000, s.getPosition(), 3000);

		ShadowVisualizer v = shadowOf(a.mVisualizer);
		v.setSource(new ShadowVisualizer.VisualizerSource() {
			public int getWaveForm(byte[] b) {
				// Every waveform byte is -1; the drawing must reach the bottom row at mid-width
				// and leave the view's centre pixel blank.
				Arrays.fill(b, (byte) -1);
				return 0;
			}
		});
		v.triggerDataCapture();
		idle(100);
		View w = a.mVisualizerView;
		Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
		w.draw(new Canvas(b));
		assertNotEquals(0, b.getPixel(w.getWidth() / 2, w.getHeight() - 1));
		assertEquals(0, b.getPixel(w.getWidth() / 2, w.getHeight() / 2));

		a.onBackPressed();
		assertEquals("-", playing());
		assertEquals(StartingActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playBeforeTheServiceHasItsSongsWaits() {
		MusicService fresh = Robolectric.buildService(MusicService.class).get();
		// A service built but never created has no songs yet, so a play request leaves it Stopped.
		fresh.processPlayNowRequest();
		assertEquals(MusicService.State.Stopped, fresh.mState);
	}

	@Test
	public void progressUpdaterEndsWithTheScreen() {
		c.pause().stop().destroy();
		// play is cleared by hand; the screen is already destroyed, so a second of looper time
		// must not set it again.
		a.play = null;
		idle(1000);
		assertNull(a.play);
	}

	void complete() {
		idle(60000);
	}

	@Test
	public void completionPlaysNextRandomOrSame() {
		click(R.id.playpause);
		complete();
		assertEquals("B", playing());
		// With repeat on, completion plays B again.
		click(R.id.repeat);
		complete();
		assertEquals("B", playing());
		click(R.id.suffle);
		String order = "", next = "ABCA";
		int inOrder = 0;
		for (int i = 0; i < 12; i++) {
			String last = playing();
			complete();
			order += playing();
			// Counts only steps A to B, B to C or C to A; a repeat such as BB is not in next, so
			// it is not counted.
			if (next.indexOf(last + playing()) >= 0) inOrder++;
		}
		// Twelve shuffled steps must not all follow that order, and removing the first title from
		// order must leave something.
		assertTrue(order, inOrder < 12 && order.replace(order.substring(0, 1), "").length() > 0);
	}

	@Test
	public void focusLossPausesDuckLowersGainResumes() {
		click(R.id.playpause);
		AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		OnAudioFocusChangeListener l = shadowOf(am).getLastAudioFocusRequest().listener;
		// Ducking keeps A playing at under half volume on the left channel; a transient loss
		// pauses it, and regaining focus resumes at full volume.
		l.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals("A", playing());
		assertTrue(shadowOf(s.mPlayer).getLeftVolume() < 0.5f);
		l.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals("-", playing());
		l.onAudioFocusChange(AUDIOFOCUS_GAIN);
		assertEquals("A", playing());
		assertEquals(1f, shadowOf(s.mPlayer).getLeftVolume(), 0);
	}
}
