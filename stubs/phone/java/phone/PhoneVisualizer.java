/*
 * Stand-in for the phone's visualizer engine: Robolectric's Visualizer gives no capture size
 * range or capture rate, and lets an app without RECORD_AUDIO make one. The capture itself is
 * Robolectric's (triggerDataCapture).
 */
package phone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class PhoneVisualizer extends ShadowVisualizer {
	/** As on the phone, the engine refuses an app that may not record audio. */
	@Implementation
	protected int native_setup(Object self, int session, int[] id, Parcel attribution) {
		return RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED ? Visualizer.SUCCESS : Visualizer.ERROR;
	}

	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] {128, 1024};
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}
}
