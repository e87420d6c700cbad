/*
 * Runs the audio effects screen. Paired circular bars control a virtualizer, a bass setting and
 * left-right balance, and a spinner picks equalizer presets; the settings go to effect objects
 * held statically by MusicService and SharedEqualizer. onCreate finds the views, sizes the dials
 * in pixels by screen density and attaches the listeners. onStart restores the bar positions from
 * the live effects, reapplies the saved bass level and binds MusicService, whose player is
 * reachable through mService only after the connection callback. Every bar change passes through
 * onProgressChanged, where a bar mirrors its partner and one bar of each pair applies the effect;
 * the balance case and the mono toggle both set per-channel player volume through monoflag.
 */
package pvs.focus.equalizerbooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pvs.focus.equalizerbooster.jarxm.SharedEqualizer;

/**
 * The class implements both listener interfaces itself, so one onClick serves the logo and one set
 * of seek bar callbacks serves all six circular bars, told apart by view id.
 */
public class MusicEffects extends Activity implements View.OnClickListener,CircularSeekBar.OnCircularSeekBarChangeListener{
	Spinner reverb_list;
	/**
	 * Bound in onStart; its callbacks set and clear mService.
	 */
	private ServiceConnection mConnection = new MusicServiceConnection();
	/**
	 * Null until the binding connects and null again after a disconnect; the seek bar callbacks
	 * check it before touching mPlayer.
	 */
	MusicService mService = null;
	ImageView appImage;
	ImageView giftbtn,themebtn;
	Animation blinkAnimation;
	Home fetchImage;
	String[] arr1;
/**
 * The frames come in pairs that receive one shared LayoutParams object in onCreate, so the two
 * frames of a pair sit on the same spot and overlap.
 */
FrameLayout effectfl0,effectfl1,effectbass0,effectbass1,effectbalance0,effectbalance1;
CircularSeekBar bass_bar,base_bass_bar,balance_bar,base_balance_bar,virtualizer_bar,base_virtualizer_bar;
String colorHex;
/**
 * When true, balance changes neither set player volume nor recolour the base balance bar;
 * clickmethod2 toggles it.
 */
Boolean monoflag = false;
/**
 * Static, so the last bass position outlives this activity instance; onStart reapplies it to the
 * equalizer.
 */
static short bassProgress;
RelativeLayout rlout,rlout2;
TextView txtvirtu,txtbass,txtbalance;

RelativeLayout.LayoutParams fl0params,virtualparams,bassnobeparams,basstextparams,balancenobeparams,balancetextparams;
	AudioManager audioManager = null;
	
	class MusicServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder ibinder) {
			// The cast expects MusicService's LocalBinder, which is what the bindService call in
			// onStart targets.
			MusicService.LocalBinder binder = (MusicService.LocalBinder) ibinder;
			mService = binder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

	}

	/**
	 * Used by the warning dialog in onStart. OK sends the whole task to the background rather than
	 * finishing this activity.
	 */
	class ExitDialogClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			moveTaskToBack(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// The effects are static on MusicService and may not exist yet, so each bar pair is
			// restored only when its effect is present.
			if (MusicService.bassBoost!=null) {
				bass_bar.setProgress(MusicService.bassBoost.getRoundedStrength());
				base_bass_bar.setProgress(MusicService.bassBoost.getRoundedStrength());
			}
			if(MusicService.virtualizer!=null){
				virtualizer_bar.setProgress(MusicService.virtualizer.getRoundedStrength());
				base_virtualizer_bar.setProgress(MusicService.virtualizer.getRoundedStrength());
			}

			// Reapplies the stored bass position as an offset from the lowest allowed band level:
			// with a range minimum of -1500 and bassProgress 600, the band is set to -900. A null
			// equalizer or a throwing call lands in the catch below.
			SharedEqualizer.equalizer.setBandLevel(SharedEqualizer.equalizer.getBand(8000000),
					(short) (bassProgress + SharedEqualizer.equalizer.getBandLevelRange()[0]));
		} catch (Exception e) {
			// Any failure during the restore ends here; because the dialog cannot be cancelled,
			// its single OK button is the only way out.
			new AlertDialog.Builder(MusicEffects.this)
					.setTitle(R.string.warning)
					.setMessage(R.string.other_app_close_msg).setCancelable(false)
					.setPositiveButton(android.R.string.ok, new ExitDialogClickListener())
					.setIcon(android.R.drawable.ic_dialog_alert).show();
		}
		// The bind sits after the try, so it runs even when restoring effects failed. mService
		// stays null until onServiceConnected. onDestroy unbinds.
		bindService(new Intent(this, MusicService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// Home.timer is a static shared with Home; it is cancelled when this screen is destroyed.
		if (Home.timer != null) {
			Home.timer.cancel();
		}
		// Matches the bindService call made in onStart.
		unbindService(mConnection);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_fragment);	
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Permits every operation on this thread, so StrictMode flags none of the work this
		// activity does on the main thread, including the image fetch below.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		appImage = (ImageView)findViewById(R.id.ibAppLogo);
		appImage.setOnClickListener(this);
		// Fades the logo between full and 70% opacity over 500 ms, reversing each time, so one
		// full pulse takes a second and repeats forever.
		blinkAnimation = new AlphaAnimation(1, 0.7f);
        blinkAnimation.setDuration(500); 
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE); 
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        appImage.startAnimation(blinkAnimation);
        // Resets Home's static image index before a fresh fetch. The fetch is attempted only while
        // a network is connected, and its exceptions are logged and otherwise ignored.
        Home.imageIndex=0;
      	fetchImage = new Home();
      	if(isNetworkAvailable()){
  		try {
  			fetchImage.getImageData(getApplicationContext(),appImage,blinkAnimation);
  		} catch (Exception e) {
  			Log.d("d", "Exception occured "+e.getMessage());
  		}}
  		giftbtn = (ImageView)findViewById(R.id.gifttt);
  		themebtn = (ImageView)findViewById(R.id.themebtn);
		themebtn.setOnClickListener(new ThemeButtonClickListener());
		giftbtn.setOnClickListener(new GiftButtonClickListener());
		audioManager= (AudioManager)getSystemService (Context.AUDIO_SERVICE);
		virtualizer_bar = (CircularSeekBar)findViewById(R.id.virtualizer);
		bass_bar=(CircularSeekBar)findViewById(R.id.bass_boost);
		balance_bar = (CircularSeekBar)findViewById(R.id.balance1);
		base_virtualizer_bar = (CircularSeekBar)findViewById(R.id.base_virtu);
		base_bass_bar=(CircularSeekBar)findViewById(R.id.base_bass);
		base_balance_bar = (CircularSeekBar)findViewById(R.id.balance0);
		rlout = (RelativeLayout)findViewById(R.id.rlbase);
		
		effectfl0 =(FrameLayout)findViewById(R.id.effectfl0);
		effectfl1 = (FrameLayout)findViewById(R.id.effectfl1);
		effectbass0 = (FrameLayout)findViewById(R.id.ffl0);
		effectbass1 = (FrameLayout)findViewById(R.id.ffl1);
		effectbalance0 = (FrameLayout)findViewById(R.id.balanceframe0);
		effectbalance1 = (FrameLayout)findViewById(R.id.balanceframe1);
		txtvirtu=(TextView)findViewById(R.id.textView2);
		txtbass = (TextView)findViewById(R.id.textViewbass);
		txtbalance = (TextView)findViewById(R.id.textBalance);

		// Picks pixel sizes, margins and text sizes for the dials from the display density, in
		// four bands: up to 1.0, up to 1.5, up to 2.0, and above. A density of 2.0 takes the third
		// branch, which gives 360-pixel effect frames with 120-pixel top and right margins.
		float DENSITY = getApplicationContext().getResources().getDisplayMetrics().density;
		if (DENSITY<=1.0f) {
			fl0params =  new RelativeLayout.LayoutParams(280,280);
			fl0params.setMargins(0, 80, 80, 0);
			fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			virtualparams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			virtualparams.setMargins(0, 270, 270, 0);
			virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			txtvirtu.setTextSize(20);
			
			bassnobeparams = new RelativeLayout.LayoutParams(180,180);
			bassnobeparams.setMargins(16, 0, 0, 0);
			bassnobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			
			basstextparams=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			basstextparams.setMargins(120, 110, 0, 0);
			basstextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			
			balancenobeparams = new RelativeLayout.LayoutParams(260,260);
			balancenobeparams.setMargins(0, 0, 20, 0);
			balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			balancenobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl1);
			
			balancetextparams=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			balancetextparams.setMargins(270, 190, 0, 0);
			balancetextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			txtbalance.setTextSize(16);
		}else if (DENSITY<=1.5) {
			fl0params =  new RelativeLayout.LayoutParams(280,280);
			fl0params.setMargins(0, 80, 80, 0);
			fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			virtualparams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			virtualparams.setMargins(0, 270, 270, 0);
			virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			txtvirtu.setTextSize(15);
			
			bassnobeparams = new RelativeLayout.LayoutParams(180,180);
			bassnobeparams.setMargins(16, 0, 0, 0);
			bassnobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			
			basstextparams=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			basstextparams.setMargins(120, 110, 0, 0);
			txtbass.setTextSize(15);
			basstextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			
			balancenobeparams = new RelativeLayout.LayoutParams(260,260);
			balancenobeparams.setMargins(0, 0, 20, 0);
			balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			balancenobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl1);
			
			balancetextparams=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			balancetextparams.setMargins(250, 200, 0, 0);
			balancetextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			txtbalance.setTextSize(15);
		}
		
		else if (DENSITY<=2.0) {
			fl0params =  new RelativeLayout.LayoutParams(360,360);
			fl0params.setMargins(0, 120, 120, 0);
			fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			virtualparams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			virtualparams.setMargins(0, 370, 360, 15);
			virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			txtvirtu.setTextSize(15);
			
			bassnobeparams = new RelativeLayout.LayoutParams(260,260);
			bassnobeparams.setMargins(30, 0, 0, 0);
			bassnobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			
			basstextparams=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			basstextparams.setMargins(200, 170, 0, 0);
			txtbass.setTextSize(15);
			basstextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			
			balancenobeparams = new RelativeLayout.LayoutParams(400,400);
			balancenobeparams.setMargins(0, 0, 20, 0);
			balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			balancenobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl1);
			
			balancetextparams=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			balancetextparams.setMargins(420, 310, 0, 0);
			balancetextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			txtbalance.setTextSize(15);
		}
		
		else{
			fl0params =  new RelativeLayout.LayoutParams(510,510);
			fl0params.setMargins(0, 160, 160, 0);
			fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			virtualparams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			virtualparams.setMargins(0, 530, 500, 15);
			virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			txtvirtu.setTextSize(18);
			
			bassnobeparams = new RelativeLayout.LayoutParams(400,400);
			bassnobeparams.setMargins(40, 0, 0, 0);
			bassnobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			
			basstextparams=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			basstextparams.setMargins(290, 310, 0, 0);
			txtbass.setTextSize(18);
			basstextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			
			balancenobeparams = new RelativeLayout.LayoutParams(560,560);
	    	balancenobeparams.setMargins(0, 0, 40, 0);
	    	balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    	balancenobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl1);
	    	
	    	balancetextparams=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			balancetextparams.setMargins(600, 450, 0, 0);
			balancetextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
			txtbalance.setTextSize(18);
		}
	   	
		// The frames of a pair share one params object, so any change to it moves both frames
		// together.
		effectfl0.setLayoutParams(fl0params);
		effectfl1.setLayoutParams(fl0params);
		txtvirtu.setLayoutParams(virtualparams);
		effectbass0.setLayoutParams(bassnobeparams);
		effectbass1.setLayoutParams(bassnobeparams);
		txtbass.setLayoutParams(basstextparams);
		effectbalance0.setLayoutParams(balancenobeparams);
		effectbalance1.setLayoutParams(balancenobeparams);
		txtbalance.setLayoutParams(balancetextparams);
		// Removing and re-adding appends these views to the end of rlout's child list, so they
		// draw above its other children in this order. The bass frames get new params but are not
		// re-added, so they keep their place in the drawing order.
		rlout.removeView(effectfl0);
		rlout.removeView(effectfl1);
		rlout.removeView(txtvirtu);
		rlout.removeView(txtbass);
		rlout.removeView(effectbalance0);
		rlout.removeView(effectbalance1);
		rlout.removeView(txtbalance);
		rlout.addView(effectfl0);
		rlout.addView(effectfl1);
		rlout.addView(txtvirtu);
		rlout.addView(txtbass);
		rlout.addView(effectbalance0);
		rlout.addView(effectbalance1);
		rlout.addView(txtbalance);
		// Virtualizer and bass bars run from 0 to 1000, and that value becomes the effect
		// strength. The balance math in onProgressChanged treats 500 as centre.
		virtualizer_bar.setOnSeekBarChangeListener(this);
		base_virtualizer_bar.setOnSeekBarChangeListener(this);
		bass_bar.setOnSeekBarChangeListener(this);
		base_bass_bar.setOnSeekBarChangeListener(this);	
		virtualizer_bar.setMax(1000);
		base_virtualizer_bar.setMax(1000);
		bass_bar.setMax(1000);
		base_bass_bar.setMax(1000);
		base_balance_bar.setOnSeekBarChangeListener(this);
    	balance_bar.setOnSeekBarChangeListener(this);
		// CustomAdapter reads its labels by position from this same arr1 field.
		arr1=getResources().getStringArray(R.array.arrHall);
		reverb_list=(Spinner) findViewById(R.id.spinner1);
		reverb_list.setAdapter(new CustomAdapter(getApplicationContext(), R.layout.spinner_layoutttttt,arr1));
		// The initial selection is set before the listener below is attached.
		reverb_list.setSelection(0,false);
		reverb_list.setOnItemSelectedListener(new SpinnerPresetSelectedListener());	
	}

	/**
	 * Routes every bar change by view id. Each bar copies its progress to its partner, and only
	 * the balance1, base_virtu and base_bass cases apply an effect. AudioFile.eqEnabled is set to
	 * 1 on every change, before the switch.
	 */
	@Override
	public void onProgressChanged(CircularSeekBar circularSeekBar,
								  int progress, boolean fromUser) {
        AudioFile.eqEnabled=1;
		switch(circularSeekBar.getId()){
         case R.id.balance1:
         	base_balance_bar.setProgress(progress);
         	// Balance needs a bound player; without one, only the partner bar is moved.
         	if(mService==null || mService.mPlayer==null)
         		return;
         	// Below centre the right channel is scaled down: progress 250 gives volumes 1.0 and
         	// 0.5. The colour's alpha falls with distance from 500: progress2 is 127.5, which
         	// rounds to 128, so alpha is 127 (7f) and the colour is #7fffd88e.
         	if(progress<=500)
			 {
				 if(!monoflag)
					 mService.mPlayer.setVolume(1f, progress/(float)500);
				 float progress2=((float)(500-progress)/500)*255;
				 // A single-digit hex alpha is padded so the colour keeps eight digits: progress 0
				 // gives alpha 0, written as #00ffd88e, which is fully transparent.
				 if(Integer.toHexString(255-Math.round(progress2)).length()<2)
			 		colorHex= "#0" + Integer.toHexString(
			 				(255-Math.round(progress2))) +"ffd88e";
				 else
			 		colorHex= "#" + Integer.toHexString(
			 				(255-Math.round(progress2))) +"ffd88e";
				 if(!monoflag)
					 base_balance_bar.setCircleColor(Color.parseColor(colorHex));
			 }
			 else
			 {
				 // Above centre the left channel is scaled down instead: progress 750 gives
				 // volumes 0.5 and 1.0, and progress 1000 mutes the left channel.
				 if(!monoflag)
					 mService.mPlayer.setVolume((1f-(float)(progress-500)/500), 1f);
				 float progress2=((float)(progress-500)/500)*255;
				 if(Integer.toHexString(255-Math.round(progress2)).length()<2)
			 		colorHex= "#0" + Integer.toHexString(
			 				(255-Math.round(progress2))) +"ffd88e";
				 else
			 		colorHex= "#" + Integer.toHexString(
			 				(255-Math.round(progress2))) +"ffd88e";
				 if(!monoflag)
					 base_balance_bar.setCircleColor(Color.parseColor(colorHex));
			 }break;
		// Here the partner bar only copies its value to balance_bar; volume changes happen in the
		// balance1 case.
		case R.id.balance0:
			balance_bar.setProgress(progress);break;
         case R.id.virtualizer:
			 base_virtualizer_bar.setProgress(progress);
			 break;
		// The progress (0 to 1000) is cast to short and used directly as the virtualizer strength.
		case R.id.base_virtu:
			virtualizer_bar.setProgress(progress);
			if (MusicService.virtualizer!=null) {
				MusicService.virtualizer.setStrength((short)progress);
				Log.e("", "virtualizer: "+MusicService.virtualizer.getRoundedStrength());
			}break;
		 case R.id.bass_boost:
        	 base_bass_bar.setProgress(progress);
        	 break;
       	 case R.id.base_bass:
				bass_bar.setProgress(progress);
				// Stored in the static field so onStart can reapply it. The same value sets both
				// the equalizer band (as an offset from the range minimum) and the bass boost
				// strength.
				bassProgress = (short) progress;
				SharedEqualizer.equalizer.setBandLevel(
						SharedEqualizer.equalizer.getBand(8000000),	(short) (progress + SharedEqualizer.equalizer.getBandLevelRange()[0]));
				if (MusicService.bassBoost != null) {
					MusicService.bassBoost.setStrength( bassProgress);
					Log.e("", "bass: "+MusicService.bassBoost.getRoundedStrength());
				}
				break;
		default:break;
		}
		
	}

	/**
	 * When any bar is released, the player's auxiliary effect send level is set to full, provided
	 * a player is bound.
	 */
	@Override
	public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {
		 if(mService!=null && mService.mPlayer!=null)
  		   {mService.mPlayer.setAuxEffectSendLevel(1.0f);}
		
	}

	/**
	 * The base bars enable their effect when a touch starts, before any progress change arrives;
	 * all six bars show the headphone hint.
	 */
	@Override
	public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {
		switch(circularSeekBar.getId()){
		
        case R.id.virtualizer:
        	toastShow();
        	break;
		case R.id.base_virtu:
				if (MusicService.virtualizer!=null) {MusicService.virtualizer.setEnabled(true);}	
				toastShow();
			break;
        case R.id.bass_boost:
        	toastShow();
        	break;
       	case R.id.base_bass:
			if (MusicService.bassBoost!=null) {MusicService.bassBoost.setEnabled(true);}	
			toastShow();
			break;
        case R.id.balance0:
      	  toastShow();
      	  break;
        case R.id.balance1:
      	  toastShow();
      	  break;
		}
	}

	/**
	 * Shows the hint only when neither a wired headset nor Bluetooth A2DP output is active, and
	 * cancels it after 800 ms, sooner than the short toast length.
	 */
	public void toastShow() {
		if(audioManager.isWiredHeadsetOn()||audioManager.isBluetoothA2dpOn())
		{}
		else
	  {  
		  final Toast toast = Toast.makeText(getApplicationContext(), R.string.headphonetoast, Toast.LENGTH_SHORT);
		  toast.show();
	        Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            toast.cancel(); 
	        }
	    }, 800);
	  }
	}
	
	/**
	 * Handles the mono and equalizer buttons by view id.
	 */
	public void clickmethod2(View v)
	{
		switch(v.getId()){
		case R.id.monobtn:
			 // Turning mono on forces volume 1.0 on both channels and sets monoflag, so later
			 // balance changes leave the volume alone.
			 if(!monoflag){
	  			   findViewById(R.id.monobtn).setBackgroundResource(R.drawable.mono);
	  			   Toast t=Toast.makeText(getApplicationContext(), "L-R Doest not work when mono enabled",Toast.LENGTH_LONG);
	  			   t.show();
	  			   Handler h=new Handler();
	  			   h.postDelayed(new Runnable() {
	  				
	  				@Override
	  				public void run() {
	  					t.cancel();
	  				}
	  			}, 1500);
	  			   if(mService.mPlayer!=null)
	 		  		   {mService.mPlayer.setVolume(1.0f,1.0f);}
	 		             monoflag=true;
			 }else if(monoflag){
	  			 // Turning mono off recomputes the channel volumes from balance_bar's current
	  			 // position, using the same formula as onProgressChanged.
	  			 findViewById(R.id.monobtn).setBackgroundResource(R.drawable.monoonclick);
	  			 if(mService.mPlayer!=null)
  		  		  {if(balance_bar.getProgress()<=500)
	 			   {mService.mPlayer.setVolume(1.0f, balance_bar.getProgress()/(float)500);}else
	 					{mService.mPlayer.setVolume((1f-(float)(balance_bar.getProgress()-500)/500), 1f);}}
	 				   monoflag=false;}
			 break;
	  	case R.id.gotoequa:	  		  
				Intent in = new Intent(MusicEffects.this,FirstActivity.class);
				// If a FirstActivity already exists in the task, CLEAR_TOP removes the activities
				// above it instead of stacking another copy on top.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				overridePendingTransition(R.anim.slide1, R.anim.slide0);
	break;			
		}}
	
	public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when no network is active, and also when one is active but not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibAppLogo:
			if(isNetworkAvailable() && v.getContentDescription()!=null){
			// The target URI is read from the logo's content description at click time. Nothing is
			// launched while offline or before a link has arrived.
			Intent install=new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getContentDescription()));
			startActivity(install);
			}
			break;
		}	
	}
	
	/**
	 * Applies the chosen preset. Every selection first enables the equalizer, ignoring any
	 * failure, and sets AudioFile.eqEnabled.
	 */
	class SpinnerPresetSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			try{
			SharedEqualizer.equalizer.setEnabled(true);
			}catch (Exception e) {
			}
			AudioFile.eqEnabled=1;
			switch (pos) {
			case 0:try {
					SharedEqualizer.equalizer.usePreset((short) 0);
					break;
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// on failure falls through to the next preset
			case 1: SharedEqualizer.equalizer.usePreset((short) 3);
				SharedEqualizer.equalizer.setBandLevel(
						SharedEqualizer.equalizer.getBand(2000000),
						(short) (1500
								+ SharedEqualizer.equalizer.getBandLevelRange()[0]));
				break;
			case 2:
				SharedEqualizer.equalizer.usePreset((short) 3);
				SharedEqualizer.equalizer.setBandLevel(
						SharedEqualizer.equalizer.getBand(2000000),
						(short) (2200
								+ SharedEqualizer.equalizer.getBandLevelRange()[0]));
				break;
			case 3:
				SharedEqualizer.equalizer.usePreset((short) 5);
				SharedEqualizer.equalizer.setBandLevel(
						SharedEqualizer.equalizer.getBand(500000),
						(short) (2000
								+ SharedEqualizer.equalizer.getBandLevelRange()[0]));
				break;
			// Cases 4 and 5 load no preset; they change one band on top of whatever levels are
			// already in place.
			case 4:
				SharedEqualizer.equalizer.setBandLevel(
						SharedEqualizer.equalizer.getBand(2000000),
						(short) (800
								+ SharedEqualizer.equalizer.getBandLevelRange()[0]));
				break;
			case 5:
				SharedEqualizer.equalizer.setBandLevel(
						SharedEqualizer.equalizer.getBand(2000000),
						(short) (600 + SharedEqualizer.equalizer.getBandLevelRange()[0]));
				break;

			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
	
	/**
	 * Super is not called, so Back does not finish this screen; it starts a FirstActivity with no
	 * flags instead.
	 */
	@Override
	public void onBackPressed() {
		Intent in = new Intent(MusicEffects.this,FirstActivity.class);
		startActivity(in);
	}
	
	/**
	 * Reports six rows whose item and id are both the index. Each getView call inflates a new row
	 * and ignores the recycled view.
	 */
	public class presetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			view = getLayoutInflater().inflate(R.layout.spinner_layoutttttt, null);
			return view;
		}

	}

	public class CustomAdapter extends ArrayAdapter<String> 
	  {

	  public CustomAdapter(Context context, int textViewResourceId,String[] objects) 
	  {
	    super(context, textViewResourceId, objects);
	  }

	  @Override
	  public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
	  {
	    return getCustomView(position, cnvtView, prnt);
	  }

	  @Override
	  public View getView(int pos, View cnvtView, ViewGroup prnt)
	  {
	    return getCustomView(pos, cnvtView, prnt);
	  }

	  /**
	   * The closed and dropdown views are built the same way, inflating a fresh row on each call.
	   * Row 0 uses the dimmer colour and the other rows the brighter one, all at text size 13 in
	   * scaled pixels.
	   */
	  public View getCustomView(int position, View convertView, ViewGroup parent) 
	  {
	    LayoutInflater inflater=getLayoutInflater();
	    View mySpinner=inflater.inflate(R.layout.spinner_layoutttttt, parent, false);
	    TextView main_text = (TextView) mySpinner.findViewById(R.id.txt1);
	    main_text.setText(arr1[position]);
	    if(position==0)
	    main_text.setTextColor(getResources().getColor(R.color.neondim));
	    else
	    main_text.setTextColor(getResources().getColor(R.color.neon));
	    main_text.setTextSize(13.0f);
	
	    return mySpinner;
	    }
	  }
	class GiftButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
					
		}

	}

	class ThemeButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// Opens a fixed web address with ACTION_VIEW, handled by whichever app resolves it.
			Intent themeintent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=com.example.volumebooster"));
			MusicEffects.this.startActivity(themeintent);
		}

	}

}
