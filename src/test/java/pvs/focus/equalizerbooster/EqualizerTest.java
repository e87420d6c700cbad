/*
 * Checks the equalizer screen: its bars, presets, power button, volume dial and keys, quick boost,
 * the buttons that start other apps, and its answers to the permission request. Most tests open
 * the screen with a song through Screens and run posted work with idle before reading the shared
 * equalizer, the audio manager or the started intents.
 */
package pvs.focus.equalizerbooster;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import pvs.focus.equalizerbooster.jarxm.SharedEqualizer;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.media.AudioManager.STREAM_MUSIC;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
	FirstActivity a;
	AudioManager am;

	static void idle() {
		// Runs the main looper's pending work, such as spinner selection callbacks.
		shadowOf(getMainLooper()).idle();
	}

	void open() {
		// eqEnabled is a static shared with MusicService, so each test starts with the power off.
		AudioFile.eqEnabled = 0;
		a = Screens.equalizer("A song", "X").get();
		am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
	}

	static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void click(int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * The drawable resource the view's background came from, used to tell the power icons apart.
	 */
	static int icon(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void barSetsItsBandAndBaseBar() {
		open();
		assertEquals("31Hz", a.tv1.getText().toString());
		assertEquals("16Khz", a.tv10.getText().toString());
		// After a preset, touching a bar turns the spinner to the hand-set entry: the levels stay.
		a.spnr.setSelection(4);
		// The preset is applied by the spinner's callback, which runs only when the looper is
		// idled.
		idle();
		// y 0 is the top edge, so the bar goes to its top: basebar3 shows 3000 and band 2 reads
		// 1500.
		touch(a.bar3, MotionEvent.ACTION_DOWN, 5, 0);
		touch(a.bar3, MotionEvent.ACTION_UP, 5, 0);
		idle();
		assertEquals(3000, a.basebar3.getProgress());
		assertEquals(1500, SharedEqualizer.equalizer.getBandLevel((short) 2));
		// Band levels are a bar's progress less 1500, so bar6 and band 5 stay in step.
		assertEquals(a.bar6.getProgress() - 1500, SharedEqualizer.equalizer.getBandLevel((short) 5));
	}

	@Test
	public void presetReloadsBarsAndSavedPresetsNeedPro() {
		open();
		a.spnr.setSelection(4);
		idle();
		assertEquals(4, SharedEqualizer.equalizer.getCurrentPreset());
		// Preset 4 gives band 0 a level of 300, shown on the bar as 1800.
		assertEquals(1500 + 300, a.bar1.getProgress());
		assertEquals(1500 - 100, a.basebar6.getProgress());
		a.spnr.setSelection(2);
		idle();
		// Entry 2 opens no dialog.
		assertNull(a.dialog);
	}

	@Test
	public void powerTogglesEqualizerAndIcon() {
		open();
		assertEquals(R.drawable.power_off, icon(a.onOff));
		click(R.id.powerbtn);
		assertTrue(SharedEqualizer.equalizer.getEnabled());
		assertEquals(R.drawable.power_on, icon(a.onOff));
		a.mService.processPlayNowRequest();
		// Playing again makes a new equalizer, which eqEnabled set to 1 turns on.
		assertTrue("the next song's equalizer keeps the power state", SharedEqualizer.equalizer.getEnabled());
		click(R.id.powerbtn);
		assertFalse(SharedEqualizer.equalizer.getEnabled());
		assertEquals(R.drawable.power_off, icon(a.onOff));
	}

	@Test
	public void dialAndKeysSetVolumeInTenths() {
		open();
		// A quarter turn on the volume dial: cbr1 shows 38 and the music stream is at 3.
		touch(a.cbr0, MotionEvent.ACTION_DOWN, a.cbr0.getWidth(), a.cbr0.getHeight() / 2);
		assertEquals(38, a.cbr1.getProgress());
		assertEquals(3, am.getStreamVolume(STREAM_MUSIC));
		// Each key steps the stream by one and sets the dial to ten times the stream: 4 and 40.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(40, a.cbr0.getProgress());
		assertEquals(4, am.getStreamVolume(STREAM_MUSIC));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(3, am.getStreamVolume(STREAM_MUSIC));
	}

	@Test
	public void quickBoost() {
		open();
		// Plays the first entry of the service's id_arr, so the boost acts on a playing song.
		AudioFile.id = a.mService.id_arr[0];
		a.mService.processPlayNowRequest();
		// A low start makes the raise to 15 visible.
		am.setStreamVolume(STREAM_MUSIC, 2, 0);
		click(R.id.qboost);
		assertEquals(3, SharedEqualizer.equalizer.getCurrentPreset());
		assertTrue(SharedEqualizer.equalizer.getEnabled());
		// The dial shows the stream volume times ten, here 150.
		assertEquals(15, am.getStreamVolume(STREAM_MUSIC));
		assertEquals(150, a.cbr0.getProgress());
		assertEquals(1000, MusicService.bassBoost.getRoundedStrength());
		assertEquals(1000, MusicService.virtualizer.getRoundedStrength());
	}

	@Test
	public void playerAndRateButtonsSendIntents() {
		open();
		click(R.id.musicbtn1);
		assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(a).getNextStartedActivity().getAction());
		click(R.id.musicbtn2);
		assertEquals("market://details?id=" + a.getPackageName(),
				shadowOf(a).getNextStartedActivity().getDataString());
		// From here a start with no matching activity throws, and the screen answers with a toast.
		shadowOf(Screens.app()).checkActivities(true);
		click(R.id.musicbtn2);
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deniedPermissionClearsDataAndFinishes() {
		ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
		// With the permissions refused, the app's data is cleared and the screen finishes.
		Phone.answerPermissions(c.get(), false);
		assertTrue(shadowOf((ActivityManager) c.get().getSystemService(Context.ACTIVITY_SERVICE))
				.isApplicationUserDataCleared());
		assertTrue(c.get().isFinishing());
		c.destroy();
	}

	@Test
	public void grantWithMicrophoneDeniedStillSetsUpAndUnbinds() {
		Phone.startBoundService(Screens.app(), MusicService.class);
		ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
		ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
		// The first two permissions are granted both in the app and in the result, and the third
		// is answered as denied.
		shadowOf(Screens.app()).grantPermissions(r.requestedPermissions[0], r.requestedPermissions[1]);
		c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
				new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
		assertTrue(c.get().isPermit);
		c.destroy();
		// Destroying the screen unbinds its one connection to the running service.
		assertEquals(1, shadowOf(Screens.app()).getUnboundServiceConnections().size());
	}
}
