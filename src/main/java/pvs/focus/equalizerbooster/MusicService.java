package pvs.focus.equalizerbooster;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import pvs.focus.equalizerbooster.jarxm.SharedEqualizer;

/**
 * Bound service that plays device audio through one MediaPlayer, tracks playback and audio focus
 * state, and attaches audio effects to the player's session.
 */
public class MusicService extends Service implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MusicFocusable {
	LayoutInflater inflater;
	View view;
	SongListActivity sl;
	Long[] id_arr;
	Long[] albmidlong;
	NotificationManager mNotificationManager;
	String[] songs_arr, artist_arr, durr;
	static final String TAG = "Music Equalizer";

	public int pendingSeek = 0;

	/**
	 * Static so other classes can reach the effects; released in onDestroy and rebuilt by
	 * playNextSong whenever a new player is created.
	 */
	public static BassBoost bassBoost;

	public static Virtualizer virtualizer;

	PresetReverb pReverb;
	
	/**
	 * Ducked playback plays at a tenth of the full-focus volume in configAndStartMediaPlayer.
	 */
	public final float DUCK_VOLUME = 0.1f; // we'll duck volume
	final int NOTIFICATION_ID = 1;

	/**
	 * Set when a new player is made and cleared once effects are attached, so effects are rebuilt
	 * only for a freshly created player.
	 */
	boolean isNewMediaPlayerCreated;

	private final IBinder mBinder = new LocalBinder();

	// indicates the state our service:
	State mState = State.Stopped;

	/**
	 * Makes sure the media player exists and has been reset. This will create
	 * the media player if needed, or reset the existing media player if one
	 * already exists.
	 */
	void createMediaPlayerIfNeeded() {
		// Listeners and wake mode are set only on creation; an existing player is reset instead so
		// setDataSource can be called on it again.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			isNewMediaPlayerCreated = true;
			Log.e("", "isNEwMeialplayreCreated  : " + isNewMediaPlayerCreated);
			// Holds a partial wake lock while playing so the CPU keeps running with the screen
			// off.
			mPlayer.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
		} else
			mPlayer.reset();
	}

	private boolean checkPermission() {
		return (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system will not recreate this service after killing it; it lives through binding.
		return START_NOT_STICKY;
	}

	/**
	 * Queries MediaStore off the main thread and publishes parallel arrays on it; the same index
	 * in each array describes the same track.
	 */
	public class LoadSongName extends AsyncTask<Object, Object, Object> {
		public Cursor cursor;
		ProgressDialog progDialoge;
		ArrayList<String> songs;
		public int count;
		ArrayList<String> durationarr;
		ArrayList<String> songartist;
		ArrayList<Long> albmid;
		ArrayList<Long> sngid;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			songs = new ArrayList<>();
			sngid = new ArrayList<>();
			albmid = new ArrayList<>();
			durationarr = new ArrayList<>();
			songartist = new ArrayList<>();
		}

		@Override
		protected Object doInBackground(Object... arg) {
			String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
			String[] projection = { MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.ALBUM_ID };

			// Sorted by title ascending, so array order, and with it sequential playback order, is
			// alphabetical by title.
			cursor = getApplicationContext().getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, sortOrder);
			count = cursor.getCount();
			if (cursor.moveToFirst()) {
				int Song_title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
				int Song_id = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
				int Song_artist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				int Song_duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
				int Song_album = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

				do {
					songs.add(cursor.getString(Song_title));
					sngid.add(cursor.getLong(Song_id));
					songartist.add(cursor.getString(Song_artist));
					// duration formatted as minutes:seconds, the seconds in two digits
					durationarr.add(String.format("%d:%02d", cursor.getLong(Song_duration) / (1000 * 60),
							(cursor.getLong(Song_duration) / 1000) % 60));
					albmid.add((cursor.getLong(Song_album)));
				} while (cursor.moveToNext());

			}
			cursor.close();

			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);

			// Until this runs the arrays stay null; playNextSong and onCompletion read them and so
			// rely on this having completed.
			songs_arr = songs.toArray(new String[songs.size()]);
			id_arr = sngid.toArray(new Long[sngid.size()]);
			artist_arr = songartist.toArray(new String[songartist.size()]);
			durr = durationarr.toArray(new String[durationarr.size()]);
			albmidlong = albmid.toArray(new Long[albmid.size()]);
			// Selects the first title only when the library is non-empty, so index 0 is never read
			// from an empty array.
			if (id_arr.length != 0)
				AudioFile.id = id_arr[0];


			Log.e("", "Music Service Load Song Name Executed: "
					+ songs_arr.length);

		}

	}
	
	public void processPlayPauseRequest() {
		
			switch (mState) {
			case Stopped:
				// we're stopped, so start!
				tryToGetAudioFocus();
				playNextSong();
				break;
			case Playing:
			case Preparing:
				

				// Pause media player and cancel the 'foreground service'
				// state.
				mState = State.Paused;
				// A player still preparing has nothing to pause; onPrepared then leaves it paused.
				if (mPlayer.isPlaying())
					mPlayer.pause();
				// false keeps the MediaPlayer, so resuming continues from the same position; only
				// foreground status is dropped.
				relaxResources(false); // while paused, we always retain the
										// MediaPlayer
				giveUpAudioFocus();
				break;
			case Paused:
				AudioFile.fadeStep = 1;
				tryToGetAudioFocus();

				// Resume playback
				mState = State.Playing;
				setUpAsForeground(null);
				configAndStartMediaPlayer();

				sendUpdateIntent(getApplicationContext());

				break;
			}
		
	}

	public void processPlayNowRequest() {
		
			tryToGetAudioFocus();
			playNextSong();
		

	}

	public void setPosition(int currentSliderPos) {
		if (mPlayer != null) {
			mPlayer.seekTo(currentSliderPos);
		}
	}

	/**
	 * Returns 0 unless the player is actually playing, so a paused track reports no duration.
	 */
	public int getDur() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				return mPlayer.getDuration();
			} else
				return 0;
		}
		return 0;
	}

	public int getPosition() {
		if (mPlayer != null) {
			return mPlayer.getCurrentPosition();
		}
		return 0;
	}

	public class LocalBinder extends Binder {
		/**
		 * In-process binding: clients get this service instance directly, not through IPC.
		 */
		MusicService getService() {
			// Return this instance so clients can call public methods
			return MusicService.this;
		}
	}

	public Uri getImageUri(Long albumid) {
		Uri art2 = Uri.parse("content://media/external/audio/albumart");
		return ContentUris.withAppendedId(art2, albumid);
	}

	int currentIndex = 0;

	public void sendUpdateIntent(Context ctx) {

		
		
			Intent intent = new Intent();
			// Receivers must register for this exact action string to hear state updates.
			intent.setAction("hi");
			ctx.sendBroadcast(intent);
		
	}

	// Indicates the playback state of the service:
	enum State {
		Stopped,
		Preparing,
		Playing,
		Paused
	}
	
	enum PauseReason {
		UserRequest, // paused by user request
		FocusLoss, // paused because of audio focus loss
	};

	// Indicates the audio focus state of the service:
	enum AudioFocus {
		NoFocusNoDuck, // we don't have audio focus, and can't duck
		NoFocusCanDuck, // we don't have focus, but can play at a low volume
		Focused
	// we have full audio focus
	}

	// our Audio Focus helper class, which listens to Audio Focus changes
	// and calls back into this MusicService when Audio Focus is gained
	// or lost
	AudioFocusHelper mAudioFocusHelper = null;

	// Service state information
	AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

	NotificationCompat mNotification = null;

	boolean mStartPlayingAfterRetrieve = false;

	// Whether playback was paused because of audio focus loss or user
	// request
	PauseReason mPauseReason = PauseReason.UserRequest;

	// URI of the thing we want to play
	Uri mWhatToPlayAfterRetrieve = null;

	@Override
	public void onCreate() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		inflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.activity_first, null);

		// Runs asynchronously; onCreate returns before the song arrays are filled.
		new LoadSongName().execute();

		// Audio focus exists from API 8 on; below that the service treats itself as always
		// focused.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(),
					this);
		} else {
			mAudioFocus = AudioFocus.Focused; // no focus feature, so we always
												// "have" audio focus
		}

	}

	/**
	 * Releases resources used by the service for playback. This includes the
	 * "foreground service" status and notification, the wake locks and possibly
	 * the MediaPlayer.
	 * 
	 * @param releaseMediaPlayer
	 *            Indicates whether the Media Player should also be released or
	 *            not
	 */
	void relaxResources(boolean releaseMediaPlayer) {
		// stop being a foreground service
		stopForeground(true);

		// stop and release the Media Player, if it's available
		if (releaseMediaPlayer && mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			// Nulling lets the null checks elsewhere see there is no player; the next playNextSong
			// then creates a new one and rebuilds the effects.
			mPlayer = null;

		}


	}

	/**
	 * Focus state changes only if abandonFocus succeeds; on failure it stays Focused.
	 */
	void giveUpAudioFocus() {
		if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
				&& mAudioFocusHelper.abandonFocus())
			mAudioFocus = AudioFocus.NoFocusNoDuck;
	}
	
	
	/**
	 * Reconfigures MediaPlayer according to audio focus settings and
	 * starts/restarts it. This method starts/restarts the MediaPlayer
	 * respecting the current audio focus state. So if we have focus, it will
	 * play normally; if we don't have focus, it will either leave the
	 * MediaPlayer paused or set it to a low volume, depending on what is
	 * allowed by the current focus settings. This method assumes mPlayer !=
	 * null, so if you are calling it, you have to do so from a context where
	 * you are sure this is the case.
	 */
	void configAndStartMediaPlayer() {
		if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
			// If we don't have audio focus and can't duck, we have to pause,
			// even if mState
			// is State.Playing. But we stay in the Playing state so that we
			// know we have to resume
			// playback once we get the focus back.
			if (mPlayer.isPlaying())
				mPlayer.pause();
			return;
		} else if (mAudioFocus == AudioFocus.NoFocusCanDuck)
			mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME); // we'll be relatively
														// quiet
		else
			mPlayer.setVolume(1.0f, 1.0f); // we can be loud

		// Skipping start when already playing lets a focus change just adjust volume.
		if (!mPlayer.isPlaying())
			mPlayer.start();
	}

	void say(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * If the request is denied the state stays unfocused, so configAndStartMediaPlayer keeps the
	 * player paused.
	 */
	void tryToGetAudioFocus() {
		if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
				&& mAudioFocusHelper.requestFocus())
			mAudioFocus = AudioFocus.Focused;
	}

	/**
	 * Starts playing the song selected in AudioFile.id, then (re)creates the
	 * equalizer and, for a newly created player, the audio effects.
	 */
	void playNextSong() {
		// Stopped is set first so an empty library or a failing setDataSource leaves the service
		// Stopped, not Preparing.
		mState = State.Stopped;
		relaxResources(false);
		pendingSeek = 0;

		// With no songs, or before they are loaded, nothing is prepared and no effects are created.
		if (id_arr != null && id_arr.length != 0) {
			try {
				createMediaPlayerIfNeeded();
				// The stream type must be set before prepareAsync to take effect.
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setDataSource(getApplicationContext(),
						new AudioFile(AudioFile.id).getUri());

				mState = State.Preparing;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					setUpAsForeground("HIHI (loading)");
				} else {
					startForeground(NOTIFICATION_ID, new Notification());
				}

				// onPrepared later sets Playing and starts playback; until then the state is
				// Preparing.
				mPlayer.prepareAsync();
			} catch (IOException e) {
				Log.e("MusicService", "IOException playing next song: "
						+ e.getMessage());
				e.printStackTrace();
			}

			sendUpdateIntent(getApplicationContext());

			// The equalizer that the new one replaces is released.
			SharedEqualizer.equalizer.release();
			if (mPlayer != null) {
				// A new Equalizer replaces SharedEqualizer.equalizer on every call; session 0 is used when
				// there is no player.
				SharedEqualizer.equalizer = new Equalizer(0, mPlayer.getAudioSessionId());
			} else {
				SharedEqualizer.equalizer = new Equalizer(0, 0);
			}
			// Values other than 0 or 1 leave the new equalizer's initial enabled state untouched.
			if (AudioFile.eqEnabled == 0) {
				SharedEqualizer.equalizer.setEnabled(false);
			} else if (AudioFile.eqEnabled == 1) {
				SharedEqualizer.equalizer.setEnabled(true);
			}

			try {
				// A reset player keeps the effects already attached; only a newly created one gets
				// fresh effects.
				if (isNewMediaPlayerCreated) {
					if (bassBoost != null) {
						bassBoost.release();
						bassBoost = null;
						Log.e("", "bass bost : null");
					}
					if (virtualizer != null) {
						virtualizer.release();
						virtualizer = null;
						Log.e("", "virtualizer : null");
					}
					if (pReverb != null) {
						pReverb.release();
						pReverb = null;
						Log.e("", "pReverb : null");
					}
					if (mPlayer != null) {
						// BassBoost and Virtualizer bind to the player's session, so they are not
						// attached; PresetReverb is an auxiliary effect on session 0.
						bassBoost = new BassBoost(0, mPlayer.getAudioSessionId());
						virtualizer = new Virtualizer(0, mPlayer.getAudioSessionId());
						pReverb = new PresetReverb(0, 0);
						mPlayer.attachAuxEffect(pReverb.getId());
						pReverb.setEnabled(false);
						bassBoost.setEnabled(true);
						virtualizer.setEnabled(true);
						Log.e("", "bass bost created &&  isNEwMeialplayreCreated  : "
								+ isNewMediaPlayerCreated);
						// Enabled at strength 0 (range 0 to 1000), so they start with no audible
						// change until adjusted.
						virtualizer.setStrength((short) 0);
						Log.e("", "virtulizer.setStrength(0);");
						bassBoost.setStrength((short) 0);
						Log.e("", "bassBoost.setStrength((short) 0);");
						// Cleared only after every effect is created; if one throws, the flag
						// stays set and the next playNextSong retries.
						isNewMediaPlayerCreated = false;
					}
				}
			} catch (Exception e) {
				// Effect creation failures are logged, and playback continues without those
				// effects.
				Log.e("", "Audio Effects Attached yo :" + e);
			}
		}
	}

	// Called when media player is done playing current song.
	@Override
	public void onCompletion(MediaPlayer player) {
		// The media player finished playing the current song, so we go ahead
		// and start the next.


		if (AudioFile.shuffle == 0 && AudioFile.repeat == 0) {
			// Sequential mode: with 3 songs, index 2 wraps to 0. Random mode does not move
			// currentIndex, and when both flags are 1 the current id replays.
			if (id_arr.length - 1 > currentIndex) {
				currentIndex++;
				AudioFile.id = id_arr[currentIndex];
				AudioFile.song_name = songs_arr[currentIndex];
				AudioFile.artist_name = artist_arr[currentIndex];

			} else {
				currentIndex = 0;
				AudioFile.id = id_arr[currentIndex];
				AudioFile.song_name = songs_arr[currentIndex];
				AudioFile.artist_name = artist_arr[currentIndex];

			}
		} else if (AudioFile.shuffle == 1 && AudioFile.repeat == 0) {

			// Can pick the same song again; id_arr is non-empty here because only a played song
			// can complete.
			int random = new Random().nextInt(id_arr.length);
			AudioFile.id = id_arr[random];
			AudioFile.song_name = songs_arr[random];
			AudioFile.artist_name = artist_arr[random];
		} else if (AudioFile.shuffle == 0 && AudioFile.repeat == 1) {

			AudioFile.id = id_arr[currentIndex];
			AudioFile.song_name = songs_arr[currentIndex];
			AudioFile.artist_name = artist_arr[currentIndex];
		}
		playNextSong();

	}

	// Called when media player is done preparing.
	@Override
	public void onPrepared(MediaPlayer player) {
		// The media player is done preparing. That means we can start playing if
		// we have audio focus, unless the user paused while it was preparing.
		if (mState == State.Paused)
			return;
		mState = State.Playing;
		updateNotification(AudioFile.song_name);
		configAndStartMediaPlayer();
	}

	/**
	 * Null until the first playNextSong and again after relaxResources(true).
	 */
	MediaPlayer mPlayer = null;

	/** Updates the notification. */
	void updateNotification(String text) {
		NotificationCompat.Builder b = new NotificationCompat.Builder(
				MusicService.this);


		Intent i = new Intent(this, FirstActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; SINGLE_TOP reuses the
		// activity if it is already on top.
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),
				0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		b.setContentTitle("Music Equalizer");
		b.setContentText(AudioFile.song_name);
		b.setSmallIcon(R.mipmap.ic_launcher);
		b.setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.mipmap.ic_launcher), 100, 100, true));

		b.setContentIntent(pi);

		mNotificationManager.notify(NOTIFICATION_ID, b.build());

	}

	/**
	 * NotificationChannel needs API 26 or later; foreground id 2 is separate from NOTIFICATION_ID.
	 */
	private void startMyOwnForeground() {
		String NOTIFICATION_CHANNEL_ID = "com.example.simpleapp";
		String channelName = "My Background Service";
		NotificationChannel chan = new NotificationChannel(
				NOTIFICATION_CHANNEL_ID, channelName,
				NotificationManager.IMPORTANCE_NONE);
		chan.setLightColor(Color.BLUE);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(chan);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				this, NOTIFICATION_CHANNEL_ID);
		Notification notification = notificationBuilder
				.setOngoing(true)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle("App is running in background")
				.setPriority(NotificationCompat.PRIORITY_MIN)
				.setCategory(Notification.CATEGORY_SERVICE).build();
		startForeground(2, notification);
	}

	void setUpAsForeground(String text) {
		NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
		notification.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher));

		Intent notificationIntent = new Intent(this, FirstActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setContentTitle("Music Equalizer");
		notification.setContentText(AudioFile.song_name);
		Bitmap icon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.mipmap.ic_launcher), 100, 100, true);
		notification.setSmallIcon(R.mipmap.ic_launcher);
		notification.setLargeIcon(icon);
		notification.setContentIntent(pendingIntent);
		startForeground(NOTIFICATION_ID, notification.build());
	}

	/**
	 * Handles errors from the MediaPlayer, and resets the media player in order
	 * to recover from the error.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mState = State.Stopped;
		relaxResources(true);
		giveUpAudioFocus();

		// Returning true stops MediaPlayer from also calling onCompletion, so no next track is
		// started after an error.
		return true; // true indicates we handled the error
	}

	@Override
	public void onGainedAudioFocus() {
		
		
		mAudioFocus = AudioFocus.Focused;

		// restart media player with new focus settings
		if (mState == State.Playing)
			configAndStartMediaPlayer();
	}

	@Override
	public void onLostAudioFocus(boolean canDuck) {
		
		
		mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck
				: AudioFocus.NoFocusNoDuck;

		// start/restart/pause media player with new focus settings
		if (mPlayer != null && mPlayer.isPlaying())
			configAndStartMediaPlayer();
	}


	@Override
	public void onDestroy() {
		// Service is being killed, so make sure we release our resources
		mState = State.Stopped;
		relaxResources(true);
		giveUpAudioFocus();

		// The effects are static, so they are released here explicitly.
		if (MusicService.bassBoost != null) {
			MusicService.bassBoost.release();
			MusicService.bassBoost = null;
		}
		if (MusicService.virtualizer != null) {
			MusicService.virtualizer.release();
			MusicService.virtualizer = null;
		}
		if (pReverb != null) {
			pReverb.release();
			pReverb = null;
		}
	}

}
