/*
 * Receives broadcasts and takes no action on any of them, since onReceive has an empty body.
 */
package pvs.focus.equalizerbooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicIntentReceiver extends BroadcastReceiver {
	/**
	 * Returns at once without reading the context or the intent.
	 */
	@Override
	public void onReceive(Context ctx, Intent intent) {
	}

}
