package pvs.focus.equalizerbooster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void opens() {
		FirstActivity a = Screens.equalizer("B song", "X", "A song", "Y").get();
		assertEquals(2, a.mService.id_arr.length);
		assertEquals(1500 + 300, a.bar1.getProgress());
	}
}
