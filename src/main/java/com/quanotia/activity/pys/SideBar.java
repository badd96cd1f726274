/*
 * Draws the 27 entries of letters stacked top to bottom in equal slots and maps each touch's
 * height back to a slot. chosen links the two, so the touched letter is drawn blue until the
 * finger lifts or the gesture is cancelled.
 */
package com.quanotia.activity.pys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z letter bar beside the city list. Touching a letter tells the listener and shows the
 * letter in the text view given by setTextView until the finger lifts.
 */
public class SideBar extends View {

	public static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private LetterChangeListener listener;
	private TextView textView;
	/**
	 * -1 means no letter is touched.
	 */
	private int chosen = -1;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnLetterChangedListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slot height: a 550-pixel bar gives 20 pixels per letter, leaving 10 pixels empty
		// at the bottom.
		int singleHeight = height / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDisplayMetrics().density * 12);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
			float x = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the slot's bottom: letter 0 at y 20, letter 1 at 40.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Float division maps y to a slot: y 100 on a 540-pixel bar gives 100/540*27 = 5, the
		// letter F. A y at or past the bar's height gives 27 or more and is ignored.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (index != chosen && index >= 0 && index < letters.length) {
			if (listener != null) {
				listener.onLetterChanged(letters[index]);
			}
			if (textView != null) {
				textView.setText(letters[index]);
				textView.setVisibility(View.VISIBLE);
			}
			chosen = index;
		}
		invalidate();
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
