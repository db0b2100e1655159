package com.tordaro.order_milk.view.zrclistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The pull-to-refresh header of ZrcListView: an arc that fills as the list is pulled, and a line
 * of text. ZrcListView sizes and draws it in its top padding.
 */
public class SimpleHeader extends View {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float progress;
	private String text = "";

	public SimpleHeader(Context context) {
		super(context);
		float d = getResources().getDisplayMetrics().density;
		textPaint.setTextSize(14 * d);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * d);
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public void setCircleColor(int color) {
		circlePaint.setColor(color);
	}

	/** Sets what the bar shows: the arc filled to progress (0..1) and text. */
	void show(float progress, String text) {
		this.progress = Math.min(1, progress);
		this.text = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = textPaint.getTextSize() / 2, cy = getHeight() / 2f;
		float x = (getWidth() - textPaint.measureText(text)) / 2;
		oval.set(x - 4 * r, cy - r, x - 2 * r, cy + r);
		canvas.drawArc(oval, -90, 360 * progress, false, circlePaint);
		canvas.drawText(text, x, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
