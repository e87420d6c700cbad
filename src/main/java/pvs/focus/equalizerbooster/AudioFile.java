package pvs.focus.equalizerbooster;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A song of the phone's media library, and the player state that the screens and MusicService
 * share through the statics below.
 */
public class AudioFile {
	/** Media library id of the current song, the one MusicService plays. */
	public static long id;
	public static String song_name, artist_name;
	/** Written by the player screens; every path leaves it at 1. */
	public static int fadeStep = 1;
	/**
	 * 1 while the power icon shows on, and each equalizer that MusicService makes is enabled; 0
	 * while it is off. A new Equalizer starts disabled, so the icon starts off.
	 */
	public static int eqEnabled = 0;
	/** Shuffle and repeat: both 0 plays the songs in order. */
	public static int shuffle = 0, repeat = 0;
	/** rt keeps the music volume on pause while rtt is not 0. */
	public static int rt, rtt;

	private final long songId;

	public AudioFile(long id) {
		songId = id;
	}

	/** The media library uri of this song. */
	public Uri getUri() {
		return ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
	}
}
