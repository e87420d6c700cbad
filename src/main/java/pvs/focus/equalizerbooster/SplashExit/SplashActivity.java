/*
 * Shows a splash screen in a custom font while an interstitial ad loads, then after 6000 ms opens
 * StartingActivity, shows the ad if it has loaded and finishes itself. The delayed step is a
 * Runnable posted on a Handler, and onDestroy removes it, so leaving early starts nothing. A
 * closed ad starts a new load.
 */
package pvs.focus.equalizerbooster.SplashExit;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import pvs.focus.equalizerbooster.R;

public class SplashActivity extends AppCompatActivity {

    TextView txt;
    InterstitialAd mInterstitialAdMob;
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_splash);
        // Loading starts at once so the ad has the full 6000 ms delay to become ready.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        txt = (TextView) findViewById(R.id.txt);
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "abc.otf");
        txt.setTypeface(tf1);



        // Runs DelayedStartRunnable on the main thread after 6000 ms, unless the splash is gone.
        handler.postDelayed(new DelayedStartRunnable(), 6000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, leaving the splash before the delay ends would still open
        // StartingActivity afterwards.
        handler.removeCallbacksAndMessages(null);
    }
    class DelayedStartRunnable implements Runnable {

        @Override
        public void run() {
            Intent it = new Intent(SplashActivity.this, StartingActivity.class);
            startActivity(it);
            // If the ad has not loaded within the delay, StartingActivity opens without it.
            ShowGoogleInterstitial();
            // The splash is done: it leaves the back stack.
            finish();
        }
    }

    private InterstitialAd showAdmobFullAd(){
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }
    private void loadAdmobAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }
    private void ShowGoogleInterstitial(){
        if(mInterstitialAdMob != null){
            if(mInterstitialAdMob.isLoaded()){
                mInterstitialAdMob.show();
            }
        }
    }
}
