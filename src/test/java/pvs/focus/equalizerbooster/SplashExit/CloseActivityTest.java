/*
 * Tests the exit screen that the start screen's back opens. It covers the grid of apps fetched
 * from a local MoreAppsServer, the empty grid when the fetch fails, the rate dialog shown after 1
 * s, and the exit panel. Apis.Host is a static, so each network test points it at its own server
 * before opening the screen.
 */
package pvs.focus.equalizerbooster.SplashExit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import phone.MoreAppsServer;
import pvs.focus.equalizerbooster.R;
import pvs.focus.equalizerbooster.SplashExit.moreapps.Apis;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloseActivityTest {
	/** The exit screen, opened as the start screen's back opens it. */
	static CloseActivity open() {
		// Back on the start screen starts the exit screen; building it from that intent opens it
		// the same way.
		Activity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
		start.onBackPressed();
		Intent intent = shadowOf(start).getNextStartedActivity();
		return (CloseActivity) Robolectric.buildActivity(CloseActivity.class, intent).setup().get();
	}

	/** Runs the main looper for up to ms of real time (the server answers meanwhile), or until the grid shows two cells. */
	static void idleUntil(long ms, RecyclerView grid) {
		long end = System.currentTimeMillis() + ms;
		// Loops on the wall clock so that the server's answer can arrive; with a null grid it
		// never ends early and waits the whole ms.
		while (System.currentTimeMillis() < end && (grid == null || grid.getChildCount() < 2)) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	@Test
	public void gridShowsServedAppsAndTapOpensLink() throws Exception {
		MoreAppsServer server = MoreAppsServer.start(0, new String[][]{
				{"Alpha", "https://example.org/a", "a.png"}, {"Beta", "https://example.org/b", "b.png"}});
		try {
			// Points the fetch at this server; the finally block stops the server even when an
			// assert fails.
			Apis.Host = server.host();
			CloseActivity close = open();
			idleUntil(10000, close.rvFinishApplist);
			assertEquals(2, close.rvFinishApplist.getAdapter().getItemCount());
			for (int i = 0; i < 2; i++) {
				// The cells keep the served order, Alpha then Beta.
				assertEquals(i == 0 ? "Alpha" : "Beta", ((TextView) close.rvFinishApplist.getChildAt(i)
						.findViewById(R.id.tv_name)).getText().toString());
			}
			// Tapping the second cell opens its link with ACTION_VIEW.
			close.rvFinishApplist.getChildAt(1).performClick();
			Intent view = shadowOf(close).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("https://example.org/b", view.getDataString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverErrorLeavesGridEmpty() throws Exception {
		MoreAppsServer gone = MoreAppsServer.start(0, new String[0][]);
		// Started and then stopped at once, so nothing listens at its host.
		gone.stop();
		MoreAppsServer server = MoreAppsServer.start(0, new String[0][]);
		try {
			Apis.Host = server.host() + "missing/"; // answers 404 "not found", not JSON
			CloseActivity notJson = open();
			Apis.Host = gone.host(); // nothing listens there
			CloseActivity down = open();
			// With a null grid this runs the full 2 s, giving both requests time to fail.
			idleUntil(2000, null);
			// Both failed fetches leave the grid without an adapter.
			assertNull(notJson.rvFinishApplist.getAdapter());
			assertNull(down.rvFinishApplist.getAdapter());
		} finally {
			server.stop();
		}
	}

	@Test
	public void rateDialogAfter1sOpensStoreOrToasts() {
		Robolectric.buildActivity(CloseActivity.class).setup().pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull("a screen gone within 1 s shows no rate dialog", ShadowDialog.getLatestDialog());
		CloseActivity close = open();
		assertNull(ShadowDialog.getLatestDialog());
		// The rate dialog shows only after 1 s has passed.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.tvrate).performClick();
		assertEquals("market://details?id=pvs.focus.equalizerbooster",
				shadowOf(close).getNextStartedActivity().getDataString());
		// From here on, a started intent that no activity can handle fails, so the second tap on
		// rate falls back to the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		rate.findViewById(R.id.tvrate).performClick();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backShowsPanelExitThanksNoStartScreen() {
		CloseActivity close = open();
		assertEquals(View.GONE, close.exit_dialog.getVisibility());
		close.onBackPressed();
		// Back makes the hidden exit panel visible.
		assertEquals(View.VISIBLE, close.exit_dialog.getVisibility());
		// The exit choice shows a dialog holding tvExit; the no choice then starts
		// StartingActivity.
		close.findViewById(R.id.txt_exit).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvExit).isShown());
		close.findViewById(R.id.txt_no).performClick();
		assertEquals(StartingActivity.class.getName(),
				shadowOf(close).getNextStartedActivity().getComponent().getClassName());
	}
}
