/*
 * Lists the songs held in FirstActivity's static lists and lets a tap start playback through a
 * bound MusicService. onCreate binds the service and runs LoadSongName, whose onPostExecute builds
 * songAdapter from FirstActivity.songs, songartist and durationarr and hands it to both the list
 * and QuickScroll. Rows are drawn by position, and the row whose index in FirstActivity.sngid
 * matches AudioFile.id is highlighted. SongItemClickListener copies the tapped song's id, name and
 * artist from the service arrays into AudioFile, asks the service to play, and redraws the list so
 * the highlight follows.
 */
package pvs.focus.equalizerbooster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pvs.focus.equalizerbooster.quickscroll.QuickScroll;
import pvs.focus.equalizerbooster.quickscroll.Scrollable;

public class SongListActivity extends Activity {
    TextView songname, sngartist, sngtime;
    ImageView listplay;
    ListView songslist;
    /**
     * Static so other classes can reach the latest adapter; onDestroy clears it only while it is
     * still this screen's adapter, so an older screen closing does not drop a newer screen's
     * adapter.
     */
    public static songAdapter sa;
    Animation animation;
    /**
     * Holds "0" to n-1 as strings, one per song, e.g. 3 songs give "0","1","2". It serves only as
     * the adapter's item list so the row count matches the song count, while row text comes from
     * the title, artist and duration lists.
     */
    private static ArrayList<String> songPositions = new ArrayList<String>();
    /**
     * Index of the current song in FirstActivity.sngid, recomputed in every getView call; it is -1
     * when AudioFile.id is not in that list, so no row is highlighted.
     */
    int indx = 0;
    ProgressDialog progDialoge;
    public int count;
    public Cursor cursor;
    ImageView frame;
    /**
     * Holds the application context rather than the activity, so this static reference does not
     * keep a closed screen alive.
     */
    private static Context mContext;

    QuickScroll quickScroll;
    AudioFile currentAudioFile;

    /////////////////////////////////Service Binding instances //////////////////////////////////

    private ServiceConnection mConnection = new MusicServiceConnection();

    /**
     * Replaced by the bound instance in onServiceConnected and set to null on disconnect; until
     * the bind completes it holds the locally constructed MusicService.
     */
    MusicService mService = null;

    ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songs_list);
        mContext = getApplicationContext();

        songslist = (ListView) findViewById(R.id.songslist1);
        mService = new MusicService();
        animation = AnimationUtils.loadAnimation(mContext, R.anim.scale);
        quickScroll = (QuickScroll) findViewById(R.id.quickscroll);
        frame = (ImageView) findViewById(R.id.imvframe);

        ///////////////////// Starting Music Service ///////////////////////////////////
        Intent intent = new Intent(this, MusicService.class);
        // Binding is asynchronous, so mService is swapped for the service's own instance only when
        // onServiceConnected runs.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        LoadSongName load = new LoadSongName();
        load.execute();

        songslist.setOnItemClickListener(new SongItemClickListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(mConnection);
        // The static sa lets go of this screen's adapter, and with it this screen.
        if (sa == songslist.getAdapter())
            sa = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Appends albumId as the last path segment of the album-art content URI, e.g. id 7 ends the
     * URI with /albumart/7.
     */
    public Uri getImageUri(Long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public void clickmethod(View v) {
        // Only the view with id equa is handled; FLAG_ACTIVITY_CLEAR_TOP removes activities above
        // an existing FirstActivity in this task instead of stacking another copy on top.
        switch (v.getId()) {

            case R.id.equa:
                Intent i1 = new Intent(SongListActivity.this, FirstActivity.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                overridePendingTransition(R.anim.slide, R.anim.slide2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back opens FirstActivity and this activity stays
        // in the back stack.
        Intent back = new Intent(SongListActivity.this, FirstActivity.class);
        startActivity(back);
    }

    /**
     * doInBackground does no work, so the list is built on the main thread in onPostExecute while
     * the progress dialog is showing.
     */
    public class LoadSongName extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDialoge = new ProgressDialog(SongListActivity.this);
            progDialoge.setMessage("\tLoading...");
            progDialoge.show();
            progDialoge.setCancelable(false);
            // songPositions is static and shared with earlier openings; clearing it here keeps a
            // second opening from appending a second set of indexes.
            songPositions.clear();
        }

        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.e("@@v", "=Song size=" + FirstActivity.songs.size());
            for (int i = 0; i < FirstActivity.songs.size(); i++) {
                songPositions.add(String.valueOf(i));
                Log.e("@@v", "=Loop=" + i);
            }
            // Each opening gives its own ListView a new adapter; the static sa holds the latest.
            sa = new songAdapter(mContext, R.layout.song_row, FirstActivity.songs, FirstActivity.songartist, FirstActivity.durationarr, songPositions);
            songslist.setAdapter(sa);
            progDialoge.dismiss();

            // QuickScroll reads its indicator letters and scroll targets from sa through the
            // Scrollable methods of songAdapter.
            quickScroll.init(3, songslist, sa, 1);
            quickScroll.setFixedSize(1);
            quickScroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48.0F);
        }
    }

    /**
     * Draws each row from three parallel lists indexed by position; each must be at least as long
     * as the item list passed to super, or getView reads past its end.
     */
    public class songAdapter extends ArrayAdapter<String> implements Scrollable {
        LayoutInflater inflater;

        ArrayList<String> mainTitle;
        ArrayList<String> secondryTitle;
        ArrayList<String> duration;
        int resource;

        public songAdapter(Context context, int resource, ArrayList<String> Title,
                           ArrayList<String> Artist, ArrayList<String> Duration,
                           ArrayList<String> objects) {
            super(context, resource, objects);
            this.mainTitle = Title;
            this.secondryTitle = Artist;
            this.duration = Duration;
            inflater = getLayoutInflater();
            this.resource = resource;

        }

        @Override
        public String getIndicatorForPosition(int childposition, int groupposition) {
            // The scroll indicator is the first character of the title at that position, so each
            // title must be non-empty for charAt(0) to succeed.
            return Character.toString(mainTitle.get(childposition).charAt(0));

        }

        @Override
        public int getScrollPosition(int childposition, int groupposition) {
            // Positions map one to one: the scroller jumps to the same index it is given.
            return childposition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Row views are recycled; every view property below is set on each call so nothing
            // from an earlier row stays visible.
            if (convertView == null) {
                convertView = inflater.inflate(
                        this.resource, null);
            }

            indx = FirstActivity.sngid.indexOf(AudioFile.id);

            // These shared fields are overwritten for every row drawn and only ever hold the last
            // row's views.
            songname = (TextView) convertView.findViewById(R.id.tx1);
            sngartist = (TextView) convertView.findViewById(R.id.tx2);
            sngtime = (TextView) convertView.findViewById(R.id.time);
            listplay = (ImageView) convertView
                    .findViewById(R.id.listplay);
            songname.setText(mainTitle.get(position));
            sngtime.setText(duration.get(position));
            sngartist.setText(secondryTitle.get(position));

            // Alternating dark backgrounds: position 4 is even and gets rgb(17,17,17), position 5
            // gets rgb(27,25,26).
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.rgb(17, 17, 17));
            } else {
                convertView.setBackgroundColor(Color.rgb(27, 25, 26));
            }
            // Both branches set typeface, size and color, so a recycled view that was once
            // highlighted is reset to the normal look.
            if (position == indx) {
                songname.setTypeface(Typeface.SERIF, Typeface.ITALIC);
                songname.setTextSize(14);
                songname.setTextColor(Color.rgb(255, 216, 142));
            } else {
                songname.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                songname.setTextSize(12);
                songname.setTextColor(Color.WHITE);
            }
            return convertView;
        }
    }


    ///////////////////////////////// Implementations for Service ///////////////////////////////

    class SongItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int currentIndex, long arg3) {
            // The clicked position is used directly on the service's arrays, so list position i
            // must match entry i of id_arr, songs_arr and artist_arr.
            mService.currentIndex = currentIndex;
            AudioFile.id = mService.id_arr[currentIndex];
            AudioFile.song_name = mService.songs_arr[currentIndex];
            AudioFile.artist_name = mService.artist_arr[currentIndex];

            if (mService != null) {
                mService.processPlayNowRequest();
                // notifyDataSetChanged re-runs getView, which recomputes indx from the new
                // AudioFile.id and moves the highlight to the tapped row.
                sa.notifyDataSetChanged();
            }
        }
    }

    class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service. Because we have bound to a explicit
            // service that we know is running in our own process, we can
            // cast its IBinder to a concrete class and directly access it.
            MusicService.LocalBinder binder = (MusicService.LocalBinder) serviceBinder;
            mService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService = null;
        }
    }
}
