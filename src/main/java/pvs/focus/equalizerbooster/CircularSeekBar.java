/*
 * Turns touches on a ring into progress by their angle about the centre, and draws the ring with
 * an arc and a thumb for the current value. Both setProgress and touches go through update, which
 * stores the value, redraws and calls the listener only when the value differs; a touch gesture is
 * also bracketed by start and stop calls to the listener. Drawing clamps progress into 0..max,
 * while the stored value keeps whatever was set.
 */
package pvs.focus.equalizerbooster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial. Progress runs clockwise from the top (0) round to the top again (max). The layout
 * may set android:max and android:progress. setProgress does not clamp to max, and the listener
 * hears of a change only when the value really changes.
 */
public class CircularSeekBar extends View {

	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

		void onStopTrackingTouch(CircularSeekBar seekBar);

		void onStartTrackingTouch(CircularSeekBar seekBar);
	}

	// Sorted by id, as obtainStyledAttributes needs.
	private static final int[] ATTRS = new int[] { android.R.attr.max, android.R.attr.progress };

	private int max;
	private int progress;
	private int circleColor = Color.GRAY;
	private OnCircularSeekBarChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float stroke;

	public CircularSeekBar(Context context) {
		this(context, null);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Indices 0 and 1 follow the order of ATTRS; a layout that sets neither gets max 100 and
		// progress 0.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
		max = a.getInt(0, 100);
		progress = a.getInt(1, 0);
		a.recycle();
		// Ring width of 4 dp in pixels; at density 2 that is 8 px.
		stroke = 4 * getResources().getDisplayMetrics().density;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		update(progress, false);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setCircleColor(int color) {
		circleColor = color;
		invalidate();
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
		listener = l;
	}

	/**
	 * Setting the value it already holds does nothing, so no redraw and no callback. setProgress
	 * passes fromUser false and touches pass true.
	 */
	private void update(int p, boolean fromUser) {
		if (p == progress) {
			return;
		}
		progress = p;
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, p, fromUser);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on a disabled dial lets the touch go to the views beneath.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			// The down event itself moves the value, so a single tap sets the dial.
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		// Claiming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	// The angle from 12 o'clock, clockwise, around the centre gives the share of max.
	private void trackTouch(MotionEvent event) {
		// atan2 of (dx, -dy) gives 0 at 12 o'clock and grows clockwise because screen y grows
		// downward. A touch at the right edge, mid height, gives pi/2, a quarter of max: 25 when
		// max is 100.
		double angle = Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY());
		// Touches left of centre give a negative angle; adding a full turn maps them into 3/4..1
		// of max.
		if (angle < 0) {
			angle += 2 * Math.PI;
		}
		// Rounding means a touch just left of the top gives max itself.
		update((int) Math.round(angle / (2 * Math.PI) * max), true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is inset by the stroke so the ring stays inside the view.
		float r = Math.min(cx, cy) - stroke;
		// A view too small for the ring draws nothing.
		if (r <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(circleColor);
		canvas.drawCircle(cx, cy, r, paint);
		// With max 0 no arc is drawn. Example: progress 30 of max 120 sweeps 90 degrees.
		float sweep = max > 0 ? 360f * Math.max(0, Math.min(progress, max)) / max : 0;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setColor(Color.rgb(255, 216, 142));
		// -90 degrees starts the arc at the top, and a positive sweep runs clockwise on the
		// canvas.
		canvas.drawArc(oval, -90, sweep, false, paint);
		// The thumb sits at the arc's end, at the same angle in canvas terms.
		double a = Math.toRadians(sweep - 90);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), stroke * 1.5f, paint);
	}
}
