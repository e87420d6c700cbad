/*
 * Runs the exit screen: a grid of other apps fetched from a server, a rate prompt, an interstitial
 * ad and a final thanks dialog that leaves the app. onCreate creates the ad and starts its load,
 * places the app name between two copies of one character, sets the header font and starts the
 * server fetch, whose callback fills Apis.apps_list and puts an SCAdapter on the grid. Each resume
 * schedules the rate dialog one second later and each pause cancels it. Tapping exit shows the ad
 * if loaded and opens the thanks dialog; tapping no opens StartingActivity; back only reveals the
 * exit panel.
 */
package pvs.focus.equalizerbooster.SplashExit;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONArray;
import org.json.JSONObject;

import pvs.focus.equalizerbooster.R;
import pvs.focus.equalizerbooster.SplashExit.moreapps.Apis;
import pvs.focus.equalizerbooster.SplashExit.moreapps.MoreHolder;
import pvs.focus.equalizerbooster.SplashExit.moreapps.SCAdapter;
import pvs.focus.equalizerbooster.SplashExit.moreapps.SCItemClickListener;

public class CloseActivity extends AppCompatActivity implements SCItemClickListener {
    private TextView txt_exit, txtheader, appnm, txt_no;
    LinearLayout exit_dialog;
    RecyclerView rvFinishApplist;
    InterstitialAd mInterstitialAdMob;
    /**
     * Shared by onResume and onPause; removeCallbacksAndMessages(null) in onPause drops every
     * pending post on it.
     */
    Handler rateHandler = new Handler();
    /**
     * The last rate dialog created; CloseRateDialog checks it so repeated resumes do not stack
     * dialogs.
     */
    Dialog rateDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_close);

        // The ad object must exist before loadAdmobAd runs, because that method calls loadAd on
        // this field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        txt_exit = (TextView) findViewById(R.id.txt_exit);
        txtheader = (TextView) findViewById(R.id.txtheader);
        appnm = (TextView) findViewById(R.id.appnm);
        txt_no = (TextView) findViewById(R.id.txt_no);
        // The code point is converted to a String that is placed on both sides of the app name.
        String ico = getEmojiByUnicode(0x1F60A);
        String appname = this.getResources().getString(R.string.app_name);
        appnm.setText(ico+appname+ico);
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "abc.otf");
        txtheader.setTypeface(tf1);
        appnm.setTypeface(tf1);

        exit_dialog = (LinearLayout) findViewById(R.id.exit_dialog);

        rvFinishApplist = (RecyclerView)findViewById(R.id.rvFinishApplist);
        // Three columns, scrolling vertically.
        rvFinishApplist.setLayoutManager(new GridLayoutManager(CloseActivity.this,3,GridLayoutManager.VERTICAL,false));
        rvFinishApplist.setHasFixedSize(true);
        getMoreApps();

        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The ad appears only if it has finished loading; the thanks dialog opens either
               // way.
               ShowGoogleInterstitial();
                ExitDialog();
            }
        });

        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens StartingActivity without finishing this screen, so it stays on the back
                // stack.
                Intent intent = new Intent(getApplicationContext(), StartingActivity.class);
                startActivity(intent);
            }
        });

    }

    void CloseRateDialog()
    {
        // One rate dialog at a time: one still open stays as it is.
        if (rateDialog != null && rateDialog.isShowing())
            return;
        final Dialog myDialog = new Dialog(CloseActivity.this);
        rateDialog = myDialog;
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.ad_rate_dialog);
        myDialog.setCanceledOnTouchOutside(true);

        TextView rate = (TextView) myDialog
                .findViewById(R.id.tvrate);
        // Tapping rate opens the store and leaves the dialog open; when the user returns, onResume
        // posts again, and the isShowing check stops a second dialog from appearing.
        myDialog.show();

        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               launchMarket();


            }

        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rate dialog appears 1000 ms after every resume, including a return from the store or
        // from the ad; onPause cancels it while it is still to come.
        rateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CloseRateDialog();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        rateHandler.removeCallbacksAndMessages(null);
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
                // Starts a fresh load each time the ad closes, so a later ShowGoogleInterstitial
                // can find one ready.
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
            // If the ad is still loading, nothing is shown and no later show is queued.
            if(mInterstitialAdMob.isLoaded()){
                mInterstitialAdMob.show();
            }
        }
    }
    public String getEmojiByUnicode(int unicode){
        // Character.toChars returns a surrogate pair for code points above 0xFFFF, so the String
        // may hold two chars.
        return new String(Character.toChars(unicode));
    }

    private void getMoreApps(){
       try {
           // Ion runs the request and calls onCompleted with either an exception or the body; on
           // an exception the trace is only printed and the grid gets no adapter.
           Ion.with(this)
                   .load("GET", Apis.Host +"photo_video_focus_studio_exit_1/"+ Apis.GLOB_ID)
                   .asString()
                   .setCallback(new FutureCallback<String>() {
                       @Override
                       public void onCompleted(Exception e, String result) {

                           if (e != null){
                               e.printStackTrace();
                           } else {
                               try {
                                   Log.d("app",result);
                                   JSONObject mainObj = new JSONObject(result);


                                   // The body must be an object with a data array whose items
                                   // carry application_name, application_link and icon; bad JSON
                                   // or a missing key ends in the empty catch and the grid is left
                                   // as it was.
                                   JSONArray jsonArray = mainObj.getJSONArray("data");
                                   // Apis.apps_list is static, so it is emptied before refilling
                                   // to keep an earlier load's entries from being duplicated.
                                   Apis.apps_list.clear();

                                   for (int i = 0; i < jsonArray.length(); i++) {
                                       JSONObject jsonObject = jsonArray.getJSONObject(i);
                                       String appName = jsonObject.getString("application_name");
                                       String appLink = jsonObject.getString("application_link");
                                       // The icon field holds only a file name, so a fixed image
                                       // path is put in front of it.
                                       String icon = "http://appicons.example/images/" + jsonObject.getString("icon");
                                       Apis.apps_list.add(new MoreHolder(appName, appLink, icon));
                                   }
                                   // This activity is passed to the adapter; onSCItemClick below
                                   // opens a tapped app's link.
                                   SCAdapter adapter = new SCAdapter(CloseActivity.this, Apis.apps_list);
                                   rvFinishApplist.setAdapter(adapter);

                               } catch (Exception excep) {
                               }
                           }
                       }
                   });
       } catch (Exception e){

       }
    }

    private void launchMarket() {
        // The market scheme targets an installed store app; if none can handle it, startActivity
        // throws and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back does not leave this screen; it only makes the exit panel visible.
        exit_dialog.setVisibility(View.VISIBLE);
    }

    void ExitDialog()
    {
        final Dialog myDialog = new Dialog(CloseActivity.this);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.ad_layout_thanks);
        // Not cancelable, so only the tvExit tap closes it.
        myDialog.setCancelable(false);

        TextView exit = (TextView) myDialog
                .findViewById(R.id.tvExit);

        myDialog.show();


        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens the home screen, finishes this activity and then ends the whole process
                // with System.exit(0).
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                finish();
                System.exit(0);
                myDialog.dismiss();
            }

        });
    }
    @Override
    public void onSCItemClick(String link) {
        // A link that no installed app can view raises ActivityNotFoundException, which is caught
        // to show a toast.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to open the link", Toast.LENGTH_LONG).show();
        }
    }
}
