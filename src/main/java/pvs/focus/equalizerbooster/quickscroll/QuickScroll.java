package pvs.focus.equalizerbooster.quickscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A thin bar beside a ListView. Touching or dragging it jumps the list to the row at the same
 * height share of the bar, and shows that row's indicator in a bubble over the list while touched.
 */
public class QuickScroll extends View {

	private ListView list;
	private Scrollable scrollable;
	private int fixedSize = 1;
	private String indicator;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final Drawable bubble = new Bubble();

	public QuickScroll(Context context) {
		this(context, null);
	}

	public QuickScroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
	}

	/** type and style select nothing: this bar has a single look. */
	public void init(int type, ListView list, Scrollable scrollable, int style) {
		this.list = list;
		this.scrollable = scrollable;
	}

	/** Width of the bubble, in text-size units. */
	public void setFixedSize(int size) {
		fixedSize = size;
	}

	public void setTextSize(int unit, float size) {
		textPaint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (list == null || list.getAdapter() == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int count = list.getAdapter().getCount();
			if (count > 0) {
				int index = (int) (event.getY() * count / getHeight());
				index = Math.max(0, Math.min(count - 1, index));
				list.setSelection(scrollable.getScrollPosition(index, 0));
				boolean hidden = indicator == null;
				indicator = scrollable.getIndicatorForPosition(index, 0);
				bubble.setBounds(0, 0, list.getWidth(), list.getHeight());
				if (hidden) {
					list.getOverlay().add(bubble);
				} else {
					bubble.invalidateSelf();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			indicator = null;
			list.getOverlay().remove(bubble);
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bar itself: a faint strip, brighter while touched.
		paint.setColor(indicator == null ? 0x40ffffff : 0x80ffd88e);
		canvas.drawRect(getWidth() / 3f, 0, getWidth() * 2 / 3f, getHeight(), paint);
	}

	/** The indicator letter on a rounded square in the middle of the list. */
	private class Bubble extends Drawable {

		@Override
		public void draw(Canvas canvas) {
			if (indicator == null) {
				return;
			}
			float size = textPaint.getTextSize();
			float half = (Math.max(1, fixedSize) * size + size / 2) / 2;
			float cx = getBounds().exactCenterX();
			float cy = getBounds().exactCenterY();
			rect.set(cx - half, cy - half, cx + half, cy + half);
			paint.setColor(Color.rgb(255, 216, 142));
			canvas.drawRoundRect(rect, half / 4, half / 4, paint);
			canvas.drawText(indicator, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
