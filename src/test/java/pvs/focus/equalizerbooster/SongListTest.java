/*
 * Opens the song list from the equalizer screen and checks its rows and the current-song
 * highlight. It also checks that a tap plays a song, that both ways back start the equalizer
 * screen, and that the quick scroll bar moves the list.
 */
package pvs.focus.equalizerbooster;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.graphics.Color.*;
import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
	/**
	 * The title colour of the current song's row; other titles are white.
	 */
	static final int CURRENT = rgb(255, 216, 142);

	/** Taps the equalizer screen's song list button and opens the list it starts. */
	static SongListActivity open(FirstActivity eq) {
		eq.findViewById(R.id.imvolume).performClick();
		// Builds the list screen from the intent that the tap started, then waits until its rows
		// are laid out.
		final SongListActivity s = Robolectric.buildActivity(SongListActivity.class,
				shadowOf(eq).getNextStartedActivity()).setup().get();
		Screens.idleUntil(new java.util.function.BooleanSupplier() {
			public boolean getAsBoolean() {
				return s.songslist.getChildCount() > 0;
			}
		});
		return s;
	}

	static TextView text(ListView l, int row, int id) {
		return (TextView) l.getChildAt(row).findViewById(id);
	}

	static String next(SongListActivity s) {
		return shadowOf(s).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void listsPlaysTappedSongAndReturns() {
		FirstActivity eq = Screens.equalizer("B song", "X", "A song", "Y").get();
		SongListActivity s = open(eq);
		ListView l = s.songslist;
		// A song sorts first though it was added second, 60000 ms shows as 1:00, and the first row
		// starts as the current one.
		assertEquals("A song", text(l, 0, R.id.tx1).getText().toString());
		assertEquals("Y", text(l, 0, R.id.tx2).getText().toString());
		assertEquals("1:00", text(l, 0, R.id.time).getText().toString());
		assertEquals(CURRENT, text(l, 0, R.id.tx1).getCurrentTextColor());
		assertEquals(WHITE, text(l, 1, R.id.tx1).getCurrentTextColor());

		l.performItemClick(l.getChildAt(1), 1, 1);
		shadowOf(getMainLooper()).idle();
		// Tapping row 1 makes its id the current one, starts playback and moves the highlight
		// there.
		assertEquals(FirstActivity.sngid.get(1), (Long) AudioFile.id);
		assertEquals(MusicService.State.Playing, eq.mService.mState);
		assertEquals(CURRENT, text(l, 1, R.id.tx1).getCurrentTextColor());

		// Both the equalizer button and back start FirstActivity.
		s.findViewById(R.id.equa).performClick();
		assertEquals(".FirstActivity", next(s));
		s.onBackPressed();
		assertEquals(".FirstActivity", next(s));
	}

	/** sa is static: a second list screen must still get an adapter of its own. */
	@Test
	public void secondOpeningListsSongs() {
		FirstActivity eq = Screens.equalizer("B song", "X", "A song", "Y").get();
		open(eq);
		// The second screen still lists the titles in order, with B song in row 1.
		assertEquals("B song", text(open(eq).songslist, 1, R.id.tx1).getText().toString());
	}

	@Test
	public void quickScrollMovesList() {
		String[] songs = new String[40];
		// Twenty songs, named A song to T song.
		for (int i = 0; i < 40; i += 2) {
			songs[i] = (char) ('A' + i / 2) + " song";
			songs[i + 1] = "X";
		}
		SongListActivity s = open(Screens.equalizer(songs).get());
		// A touch at half the bar's height gives index 20 * (h/2) / h = 10, so row 10 becomes the
		// first visible.
		s.quickScroll.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 5, s.quickScroll.getHeight() / 2f, 0));
		shadowOf(getMainLooper()).idle();
		assertEquals(10, s.songslist.getFirstVisiblePosition());
	}
}
