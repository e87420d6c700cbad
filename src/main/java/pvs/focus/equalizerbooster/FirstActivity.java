/*
 * Runs a ten-band equalizer screen with music controls. Each vertical bar, with a mirrored base
 * bar beside it, sets one band of the shared SharedEqualizer.equalizer. Two circular bars mirror
 * each other and set the music stream volume. A spinner applies platform presets or opens
 * saved-preset dialogs backed by DBAdapter, and the transport buttons drive MusicService through
 * mService. Below Android M, onCreate sets isPermit and does the service and equalizer setup at
 * once; from M on, onRequestPermissionsResult does it after the grant. Afterwards onStart binds
 * the service, restarts the Updater polling loop and reloads the MediaStore song list into static
 * lists that are copied into the service's arrays.
 */
package pvs.focus.equalizerbooster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import pvs.focus.equalizerbooster.SplashExit.StartingActivity;
import pvs.focus.equalizerbooster.jarxm.SharedEqualizer;

/**
 * The views are looked up in init() and onCreate. The public static song lists outlive any single
 * instance, and each LoadSongName run clears and refills them.
 */
public class FirstActivity extends Activity {
	Spinner spnr;
	ImageView onOff, play, del, sufl, repet;
	TextView txtHeadPhone;

	TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10;
	VerticalSeekBar bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9, bar10;
	VerticalSeekBar basebar1, basebar2, basebar3, basebar4, basebar5, basebar6, basebar7, basebar8, basebar9, basebar10;
	CircularSeekBar cbr0, cbr1;

	ImageView btn0, btn1, btn2;
	ArrayList<String> name;
	/**
	 * onStart sets this to true when it starts a song reload and to false when the song count is
	 * unchanged.
	 */
	public static boolean isSongsChanged = true;
	ArrayList<Long> id;
	/**
	 * sngid, songs, durationarr, albmid and songartist are parallel lists: index i of each
	 * describes the same MediaStore row. LoadSongName.doInBackground fills them together, sorted
	 * by title.
	 */
	public static ArrayList<Long> sngid = new ArrayList<Long>();

	public static ArrayList<String> songs = new ArrayList<String>();

	public static ArrayList<String> durationarr = new ArrayList<String>();


	public static ArrayList<Long> albmid = new ArrayList<Long>();

	public static ArrayList<String> songartist = new ArrayList<String>();

	private boolean isVisible;
	/**
	 * This is a height in dp. It is multiplied by the display density to get pixels, so 50 at
	 * density 3.0 gives 150 px.
	 */
	private static final float VISUALIZER_HEIGHT_DIP = 50f;
	public VisualizerView mVisualizerView;

	public Visualizer mVisualizer;
	private AudioManager audioManager = null;
	/**
	 * Holds the MediaStore audio row count at the last load. onStart compares it with a fresh
	 * count to decide whether to reload.
	 */
	public static int numOfSongs;

	/**
	 * count is shared: onStart, LoadSongName and LoadName all overwrite it. counter starts at 9,
	 * so the first play, next or prev press raises it to 10 and builds the visualizer; every tenth
	 * press after that rebuilds it.
	 */
	int count = 0, counter = 9;
	RelativeLayout.LayoutParams param1;
	LinearLayout equil;
	TextView maxDb, minDb, centerDb;
	Dialog dialog, dialog2, dialrate, dialog3, dialpre;
	ListView lv;
	SongListActivity sl;
	short band;
	/**
	 * minEQLevel and maxEQLevel come from equa() and are in millibels. BandLevelListener adds
	 * minEQLevel back to a bar position when it writes a band level.
	 */
	short minEQLevel;
	short maxEQLevel;
	String[] arrPreset;
	DBAdapter db;
	boolean isPermit,isAllSongLoaded;
	String[] namestr;
	float[] line = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	SeekBar barProgress;
	InterstitialAd interstitialAd;
	com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
	
	/**
	 * layoutSize is picked from the screen density in onCreate and sizes both circular-bar frames.
	 */
	int layoutSize, num = 10, playbackMode = 0;

	@Override
	protected void onDestroy() {
		// The service binding and the equalizer work exist only after isPermit was set, so only
		// then are they unbound and released. Clearing the handler ends the Updater chain, which
		// would otherwise keep posting itself after destruction.
		super.onDestroy();
		if(isPermit)
		{
		unbindService(mConnection);
			SharedEqualizer.equalizer.release();
		}
		if (mVisualizer != null)
			mVisualizer.release();
		updateHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores the current music volume in AudioFile.rt, but only when AudioFile.rtt is nonzero.
		if(AudioFile.rtt!=0)
		AudioFile.rt = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/****************************************
	 * Change volume using volume rocker
	 ****************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The volume keys are consumed here (true is returned), so the platform's own volume step
		// does not run. Instead both circular bars move by 2 progress units. The bars hold ten
		// units per volume step, so five presses make one step: 80 (volume 8) becomes 90 (volume
		// 9).
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			int x = cbr0.getProgress();
			if (cbr0.getMax() < x) {
				return true;
			}
			cbr0.setProgress(x + 2);
			cbr1.setProgress(x + 2);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			int x = cbr0.getProgress();
			// Volume-down is refused when progress is 1 or less. At 2 it drops to 0.
			if (x - 1 <= 0) {
				return true;
			}
			cbr0.setProgress(x - 2);
			cbr1.setProgress(x - 2);
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * These are centre frequencies in milliHertz, the unit Equalizer.getBand takes: 31500 is 31.5
	 * Hz and 16000000 is 16 kHz. getBand returns the band whose range contains the frequency. On a
	 * device with fewer than ten bands, several entries map to the same band.
	 */
	int[] Fc = new int[] { 31500, 63000, 125000, 250000, 500000, 1000000,
			2000000, 4000000, 8000000, 16000000 };

	/**
	 * Each bar position is the band's level plus 1500. A level of -300 shows at 1200, and 0 shows
	 * at 1500. The front bars and the base bars get the same values.
	 */
	public void setBand() {
		bar1.setProgress(SharedEqualizer.equalizer
				.getBandLevel(SharedEqualizer.equalizer.getBand(Fc[0])) + 1500);
		bar2.setProgress(SharedEqualizer.equalizer
				.getBandLevel(SharedEqualizer.equalizer.getBand(Fc[1])) + 1500);
		bar3.setProgress(SharedEqualizer.equalizer
				.getBandLevel(SharedEqualizer.equalizer.getBand(Fc[2])) + 1500);
		bar4.setProgress(SharedEqualizer.equalizer
				.getBandLevel(SharedEqualizer.equalizer.getBand(Fc[3])) + 1500);
		bar5.setProgress(SharedEqualizer.equalizer
				.getBandLevel(SharedEqualizer.equalizer.getBand(Fc[4])) + 1500);
		bar6.setProgress(SharedEqualizer.equalizer
				.getBandLevel(SharedEqualizer.equalizer.getBand(Fc[5])) + 1500);
		bar7.setProgress(SharedEqualizer.equalizer
				.getBandLevel(SharedEqualizer.equalizer.getBand(Fc[6])) + 1500);
		bar8.setProgress(SharedEqualizer.equalizer
				.getBandLevel(SharedEqualizer.equalizer.getBand(Fc[7])) + 1500);
		bar9.setProgress(SharedEqualizer.equalizer
				.getBandLevel(SharedEqualizer.equalizer.getBand(Fc[8])) + 1500);
		bar10.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[9])) + 1500);

		basebar1.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[0])) + 1500);
		basebar2.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[1])) + 1500);
		basebar3.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[2])) + 1500);
		basebar4.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[3])) + 1500);
		basebar5.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[4])) + 1500);
		basebar6.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[5])) + 1500);
		basebar7.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[6])) + 1500);
		basebar8.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[7])) + 1500);
		basebar9.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[8])) + 1500);
		basebar10.setProgress(SharedEqualizer.equalizer.getBandLevel(SharedEqualizer.equalizer
				.getBand(Fc[9])) + 1500);

		// The thumbs are refreshed only after every progress value has been set.
		bar1.updateThumb();
		bar2.updateThumb();
		bar3.updateThumb();
		bar4.updateThumb();
		bar5.updateThumb();
		bar6.updateThumb();
		bar7.updateThumb();
		bar8.updateThumb();
		bar9.updateThumb();
		bar10.updateThumb();
		basebar1.updateThumb();
		basebar2.updateThumb();
		basebar3.updateThumb();
		basebar4.updateThumb();
		basebar5.updateThumb();
		basebar6.updateThumb();
		basebar7.updateThumb();
		basebar8.updateThumb();
		basebar9.updateThumb();
		basebar10.updateThumb();
	}

	public void setter() {
		// Copies the current track's id, title and artist from the service's parallel arrays into
		// AudioFile. currentIndex must be in range, which is why callers check that id_arr is not
		// empty first.
		AudioFile.id = mService.id_arr[mService.currentIndex];
		AudioFile.song_name = mService.songs_arr[mService.currentIndex];
		AudioFile.artist_name = mService.artist_arr[mService.currentIndex];
	}

	public void playpauselisten() {
		// If the service already has a player, this toggles play and pause. Otherwise it starts
		// playback from index 0. Every call with a service counts toward the tenth-press
		// visualizer rebuild.
		if (mService != null)
		{
			if (mService.mPlayer != null)
			{
				mService.processPlayPauseRequest();
			}
			else
			{
				mService.currentIndex = 0;
				mService.processPlayNowRequest();
				if (mService.id_arr.length != 0)
				{
					setter();
				}
			}
			counter = counter + 1;
			if (counter % 10 == 0) {
				setupVisualizerFxAndUI();
				mVisualizer.setEnabled(true);
			}
		}

	}

	public void prevlisten() {
		// Moves back one track and wraps from the first to the last. With 3 songs at index 0, the
		// new index is 2. Playback restarts at the new index.
		if (mService.currentIndex > 0)
		{
			mService.currentIndex = mService.currentIndex - 1;
			if (mService.id_arr.length != 0)
			{
				setter();
			}
		}
		else { // its in first so go to last
			mService.currentIndex = mService.songs_arr.length - 1;
			if (mService.id_arr.length != 0)
			{
				setter();
			}
		}
		if (mService != null)
		{
			mService.processPlayNowRequest();
			counter = counter + 1;
			if (counter % 10 == 0) {
				setupVisualizerFxAndUI();
				mVisualizer.setEnabled(true);
			}
		}
	}

	public void nextlisten() {
		// Moves forward one track and wraps from the last to the first. With 3 songs at index 2,
		// the new index is 0.
		if (mService.currentIndex < mService.id_arr.length - 1)
		{
			mService.currentIndex = mService.currentIndex + 1;
			if (mService.id_arr.length != 0)
			{
				setter();
			}
		}
		else { // its in last so got to first
			mService.currentIndex = 0;
			if (mService.id_arr.length != 0)
			{
				setter();
			}
		}
		if (mService != null)
		{
			mService.processPlayNowRequest();
			counter = counter + 1;
			if (counter % 10 == 0) {
				setupVisualizerFxAndUI();
				mVisualizer.setEnabled(true);
			}

		}
	}

	@Override
	public void onBackPressed() {
		
		// Stops playback if it is running, then starts StartingActivity.
		if(mService.mPlayer!=null && mService.mPlayer.isPlaying())
		{
			mService.mPlayer.stop();
		}
		
		Intent intent = new Intent(FirstActivity.this, StartingActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the current task, so this screen is removed
		// rather than returned to.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Everything here needs the storage permission. Each start binds the service and restarts
		// the polling loop 200 ms later.
		if (isPermit) {
			Intent playIntent = new Intent(FirstActivity.this,
					MusicService.class);
			bindService(playIntent, mConnection, Context.BIND_AUTO_CREATE);
			Updater u = new Updater();
			// Removing pending callbacks first keeps only one Updater chain alive. Without it,
			// every onStart would add another 100 ms loop.
			updateHandler.removeCallbacksAndMessages(null);
			updateHandler.postDelayed(u, 200);
			Cursor cur = getApplicationContext().getContentResolver().query(
			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,null);
			// The row count comes from an unprojected MediaStore query. For example, 120 stored
			// and 121 counted now starts a reload.
			count = cur.getCount();
			cur.close();
			Log.e("", "count " + count);
			// A screen that has not loaded the songs yet (a new one, with the count unchanged since
			// an earlier screen's load) loads them too.
			if (numOfSongs != count || !isAllSongLoaded) {
				// Passing true stops doInBackground from writing numOfSongs, because the next line
				// sets it from this count.
				new LoadSongName(true).execute();
				numOfSongs = count;
				isSongsChanged = true;
			} else {
				isSongsChanged = false;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When no player exists, equa() re-reads the band range and setupEqualizerFxAndUI resets
		// the bars. equa() must run first, because the bar maximums use its values.
		if (isPermit) {
			if (mService.mPlayer == null) {
				
				equa();
				setupEqualizerFxAndUI();
				setBand();
			}
		}

		// Only the "on" image is set here, and only when AudioFile.eqEnabled is 1.
		if (AudioFile.eqEnabled == 1) {

			onOff.setBackgroundResource(R.drawable.power_on);
		}

	}

	int FREE = 0, PRO = 1;

	/**
	 * version_flag starts as FREE. Spinner entry 2 opens the saved-preset dialogs only when it
	 * equals PRO.
	 */
	int version_flag = FREE;

	
	private boolean checkPermission() {
		// Reports whether write-storage access is granted.
		int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return result == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Steps run in order: ads load, an equalizer on session 0 is created, views are found, and
		// the music volume is forced to its maximum. The early equalizer means
		// SharedEqualizer.equalizer is set before any later release() call.
		new AudioFile(0);
		setContentView(R.layout.activity_first);

		LoadFBInterestial();
		mInterstitialAdMob = showAdmobFullAd();
		loadAdmobAd();

		// Audio session 0 attaches the equalizer to the global output mix.
		SharedEqualizer.equalizer = new Equalizer(0, 0);

		init();
		controltouch();
		txtHeadPhone = (TextView) findViewById(R.id.textheadphone);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int volume_level = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Sets the music stream to its maximum. Flag 0 means the system shows no volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_level,
				0);
		db = new DBAdapter(FirstActivity.this);
		// Before M, permissions are granted at install time. So the setup that
		// onRequestPermissionsResult does on newer systems happens right here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				isPermit=true;
			// mService points at this directly constructed object until onServiceConnected assigns
			// the bound instance. That lets onResume read mService.mPlayer.
			mService = new MusicService();
			// The session-0 equalizer is released before being replaced with one on the player's
			// session, or on the output mix if there is no player.
			SharedEqualizer.equalizer.release();
			if (mService.mPlayer != null) {
				SharedEqualizer.equalizer = new Equalizer(0, mService.mPlayer
						.getAudioSessionId());
			} else {
				SharedEqualizer.equalizer = new Equalizer(0, 0);
			}

		// The visualizer view is built only on this path or after the permission grant. The setup
		// methods then add it into equil.
		mVisualizerView = new VisualizerView(FirstActivity.this);
		mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (VISUALIZER_HEIGHT_DIP * getResources()
						.getDisplayMetrics().density)));
		}
		equil = (LinearLayout) findViewById(R.id.visual);
		equil.setVisibility(View.VISIBLE);
		barProgress = (SeekBar) findViewById(R.id.seekbarProgess);
		barProgress.setOnSeekBarChangeListener(seekListener);
		spnr = (Spinner) findViewById(R.id.spinner1);
		onOff = (ImageView) findViewById(R.id.powerbtn);
		/*************************************************************************************************************************************
		 * Dynamic Setting the spinner preset value using array
		 *************************************************************************************************************************************/
		cbr0.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);
		// Both circular bars use ten units per volume step. A maximum of 15 gives a range of
		// 0–150, and a current volume of 7 gives 70.
		cbr1.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);

		cbr0.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC) * 10);
		cbr1.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC) * 10);

		arrPreset = getResources().getStringArray(R.array.arrPreset);
		CustomAdapter adapter = new CustomAdapter(FirstActivity.this,R.layout.spinner_layout, arrPreset);
		spnr.setAdapter(adapter);
		// The initial selection is set before the listener is attached on the next lines.
		spnr.setSelection(0, false);
		DisplayMetrics metrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		spnr.setOnItemSelectedListener(new PresetSelectedListener());

		float val = metrics.density;
		int k = metrics.widthPixels;
		// s is the screen width in dp. For example, 1080 px at density 3.0 gives 360.
		float s = k / val;
		Log.e(val + "--" + k + s, String.valueOf(metrics.heightPixels / val));

		/****************** Manage Layout according To screen size Resolution ***********************/
		int a1 = getResources().getConfiguration().screenLayout;

		FrameLayout imgvisual = (FrameLayout) findViewById(R.id.fl1);
		FrameLayout imgprog = (FrameLayout) findViewById(R.id.fl0);
		// Density picks the frame size. 3.0 or more gives 560 px, 2.0 up to 3.0 gives 360 px, and
		// anything lower gives 240 px. Both frames are centred.
		if (val >= 3) {
			layoutSize = 560;
			param1 = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
			param1.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else if (val >= 2) {
			layoutSize = 360;
			param1 = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
			param1.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else {
			layoutSize = 240;
			param1 = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
			param1.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		imgvisual.setLayoutParams(param1);
		imgprog.setLayoutParams(param1);
		// cbr1's listener sets cbr0 and the stream volume, and cbr0's listener sets cbr1, so a
		// change on either bar reaches the other.
		cbr1.setOnSeekBarChangeListener(new VolumeSyncListener());
		cbr0.setOnSeekBarChangeListener(new CircularSyncToSecondListener());
		BandLevelListener blListener = new BandLevelListener();
		listnerinit(blListener);
		// From M on, everything gated by isPermit waits for onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermission();
	}// Oncreate end

	/****************************************
	 * For ui of bars
	 ****************************************/
	public void setThumbForTouch(SeekBar bar, MotionEvent event) {
		// ACTION_DOWN shows the "on" thumb and ACTION_UP the "off" one. Other actions keep the
		// current thumb. The offset is set again on every event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			bar.setThumb(getResources().getDrawable(R.drawable.thumbon));
			break;
		case MotionEvent.ACTION_UP:
			bar.setThumb(getResources().getDrawable(R.drawable.thumboff));
			break;
		}
		bar.setThumbOffset(15);
	}

	/****************************************
	 * For initialisation
	 ****************************************/
	public void init() {

		// Pairs each front bar with its base bar, then finds the circular bars and the three music
		// buttons. This must run before controltouch and listnerinit, which use these fields.
		bar1 = (VerticalSeekBar) findViewById(R.id.bar1);
		basebar1 = (VerticalSeekBar) findViewById(R.id.basebar1);
		bar2 = (VerticalSeekBar) findViewById(R.id.bar2);
		basebar2 = (VerticalSeekBar) findViewById(R.id.basebar2);
		bar3 = (VerticalSeekBar) findViewById(R.id.bar3);
		basebar3 = (VerticalSeekBar) findViewById(R.id.basebar3);
		bar4 = (VerticalSeekBar) findViewById(R.id.bar4);
		basebar4 = (VerticalSeekBar) findViewById(R.id.basebar4);
		bar5 = (VerticalSeekBar) findViewById(R.id.bar5);
		basebar5 = (VerticalSeekBar) findViewById(R.id.basebar5);
		bar6 = (VerticalSeekBar) findViewById(R.id.bar6);
		basebar6 = (VerticalSeekBar) findViewById(R.id.basebar6);
		bar7 = (VerticalSeekBar) findViewById(R.id.bar7);
		basebar7 = (VerticalSeekBar) findViewById(R.id.basebar7);
		bar8 = (VerticalSeekBar) findViewById(R.id.bar8);
		basebar8 = (VerticalSeekBar) findViewById(R.id.basebar8);
		bar9 = (VerticalSeekBar) findViewById(R.id.bar9);
		basebar9 = (VerticalSeekBar) findViewById(R.id.basebar9);
		bar10 = (VerticalSeekBar) findViewById(R.id.bar10);
		basebar10 = (VerticalSeekBar) findViewById(R.id.basebar10);
		cbr0 = (CircularSeekBar) findViewById(R.id.circularSeekBar0);
		cbr1 = (CircularSeekBar) findViewById(R.id.circularSeekBar1);
		btn0 = (ImageView) findViewById(R.id.musicbtn0);
		btn1 = (ImageView) findViewById(R.id.musicbtn1);
		btn2 = (ImageView) findViewById(R.id.musicbtn2);
	}

	/****************************************
	 * For Changing Preset On Seekbar Touch
	 ****************************************/
	@SuppressLint("ClickableViewAccessibility")
	public void controltouch() {
		// Every bar's touch handler does three things. It stops the parent from intercepting, so
		// the vertical drag stays on the bar. It sets the spinner back to entry 0. It swaps the
		// thumb. Returning false lets the seek bar still process the touch.
		bar1.setOnTouchListener(new Bar1TouchListener());
		bar2.setOnTouchListener(new Bar2TouchListener());

		bar3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Entry 0 applies no preset, so selecting it marks the current levels as hand-set.
				spnr.setSelection(0);
				setThumbForTouch(bar3, event);
				return false;
			}
		});

		bar4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				spnr.setSelection(0);
				setThumbForTouch(bar4, event);
				return false;
			}
		});

		bar5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				spnr.setSelection(0);
				setThumbForTouch(bar5, event);
				return false;
			}
		});

		bar6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				spnr.setSelection(0);
				setThumbForTouch(bar6, event);
				return false;
			}
		});

		bar7.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				spnr.setSelection(0);
				setThumbForTouch(bar7, event);
				return false;
			}
		});

		bar8.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				spnr.setSelection(0);
				setThumbForTouch(bar8, event);
				return false;
			}
		});

		bar9.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				spnr.setSelection(0);
				setThumbForTouch(bar9, event);
				return false;
			}
		});

		bar10.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				spnr.setSelection(0);
				setThumbForTouch(bar10, event);
				return false;
			}
		});
	}

	/****************************************
	 * For initiate listener
	 ****************************************/
	public void listnerinit(
			android.widget.SeekBar.OnSeekBarChangeListener blListener) {
		// One listener serves all ten bars and tells them apart by view id.
		bar1.setOnSeekBarChangeListener(blListener);
		bar2.setOnSeekBarChangeListener(blListener);
		bar3.setOnSeekBarChangeListener(blListener);
		bar4.setOnSeekBarChangeListener(blListener);
		bar5.setOnSeekBarChangeListener(blListener);
		bar6.setOnSeekBarChangeListener(blListener);
		bar7.setOnSeekBarChangeListener(blListener);
		bar8.setOnSeekBarChangeListener(blListener);
		bar9.setOnSeekBarChangeListener(blListener);
		bar10.setOnSeekBarChangeListener(blListener);
	}

	/****************************************
	 * On each button function
	 ****************************************/
	public void musicbtn(View v) {
		// Dispatches on the clicked view's id. The shuffle and repeat images are looked up again
		// on each call.
		sufl = (ImageView) findViewById(R.id.suffle);
		repet = (ImageView) findViewById(R.id.repeat);
		Intent i;

		switch (v.getId()) {

		case R.id.musicbtn0:
			Intent intt = new Intent(FirstActivity.this, MusicEffects.class);
			// The effects screen opens only after the song list has loaded. The interstitial, if
			// loaded, is shown after the screen is started.
			if (isAllSongLoaded) {
				startActivity(intt);
				ShowGoogleInterstitial();
				overridePendingTransition(R.anim.slide, R.anim.slide2);
			}
			break;

		case R.id.musicbtn1:
			// The SDK string is parsed as an integer. On API 15 or lower, a fixed package's launch
			// intent is started; later versions use the generic music-player action. Failures are
			// swallowed, so a missing player does nothing.
			if (Integer.valueOf(Build.VERSION.SDK) <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				try {
					Intent SamsungPlayerIntent = getPackageManager()
							.getLaunchIntentForPackage("com.sec.android.app.music");
					startActivity(SamsungPlayerIntent);
				} catch (Exception e) {
				}
			} else {
				try {
					Intent iPlay = new Intent(
							MediaStore.INTENT_ACTION_MUSIC_PLAYER);
					startActivity(iPlay);
				} catch (ActivityNotFoundException anfe) {

				}
			}
			break;
		case R.id.musicbtn2:
			launchMarket();
			break;

		case R.id.powerbtn:
			// Toggles the equalizer's enabled state and swaps the power image.
			if (SharedEqualizer.equalizer == null) {
				break;
			}
			// eqEnabled mirrors the enabled state. onResume reads it to restore the power icon.
			if (SharedEqualizer.equalizer.getEnabled()) {

				onOff.setBackgroundResource(R.drawable.power_off);
				AudioFile.eqEnabled = 0;
				SharedEqualizer.equalizer.setEnabled(false);

			} else if (!SharedEqualizer.equalizer.getEnabled()) {

				onOff.setBackgroundResource(R.drawable.power_on);
				SharedEqualizer.equalizer.setEnabled(true);
				AudioFile.eqEnabled = 1;
			}
			break;

		case R.id.next:
			try {
				// Any exception from the transport methods is swallowed, for example when the song
				// arrays are empty or mService is null.
				nextlisten();
			} catch (Exception e) {
			}
			break;

		case R.id.playpause:
			try {
				playpauselisten();
			} catch (Exception e) {
			}
			break;

		case R.id.prev:
			try {
				prevlisten();
			} catch (Exception e) {
			}
			break;

		case R.id.qboost:
			// Quick boost applies preset 3, sets the music stream and both circular bars to
			// maximum, and enables the equalizer. Virtualizer and bass boost are set to strength
			// 1000, the top of their 0–1000 range, when the service has created them.
			SharedEqualizer.equalizer.usePreset((short) 3);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					0);
			SharedEqualizer.equalizer.setEnabled(true);
			cbr0.setProgress(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);
			cbr1.setProgress(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);
			if (MusicService.virtualizer != null) {
				MusicService.virtualizer.setStrength((short) 1000);
				Log.e("", "virtualizer: "
						+ MusicService.virtualizer.getRoundedStrength());
				MusicService.virtualizer.setEnabled(true);
			}

			if (MusicService.bassBoost != null) {
				MusicService.bassBoost.setStrength((short) 1000);
				Log.e("", "bass : "
						+ MusicService.bassBoost.getRoundedStrength());
				MusicService.bassBoost.setEnabled(true);
			}
			break;

		case R.id.suffle:

			// Shuffle and repeat exclude each other: this button always resets the repeat image
			// and AudioFile.repeat.
			repet.setBackgroundResource(R.drawable.repeat_normal);
			AudioFile.repeat = 0;
			// Toggles between 0 and 1; the image follows the new value.
			if (AudioFile.shuffle == 0) {
				AudioFile.shuffle = 1;
				sufl.setBackgroundResource(R.drawable.shuffle_active);
			} else {
				AudioFile.shuffle = 0;
				sufl.setBackgroundResource(R.drawable.shuffle_normal);
			}
			break;

		case R.id.repeat:

			// Repeat always resets the shuffle image and AudioFile.shuffle.
			sufl.setBackgroundResource(R.drawable.shuffle_normal);
			AudioFile.shuffle = 0;
			// Toggles between 0 and 1 like shuffle, after shuffle has been cleared.
			if (AudioFile.repeat == 0) {
				AudioFile.repeat = 1;
				repet.setBackgroundResource(R.drawable.repeat_active);
			} else {
				AudioFile.repeat = 0;
				repet.setBackgroundResource(R.drawable.repeat_normal);
			}
			break;

		case R.id.imvolume:
			// Opens the song list only after loading finishes, refreshing its adapter first if one
			// exists. Until then a "wait" toast is shown.
			if(isAllSongLoaded)
			{
				i = new Intent(FirstActivity.this, SongListActivity.class);
				if(SongListActivity.sa!=null)
				SongListActivity.sa.notifyDataSetChanged();
				startActivity(i);
				ShowGoogleInterstitial();
				overridePendingTransition(R.anim.slide1, R.anim.slide0);
				}
				else
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.wait), Toast.LENGTH_LONG).show();
				}
		}
	}

	/****************************************
	 * Setting screen according to band setup
	 ****************************************/
	private void setupEqualizerFxAndUI() {
		// The labels use integer division, so 31500/1000 reads "31Hz" and 1000000/1000000 reads
		// "1Khz". Every bar's maximum is the level span. A range of -1500 to 1500 gives 3000.
		tv1 = (TextView) findViewById(R.id.tv1);
		tv1.setText(Fc[0] / 1000 + "Hz");
		bar1.setMax(maxEQLevel - minEQLevel);
		basebar1.setMax(maxEQLevel - minEQLevel);

		tv2 = (TextView) findViewById(R.id.tv2);
		tv2.setText(Fc[1] / 1000 + "Hz");
		bar2.setMax(maxEQLevel - minEQLevel);
		basebar2.setMax(maxEQLevel - minEQLevel);

		tv3 = (TextView) findViewById(R.id.tv3);
		tv3.setText(Fc[2] / 1000 + "Hz");
		bar3.setMax(maxEQLevel - minEQLevel);
		basebar3.setMax(maxEQLevel - minEQLevel);

		tv4 = (TextView) findViewById(R.id.tv4);
		tv4.setText(Fc[3] / 1000 + "Hz");
		bar4.setMax(maxEQLevel - minEQLevel);
		basebar4.setMax(maxEQLevel - minEQLevel);

		tv5 = (TextView) findViewById(R.id.tv5);
		tv5.setText(Fc[4] / 1000 + "Hz");
		bar5.setMax(maxEQLevel - minEQLevel);
		basebar5.setMax(maxEQLevel - minEQLevel);

		tv6 = (TextView) findViewById(R.id.tv6);
		tv6.setText(Fc[5] / 1000000 + "Khz");
		bar6.setMax(maxEQLevel - minEQLevel);
		basebar6.setMax(maxEQLevel - minEQLevel);

		tv7 = (TextView) findViewById(R.id.tv7);
		tv7.setText(Fc[6] / 1000000 + " Khz");
		bar7.setMax(maxEQLevel - minEQLevel);
		basebar7.setMax(maxEQLevel - minEQLevel);

		tv8 = (TextView) findViewById(R.id.tv8);
		tv8.setText(Fc[7] / 1000000 + "Khz");
		bar8.setMax(maxEQLevel - minEQLevel);
		basebar8.setMax(maxEQLevel - minEQLevel);

		tv9 = (TextView) findViewById(R.id.tv9);
		tv9.setText(Fc[8] / 1000000 + " Khz");
		bar9.setMax(maxEQLevel - minEQLevel);
		basebar9.setMax(maxEQLevel - minEQLevel);

		tv10 = (TextView) findViewById(R.id.tv10);
		tv10.setText(Fc[9] / 1000000 + "Khz");
		bar10.setMax(maxEQLevel - minEQLevel);
		basebar10.setMax(maxEQLevel - minEQLevel);
		// Preset 0 is applied before setBand, so the bars show that preset's levels. Any exception
		// shows a warning that cannot be cancelled; its OK button moves the task to the back.
		try {
			SharedEqualizer.equalizer.usePreset((short) 0);
			setBand();
		} catch (Exception e) {
			Log.e("", "cought out");
			new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setMessage(R.string.other_app_close_msg)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									moveTaskToBack(true);
								}
							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
		}
	}

	/****************************************
	 * Settings of band
	 ****************************************/
	public void equa() {
		// The level range is in millibels. These fields must be filled before
		// setupEqualizerFxAndUI sets the bar maximums.
		band = SharedEqualizer.equalizer.getNumberOfBands();
		minEQLevel = SharedEqualizer.equalizer.getBandLevelRange()[0];
		maxEQLevel = SharedEqualizer.equalizer.getBandLevelRange()[1];

	}

	/****************************************
	 * For visulization
	 ****************************************/
	public void setupVisualizerFxAndUI() {
		// On API 23 this does nothing; the permission path uses setupVisualizerFxAndUI23 instead.
		// Otherwise the old visualizer is released before a new one is built on the player's
		// session. Session 0 is used when there is no player or the session is refused.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.M)
		{
		equil.removeAllViews();
		equil.addView(mVisualizerView);
		if (mVisualizer != null)
			mVisualizer.release();
		if (mService.mPlayer != null) {
			try {
				mVisualizer = new Visualizer(mService.mPlayer.getAudioSessionId());	/** Create the Visualizer object and attach it to the media player. **/
			} catch (UnsupportedOperationException ex) {
				mVisualizer = new Visualizer(0);
			}
		} else {
			mVisualizer = new Visualizer(0);
		}
		// The visualizer is left disabled; callers enable it after setup.
		mVisualizer.setEnabled(false);
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);	/** Pass through Visualizer data to VisualizerView **/
		mVisualizer.setDataCaptureListener( new Visualizer.OnDataCaptureListener() {
			public void onWaveFormDataCapture(Visualizer visualizer, byte[]bytes, int samplingRate) {
				mVisualizerView.updateVisualizer(bytes);
			}
			public void onFftDataCapture(Visualizer visualizer,byte[] bytes, int samplingRate) {
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, false);
	}
	}
	
	/**
	 * This is the same setup as setupVisualizerFxAndUI, but with no API check and no session-0
	 * fallback on failure. Exceptions reach the caller, which catches them.
	 */
	public void setupVisualizerFxAndUI23() {
		equil.removeAllViews();
		equil.addView(mVisualizerView);
		if (mVisualizer != null)
			mVisualizer.release();
		if (mService.mPlayer != null) {
			mVisualizer = new Visualizer(mService.mPlayer.getAudioSessionId());	/** Create the Visualizer object and attach it to the media player. **/
		} else {
			mVisualizer = new Visualizer(0);
		}
		mVisualizer.setEnabled(false);
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);	/** Pass through Visualizer data to VisualizerView **/
		mVisualizer.setDataCaptureListener( new Visualizer.OnDataCaptureListener() {
			public void onWaveFormDataCapture(Visualizer visualizer, byte[]bytes, int samplingRate) {
				mVisualizerView.updateVisualizer(bytes);
			}
			public void onFftDataCapture(Visualizer visualizer,byte[] bytes, int samplingRate) {
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, false);
	}

	/**
	 * Progress is turned into a stream index by integer division by 10. For example, 87 sets
	 * volume 8.
	 */
	class VolumeSyncListener implements
			CircularSeekBar.OnCircularSeekBarChangeListener {

		@Override
		public void onProgressChanged(CircularSeekBar circularSeekBar,
				int progress, boolean fromUser) {
			cbr0.setProgress(progress);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					progress / 10, 0);
		}

		@Override
		public void onStartTrackingTouch(CircularSeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(CircularSeekBar seekBar) {

		}
	}

	/**
	 * Copies cbr0's progress onto cbr1, whose own listener then sets the volume.
	 */
	class CircularSyncToSecondListener implements
			CircularSeekBar.OnCircularSeekBarChangeListener {

		@Override
		public void onProgressChanged(CircularSeekBar circularSeekBar,
				int progress, boolean fromUser) {
			cbr1.setProgress(progress);
		}

		@Override
		public void onStartTrackingTouch(CircularSeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(CircularSeekBar seekBar) {

		}
	}

	/**
	 * Bar 1's touch handler swaps the thumb before resetting the spinner. The anonymous handlers
	 * do it the other way round.
	 */
	class Bar1TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			setThumbForTouch(bar1, event);
			spnr.setSelection(0);
			return false;
		}
	}

	class Bar2TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			spnr.setSelection(0);
			setThumbForTouch(bar2, event);
			return false;
		}
	}

	/**
	 * fromUser is not checked, so every progress change that reaches here also writes a band
	 * level.
	 */
	class BandLevelListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.bar1:
				try {
					// The base bar follows the front bar. The level is progress plus minEQLevel:
					// with a minimum of -1500, progress 1800 writes 300 mB. Exceptions are
					// ignored, so a failed write leaves the bar where it is.
					basebar1.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[0]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;
			case R.id.bar2:
				try {
					basebar2.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[1]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;
			case R.id.bar3:
				try {
					basebar3.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[2]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;
			case R.id.bar4:
				try {
					basebar4.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[3]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;
			case R.id.bar5:
				try {
					basebar5.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[4]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;
			case R.id.bar6:
				try {
					basebar6.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[5]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;
			case R.id.bar7:
				try {
					basebar7.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[6]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;
			case R.id.bar8:
				try {
					basebar8.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[7]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;
			case R.id.bar9:
				try {
					basebar9.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[8]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;
			case R.id.bar10:
				try {
					basebar10.setProgress(progress);

					SharedEqualizer.equalizer.setBandLevel(
							SharedEqualizer.equalizer.getBand(Fc[9]),
							(short) (progress + minEQLevel));

				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	/**
	 * Lists the names in namestr, which LoadName fills. Each call inflates a fresh row. A row's
	 * delete icon asks to confirm deleting that position, and even rows get a black background.
	 */
	public class presetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row a saved preset name.
			return namestr.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View vi1 = getLayoutInflater()
					.inflate(R.layout.presetrow, null);
			TextView tv = (TextView) vi1.findViewById(R.id.presetname);
			tv.setText("No Saved Preset Availbale");
			del = (ImageView) vi1.findViewById(R.id.delbtn);
			tv.setText(namestr[position]);
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog diaBox = AskOption(position, namestr[position]);
					diaBox.show();
				}
			});
			if (position % 2 == 0) {
				vi1.setBackgroundResource(R.drawable.black);
			}
			return vi1;
		}
	}

	private AlertDialog AskOption(final int position, String strname) {
		// On Delete, the database row with id.get(position) is removed. LoadName fills id and
		// namestr together, so positions line up.
		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
				.setTitle("Delete")
				.setMessage("Do you want to delete '" + strname + "'")
				.setIcon(R.mipmap.ic_launcher)
				.setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								db.open();
								db.deleteContact(id.get(position));
								db.close();
								// The old list dialog is dismissed before dialogList replaces
								// dialog2. The new one is shown, so the list reloads without the
								// deleted row.
								dialog2.dismiss();
								dialogList();
								dialog2.show();
								dialog.dismiss();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		return myQuittingDialogBox;
	}

	public void dialogFunction() {
		// Builds the save dialog but does not show it; the caller does. A save stores the typed
		// name with all ten front-bar positions.
		dialog = new Dialog(FirstActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.dialog);
		ImageView submit = (ImageView) dialog.findViewById(R.id.save);
		final EditText tv = (EditText) dialog.findViewById(R.id.editText1);
		ImageView cancel = (ImageView) dialog.findViewById(R.id.can);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// name comes from LoadName, which dialogList starts before this dialog is built.
				// An empty list means the name is inserted without a duplicate check.
				if (name.size() == 0) {
					db.open();
					db.insertContact(tv.getText().toString(),
							bar1.getProgress(), bar2.getProgress(),
							bar3.getProgress(), bar4.getProgress(),
							bar5.getProgress(), bar6.getProgress(),
							bar7.getProgress(), bar8.getProgress(),
							bar9.getProgress(), bar10.getProgress());
					db.close();
					Toast.makeText(
							getApplicationContext(),
							"'" + tv.getText().toString()
									+ "'2131624011",
							Toast.LENGTH_LONG).show();
					dialog.dismiss();
				} else {
					boolean flag = false;
					// The loop stops at the first match. The dialog then stays open and nothing is
					// inserted.
					for (int i = 0; i < name.size() && flag == false; i++)
						if (name.get(i).equals(tv.getText().toString())) {
							Toast.makeText(
									getApplicationContext(),
									"'"
											+ tv.getText().toString()
											+ "'2131623976",
									Toast.LENGTH_LONG).show();
							flag = true;
						}

					if (flag == false) {
						db.open();
						db.insertContact(tv.getText().toString(),
								bar1.getProgress(), bar2.getProgress(),
								bar3.getProgress(), bar4.getProgress(),
								bar5.getProgress(), bar6.getProgress(),
								bar7.getProgress(), bar8.getProgress(),
								bar9.getProgress(), bar10.getProgress());

						db.close();
						Toast.makeText(
								getApplicationContext(),
								"'" + tv.getText().toString()
										+ "'2131624011",
								Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				}
			}
		});

	}// end of function

	public void dialogList() {
		// Builds the list dialog without showing it; LoadName fills its adapter in the background.
		// Tapping a row reads that preset and applies columns 1 to 10 as bar positions. Column 0
		// is the id and column 11 is the name.
		dialog2 = new Dialog(FirstActivity.this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog2.setContentView(R.layout.dialoglist);
		lv = (ListView) dialog2.findViewById(R.id.listView1);
		new LoadName().execute();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long myid) {
				db.open();
				Cursor c = db.getContact(id.get(position));
				setNewBandValue(c.getInt(1), c.getInt(2), c.getInt(3),
						c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7),
						c.getInt(8), c.getInt(9), c.getInt(10));
				c.close();
				db.close();

			}
		});
	}

	public void setNewBandValue(int band1, int band2, int band3, int band4,
			int band5, int band6, int band7, int band8, int band9, int band10) {
		// Only the front bars are set. The base bars and equalizer levels follow through
		// BandLevelListener when the bars report the change.
		bar1.setProgress(band1);
		bar2.setProgress(band2);
		bar3.setProgress(band3);
		bar4.setProgress(band4);
		bar5.setProgress(band5);
		bar6.setProgress(band6);
		bar7.setProgress(band7);
		bar8.setProgress(band8);
		bar9.setProgress(band9);
		bar10.setProgress(band10);

		bar1.updateThumb();
		bar2.updateThumb();
		bar3.updateThumb();
		bar4.updateThumb();
		bar5.updateThumb();
		bar6.updateThumb();
		bar7.updateThumb();
		bar8.updateThumb();
		bar9.updateThumb();
		bar10.updateThumb();

	}

	/**
	 * This reschedules itself every 100 ms in every branch. Each start replaces the chain, and
	 * onDestroy ends it.
	 */
	private class Updater implements Runnable {
		@Override
		public void run() {
			// The headphone hint shows while a player exists and no wired headset is plugged in.
			// The progress bar tracks the player's position against its duration. The play button
			// shows pause while preparing or playing, and play while stopped or paused. Every
			// branch leaves AudioFile.fadeStep at 1.
			play = (ImageView) findViewById(R.id.playpause);
			if (!audioManager.isWiredHeadsetOn() && mService.mPlayer != null) {
				txtHeadPhone.setVisibility(View.VISIBLE);
			} else {
				txtHeadPhone.setVisibility(View.GONE);
			}

			if (mService.mPlayer != null) {
				int cur = mService.getPosition();

				barProgress.setMax(mService.getDur());
				barProgress.setProgress(cur);
				// A pendingSeek value of 0 is raised to 1 on each poll.
				if (mService.pendingSeek == 0) {
					mService.pendingSeek = 1;
				}
				switch (mService.mState) {
				case Preparing:
				case Playing:
					AudioFile.fadeStep = 0;
					play.setBackgroundResource(R.drawable.selpause);
					Log.e("@@", "2 " + String.valueOf(play));
					AudioFile.fadeStep = 1;
					updateHandler.postDelayed(this, 100);
					return;

				case Stopped:
				case Paused:
					AudioFile.fadeStep = 1;
					play.setBackgroundResource(R.drawable.selplay);
					Log.e("@@", "1 " + String.valueOf(play));
					break;
				default:
					AudioFile.fadeStep = 1;
					updateHandler.postDelayed(this, 100);
					return;
				}

			}
			AudioFile.fadeStep = 1;
			updateHandler.postDelayed(this, 100);
		}
	}

	/**
	 * This listener is attached to barProgress in onCreate.
	 */
	SeekBar.OnSeekBarChangeListener seekListener = new SeekPositionListener();

	class SeekPositionListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// Only user drags seek the player. The Updater's own setProgress calls report fromUser
			// as false, so they don't seek back.
			if (fromUser && (mService != null)) {
				mService.setPosition(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * Runs in the background. It rebuilds name (column 11) and id (column 0) in step, and
	 * overwrites count with the preset row count. onPostExecute runs on the UI thread: it turns
	 * name into namestr and sets the list adapter on lv.
	 */
	public class LoadName extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			db.open();
			Cursor cursor = db.getAllContacts();

			name = new ArrayList<String>();
			id = new ArrayList<Long>();
			String str_name;
			Long str_id;
			if (cursor.moveToFirst()) {
				do {
					str_name = cursor.getString(11);
					str_id = cursor.getLong(0);
					name.add(str_name);
					id.add(str_id);

				} while (cursor.moveToNext());

			}
			db.close();
			count = cursor.getCount();
			cursor.close();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			namestr = name.toArray(new String[name.size()]);
			lv.setAdapter(new presetAdapter());
		}

	}

	/**
	 * Collapsed and drop-down spinner rows share one layout. Each row's text is arrPreset at that
	 * position, shown in the neon colour.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {
		public CustomAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.spinner_layout, parent, false);
			TextView label = (TextView) row.findViewById(R.id.txt);
			label.setTextColor(getResources().getColor(R.color.neon));
			label.setText(arrPreset[position]);

			return row;
		}
	}

	/**
	 * Draws the latest waveform capture as connected line segments across the whole view.
	 * updateVisualizer stores the bytes and triggers a redraw.
	 */
	class VisualizerView extends View {
		private byte[] mBytes;
		private float[] mPoints;
		private Rect mRect = new Rect();

		private Paint mForePaint = new Paint();

		public VisualizerView(Context context) {
			super(context);
			init();
		}

		private void init() {
			mBytes = null;

			mForePaint.setStrokeWidth(1f);
			mForePaint.setAntiAlias(true);
			mForePaint.setColor(Color.rgb(255, 216, 142));
		}

		public void updateVisualizer(byte[] bytes) {
			mBytes = bytes;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			if (mBytes == null) {
				return;
			}

			if (mPoints == null || mPoints.length < mBytes.length * 4) {			/**  Visualizer data is stored as an array of bytes of one channel only
																 **  in the range -128 to 127, so convert to line at the center of the view. **/
				mPoints = new float[mBytes.length * 4];
			}
			mRect.set(0, 0, getWidth(), getHeight());
			// The loop stops one short of the end, so mBytes[i + 1] is always valid: n samples
			// give n - 1 segments of four floats each.
			for (int i = 0; i < mBytes.length - 1; i++) {
				mPoints[i * 4] = mRect.width() * i / (mBytes.length - 1);
				// The y values use integer maths. Adding 128 and casting back to byte flips the
				// sign bit. With a height of 150, byte -128 maps to 75 (the centre), byte 0 to 0
				// (the top), and byte -1 to 75 + 127*75/128 = 149.
				mPoints[i * 4 + 1] = mRect.height()/ 2+ ((byte) (mBytes[i] + 128))* (mRect.height() / 2)/ 128;
				mPoints[i * 4 + 2] = mRect.width() * (i + 1)/ (mBytes.length - 1);
				mPoints[i * 4 + 3] = mRect.height()/ 2 + ((byte) (mBytes[i + 1] + 128))* (mRect.height() / 2)/ 128;
			}
			canvas.drawLines(mPoints, mForePaint);
		}
	}

	private MusicServiceConnection mConnection = new MusicServiceConnection();
	/**
	 * On connect, mService is replaced with the bound instance; on disconnect it becomes null.
	 */
	class MusicServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			MusicService.LocalBinder b = (MusicService.LocalBinder) binder;
			mService = b.getService();
	 	}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	}

	MusicService mService = null;

	public class LoadSongName extends AsyncTask<Object, Object, Object> {
		/**
		 * updateCount controls whether doInBackground leaves numOfSongs to the caller.
		 */
		boolean updateCount;
		ProgressDialog progDialoge;
		Cursor cursor;
		
		public LoadSongName(boolean updateCount) {
			this.updateCount = updateCount;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// isAllSongLoaded is false from here until onPostExecute, which blocks the effects and
			// song-list buttons. The progress dialog cannot be cancelled.
			isAllSongLoaded = false;
			progDialoge = new ProgressDialog(FirstActivity.this);
			progDialoge.setMessage("\tLoading...");
			progDialoge.setCancelable(false);
			progDialoge.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			songs.clear();
			songartist.clear();
			sngid.clear();
			albmid.clear();
			durationarr.clear();
			String[] proj = { android.provider.MediaStore.Audio.Media.TITLE,
					android.provider.MediaStore.Audio.Media._ID,
					android.provider.MediaStore.Audio.Media.ARTIST,
					android.provider.MediaStore.Audio.Media.DURATION,
					android.provider.MediaStore.Audio.Media.ALBUM_ID };
			cursor = getApplicationContext().getContentResolver().query(
					android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					proj, null, null, "title ASC");
			count = cursor.getCount();
			// On the permission path (false), the stored song count is taken from this query.
			if (!updateCount)
				numOfSongs = count;
			String title = null;
			Long id = null;
			String artist;
			String lengthOfSong;
			Long albmID;
			if (cursor.moveToFirst()) {
				// Column indexes are looked up once, before the loop.
				int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
				int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
				int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
				int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
				do {
					title = cursor.getString(titleColumn);
					id = cursor.getLong(idColumn);
					artist = cursor.getString(artistColumn);
					// Duration is formatted as minutes, a colon, then two-digit seconds. 245000 ms
					// becomes "4:05", and 3725000 ms (62 min 5 s) becomes "62:05".
					lengthOfSong = String.format("%d:%02d", cursor.getLong(durationColumn) / 60000,
							(cursor.getLong(durationColumn) / 1000) % 60);
					albmID = cursor.getLong(albumColumn);
					songs.add(title);
					sngid.add(id);
					songartist.add(artist);
					durationarr.add(lengthOfSong);
					albmid.add(albmID);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The arrays go to whichever object mService refers to when the task finishes. After
			// binding, that is the bound service.
			mService.songs_arr = songs.toArray(new String[songs.size()]);
			mService.id_arr = sngid.toArray(new Long[sngid.size()]);
			mService.artist_arr = songartist.toArray(new String[songartist.size()]);
			mService.durr = durationarr.toArray(new String[durationarr.size()]);
			mService.albmidlong = albmid.toArray(new Long[albmid.size()]);
			isAllSongLoaded = true;
			progDialoge.dismiss();
			Log.e("", "Full screen Activity Load Song Name Executed: "+songs.size());
		}
	}

	class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// The spinner position is used directly as the equalizer preset index, except entry 0
			// (the hand-set levels, applying no preset) and entry 2, which opens the saved-preset
			// dialogs when version_flag is PRO.
			if (pos != 2) {
				// Positions other than 0 and 2 are passed straight to usePreset.
				if (pos != 0)
					SharedEqualizer.equalizer.usePreset((short) pos);
			} else {
				{
					if (version_flag == PRO) {
						dialogList();
						dialogFunction();
						dialog.show();
						// Closing the save dialog sets the spinner back to 0. A spinner reports
						// only changes, so without this, entry 2 could not be picked again.
						dialog.setOnDismissListener(new SpinnerResetOnDismissListener());
					}

				}
			}

			// Every non-zero position re-syncs the bars from the equalizer, including entry 2 when
			// no preset was applied.
			if (pos != 0) {
				setBand();
			}

		}

		class SpinnerResetOnDismissListener implements
				DialogInterface.OnDismissListener {
			@Override
			public void onDismiss(DialogInterface arg0) {
				spnr.setSelection(0);
			}

		}

		class SpinnerDismissListener implements
				DialogInterface.OnDismissListener {
			/**
			 * Like SpinnerResetOnDismissListener, this sets the spinner back to entry 0.
			 */
			@Override
			public void onDismiss(DialogInterface arg0) {
				spnr.setSelection(0);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	private void launchMarket() {
		// Opens the store page for this package through the market URI scheme. A toast appears if
		// no app handles it.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(FirstActivity.this, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * onRequestPermissionsResult matches this request code.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	private void requestPermission() {
		// The request goes out unless a rationale is due for all three permissions. In that case
		// nothing is requested here.
		boolean shouldProvideRationale = 
				ActivityCompat.shouldShowRequestPermissionRationale
				(FirstActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) && 
				ActivityCompat.shouldShowRequestPermissionRationale(FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
				ActivityCompat.shouldShowRequestPermissionRationale(FirstActivity.this, Manifest.permission.RECORD_AUDIO);
		if (!shouldProvideRationale) {
			ActivityCompat.requestPermissions(FirstActivity.this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS);
		}
	}

	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_ASK_PERMISSIONS:
			// Only the first result, write storage, decides. On grant this repeats the pre-M setup
			// from onCreate and the work onStart and onResume skipped, because they ran before
			// permission existed. On denial it clears all of the app's user data and finishes.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				mService=new MusicService();
				SharedEqualizer.equalizer.release();
				if (mService.mPlayer != null) {
					SharedEqualizer.equalizer = new Equalizer(0, mService.mPlayer
							.getAudioSessionId());
				} else {
					SharedEqualizer.equalizer = new Equalizer(0, 0);
				}
				mVisualizerView = new VisualizerView(FirstActivity.this);
				mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(int) (VISUALIZER_HEIGHT_DIP * getResources().getDisplayMetrics().density)));
				Intent playIntent = new Intent(FirstActivity.this,MusicService.class);
				bindService(playIntent, mConnection, Context.BIND_AUTO_CREATE);
				// Set once the service is bound, so onDestroy unbinds it even if a step below
				// throws, and onStart and onResume set the screen up again.
				isPermit=true;
				Updater u = new Updater();
				updateHandler.postDelayed(u, 200);
				if (mService.mPlayer == null) {
					equa();
					setupEqualizerFxAndUI();
					setBand();
				}
				if (AudioFile.eqEnabled == 1) {
					onOff.setBackgroundResource(R.drawable.power_on);
				}
				try{
				new LoadSongName(false).execute();
				setupVisualizerFxAndUI23();
				mVisualizer.setEnabled(true);
				}catch(Exception e){
					// Without the microphone permission the phone refuses the visualizer.
					Log.e("", "visualizer not set up", e);
				}
			}
			else {
				((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
				finish();
			}
			return;
		}
	}
	/**
	 * Created with the activity on the main thread, so the Updater runs there and can touch views.
	 */
	private Handler updateHandler = new Handler();

	/* For FB Integration */
	private void LoadFBInterestial() {
		// The interstitial is shown as soon as it loads, so it appears while this screen opens.
		interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

		});
		interstitialAd.loadAd();
	}

	/* For Admob Interestial Integration */
	private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
		// Builds and returns the interstitial without showing it. onAdClosed requests a fresh ad,
		// so one is ready for the next ShowGoogleInterstitial call.
		com.google.android.gms.ads.InterstitialAd interstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
		interstitialAdMob.setAdListener(new AdListener()
		{
			public void onAdLoaded() {
			}

			public void onAdOpened() {
			}

			public void onAdClosed() {
				loadAdmobAd();
			}
		});
		return interstitialAdMob;
	}

	private void loadAdmobAd() {
		// mInterstitialAdMob must already be assigned. onCreate calls showAdmobFullAd first for
		// that reason.
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAdMob.loadAd(adRequest);
	}

	/* show Admob Interestial FullPage Ad */
	private void ShowGoogleInterstitial() {
		// Shows the ad only when one has finished loading; otherwise it does nothing.
		if (mInterstitialAdMob != null) {
			if (mInterstitialAdMob.isLoaded()) {
				mInterstitialAdMob.show();
			}
		}
	}
}
