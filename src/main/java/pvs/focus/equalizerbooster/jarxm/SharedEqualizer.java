package pvs.focus.equalizerbooster.jarxm;

import android.media.audiofx.Equalizer;

/**
 * Holds the equalizer that the screens and MusicService share.
 */
public class SharedEqualizer {
	public static Equalizer equalizer;
}
