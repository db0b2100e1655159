package com.tordaro.order_milk.view.timewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows VISIBLE items around the current one, which sits between two lines
 * with the label beside it. Dragging scrolls it; on release the nearest item becomes current.
 */
public class WheelView extends View {
	private static final int VISIBLE = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
	private final int itemHeight;
	private NumericWheelAdapter adapter;
	private String label;
	private boolean cyclic, scrolling;
	private int current;
	private float offset, lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(paint.getTextSize());
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(current);
		requestLayout();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		int n = count();
		if (n > 0)
			current = cyclic ? (index % n + n) % n : Math.max(0, Math.min(n - 1, index));
		offset = 0;
		invalidate();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int n = count();
		float w = (n > 0 ? paint.measureText(adapter.getItem(n - 1)) : 0)
				+ (label == null ? 0 : labelPaint.measureText(label)) + itemHeight;
		setMeasuredDimension(resolveSize((int) w, widthMeasureSpec), resolveSize(itemHeight * VISIBLE, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		if (n == 0)
			return;
		float cx = getWidth() / 2f, cy = getHeight() / 2f, h = itemHeight / 2f;
		float textDy = -(paint.ascent() + paint.descent()) / 2;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, cy - h, getWidth(), cy - h, paint);
		canvas.drawLine(0, cy + h, getWidth(), cy + h, paint);
		for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
			int index = current + i;
			if (cyclic)
				index = (index % n + n) % n;
			else if (index < 0 || index >= n)
				continue;
			float y = cy + i * itemHeight + offset;
			paint.setColor(Math.abs(y - cy) < h ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), cx, y + textDy, paint);
		}
		if (label != null)
			canvas.drawText(label, cx + paint.measureText(adapter.getItem(current)) / 2 + h / 2, cy + textDy, labelPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int n = count();
		if (n == 0)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : listeners)
					l.onScrollingStarted(this);
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			float h = itemHeight / 2f;
			while (offset > h && (cyclic || current > 0)) {
				current = (current - 1 + n) % n;
				offset -= itemHeight;
			}
			while (offset < -h && (cyclic || current < n - 1)) {
				current = (current + 1) % n;
				offset += itemHeight;
			}
			offset = Math.max(-h, Math.min(h, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(listeners))
					l.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
