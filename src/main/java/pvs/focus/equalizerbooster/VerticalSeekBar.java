package pvs.focus.equalizerbooster;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn turned by -90 degrees: the bottom is 0 and the top is max. A vertical drag sets
 * the progress and tells the listener with fromUser true.
 */
public class VerticalSeekBar extends SeekBar {

	private OnSeekBarChangeListener listener;
	private boolean dragging;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	/** Lays the thumb out again for the current progress along the vertical track. */
	public void updateThumb() {
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		// SeekBar itself reports setProgress with fromUser false; a drag here reports true.
		super.setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				listener.onProgressChanged(seekBar, progress, fromUser || dragging);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(seekBar);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(seekBar);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouch(event);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	// The track runs from getPaddingLeft() above the bottom edge to getPaddingRight() below the
	// top edge, as the rotated drawing lays it out.
	private void trackTouch(MotionEvent event) {
		int track = getHeight() - getPaddingLeft() - getPaddingRight();
		if (track <= 0) {
			return;
		}
		float scale = (getHeight() - getPaddingLeft() - event.getY()) / track;
		scale = Math.max(0f, Math.min(1f, scale));
		dragging = true;
		setProgress(Math.round(scale * getMax()));
		dragging = false;
		updateThumb();
	}
}
