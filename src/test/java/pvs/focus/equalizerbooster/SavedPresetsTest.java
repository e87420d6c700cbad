/*
 * Saves a preset through the PRO dialogs, refuses the same name, lists it after a restart, loads
 * it and deletes it.
 */
package pvs.focus.equalizerbooster;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pvs.focus.equalizerbooster.jarxm.SharedEqualizer;

import static org.junit.Assert.*;

/** The PRO dialogs, reached by calling their own methods: version_flag stays FREE. */
@RunWith(RobolectricTestRunner.class)
public class SavedPresetsTest {
	FirstActivity a;

	void list() {
		a.dialogList();
		// The list fills in later, so the looper runs until its adapter is set.
		Screens.idleUntil(() -> a.lv.getAdapter() != null);
	}

	void save(String name) {
		list();
		a.dialogFunction();
		a.dialog.show();
		((EditText) a.dialog.findViewById(R.id.editText1)).setText(name);
		a.dialog.findViewById(R.id.save).performClick();
	}

	@Test
	public void saveRefuseDuplicateListLoadDelete() {
		ActivityController<FirstActivity> c = Screens.equalizer("A song", "X", "B song", "Y");
		a = c.get();
		a.bar1.setProgress(2500);
		save("Mine");
		assertEquals("'Mine'2131624011", ShadowToast.getTextOfLatestToast());
		save("Mine");
		// A second save under the same name gives a different toast and leaves the save dialog
		// open.
		assertEquals("'Mine'2131623976", ShadowToast.getTextOfLatestToast());
		assertTrue(a.dialog.isShowing());
		list();
		a.dialog2.show();
		Screens.idleUntil(() -> a.lv.getChildCount() == 1);
		c.pause().stop().restart().resume();
		// Two songs are on the phone but only one preset, so a count of 1 shows that the rows are
		// presets.
		assertEquals("one row a saved preset, not a song", 1, a.lv.getAdapter().getCount());
		View row = a.lv.getChildAt(0);
		assertEquals("Mine", ((TextView) row.findViewById(R.id.presetname)).getText().toString());
		a.bar1.setProgress(100);
		// Loading the row puts bar1 back to the saved 2500 and sets band 0 of the shared equalizer
		// to 1000.
		a.lv.performItemClick(row, 0, 0);
		assertEquals(2500, a.bar1.getProgress());
		assertEquals(1000, SharedEqualizer.equalizer.getBandLevel((short) 0));
		row.findViewById(R.id.delbtn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> a.lv.getAdapter() != null && a.dialog2.isShowing());
		assertEquals(0, a.lv.getAdapter().getCount());
	}
}
