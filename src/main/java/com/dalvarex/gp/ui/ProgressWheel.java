/*
 * Draws a 90-degree arc that turns a step each frame while spinning is set. stopSpinning leaves
 * the next frame blank.
 */
package com.dalvarex.gp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc, shown while the SDK waits for its server.
 */
public class ProgressWheel extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private boolean spinning;
	private float angle;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!spinning) {
			return;
		}
		// The inset matches the stroke width, so the stroke, which is centred on the arc, is not
		// clipped at the edges.
		bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
		canvas.drawArc(bounds, angle, 90, false, paint);
		// At 8 degrees a frame, a full turn takes 45 frames. The angle is kept, so a new spin
		// resumes where the last one stopped.
		angle = (angle + 8) % 360;
		// Asking for the next frame from inside onDraw keeps the loop going until spinning turns
		// false.
		postInvalidateOnAnimation();
	}
}
