/*
 * A screen that shows a title in a font from the assets and a start text. Tapping the text opens
 * FirstActivity, and back opens CloseActivity instead of closing this screen.
 */
package pvs.focus.equalizerbooster.SplashExit;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import pvs.focus.equalizerbooster.FirstActivity;
import pvs.focus.equalizerbooster.R;

/**
 * The start screen: its button opens the equalizer screen, and back opens the exit screen.
 */
public class StartingActivity extends AppCompatActivity {

    TextView txt, txt_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_start);
        txt = (TextView) findViewById(R.id.txt);
        // Throws if the font file is not in the app's assets.
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "abc.otf");
        txt.setTypeface(tf1);

        txt_start = (TextView) findViewById(R.id.txt_start);
        txt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays beneath the one it opens, so back returns here.
                startActivity(new Intent(StartingActivity.this, FirstActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Without the call to super the default finish does not happen; the exit screen opens on
        // top.
        startActivity(new Intent(StartingActivity.this, CloseActivity.class));
    }
}
