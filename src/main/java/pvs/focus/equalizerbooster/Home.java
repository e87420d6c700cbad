package pvs.focus.equalizerbooster;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pvs.focus.equalizerbooster.SplashExit.moreapps.Apis;
import pvs.focus.equalizerbooster.SplashExit.moreapps.MoreHolder;

/**
 * The effects screen's promo logo: fetches the maker's apps from the more-apps server and shows
 * them one after another, each icon on the logo and its link in the logo's content description.
 */
public class Home {
	static final long STEP_MS = 4000;
	/** Steps through the apps; MusicEffects cancels it. */
	static Timer timer;
	/** The app on show. */
	static int imageIndex;

	public void getImageData(Context context, final ImageView imageView,
			final Animation animation) {
		// Ion calls back on the main thread.
		Ion.with(context)
				.load("GET", Apis.Host + "photo_video_focus_studio_exit_1/" + Apis.GLOB_ID)
				.asString()
				.setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String result) {
						if (e != null) {
							e.printStackTrace();
							return;
						}
						final ArrayList<MoreHolder> apps = new ArrayList<>();
						try {
							JSONArray data = new JSONObject(result).getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								JSONObject app = data.getJSONObject(i);
								// The icon is a file name, prefixed as the exit screen does.
								apps.add(new MoreHolder(app.getString("application_name"),
										app.getString("application_link"),
										"http://appicons.example/images/" + app.getString("icon")));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							return;
						}
						if (apps.isEmpty()) {
							return;
						}
						show(imageView, animation, apps.get(imageIndex % apps.size()));
						if (timer != null) {
							timer.cancel();
						}
						// A daemon thread, so it never holds the process open.
						timer = new Timer(true);
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								imageView.post(new Runnable() {
									@Override
									public void run() {
										imageIndex = (imageIndex + 1) % apps.size();
										show(imageView, animation, apps.get(imageIndex));
									}
								});
							}
						}, STEP_MS, STEP_MS);
					}
				});
	}

	void show(ImageView imageView, Animation animation, MoreHolder app) {
		imageView.setContentDescription(app.getLink());
		Ion.with(imageView).load(app.getIcon());
		imageView.startAnimation(animation);
	}
}
