/*
 * Stand-in for what the phone supplies to the app under Robolectric: songs in the media library
 * with audio files the media player can play, a bound service handed to its clients, and the
 * user's answer to a permission request.
 */
package phone;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
	/** Puts a song in the media library, with an audio file of that length; gives its id. */
	public static long addSong(Application app, String title, String artist, int durationMs) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.DURATION, durationMs);
		values.put(MediaStore.Audio.Media.ALBUM_ID, 1);
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
		Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return Long.parseLong(uri.getLastPathSegment());
	}

	/** Creates the service, as the system would, and hands it to every client that binds to it. */
	public static <T extends Service> T startBoundService(Application app, Class<T> type) {
		T service = Robolectric.buildService(type).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
				service.onBind(null));
		return service;
	}

	/** Answers the activity's last permission request, granted or denied, as the phone does. */
	public static void answerPermissions(Activity activity, boolean granted) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		if (granted) {
			shadowOf((Application) activity.getApplicationContext())
					.grantPermissions(request.requestedPermissions);
		} else {
			java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
		}
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
	}
}
