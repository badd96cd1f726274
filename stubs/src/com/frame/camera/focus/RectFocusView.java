package com.frame.camera.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the camera-framing library's frame view (a library no registry serves): it draws
 * the rectangle given to setFocusRect as an outline.
 */
public class RectFocusView extends View {

	private final Paint paint = new Paint();
	private Rect focusRect;

	public RectFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(3);
	}

	public void setFocusRect(Rect rect) {
		focusRect = rect;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (focusRect != null)
			canvas.drawRect(focusRect, paint);
	}
}
