/*
 * Draws the letters A to Z in equal cells down its height and maps a touch's height to one of
 * those cells. Every down or move event reports the letter under the finger to the listener and
 * shows it in the overlay, so sliding within one cell reports the same letter again. Lifting or
 * cancelling hides the overlay. setOverlayView and setLetterChangeListener must both be called
 * before the first touch, since onTouchEvent uses both.
 */
package com.beldalio.app.city_picker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of the letters A to Z. Touching or sliding over it reports the letter under the finger
 * and shows it in the overlay view until the finger lifts.
 */
public class SideLetterBar extends View {

	public interface LetterChangeListener {
		void onLetterChanged(String letter);
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView overlayView;
	private LetterChangeListener letterChangeListener;

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOverlayView(TextView overlayView) {
		this.overlayView = overlayView;
	}

	public void setLetterChangeListener(LetterChangeListener letterChangeListener) {
		this.letterChangeListener = letterChangeListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Splits the height into 26 equal cells; at a height of 520 pixels each cell is 20 high.
		float cellHeight = getHeight() / (float) LETTERS.length();
		// Sets the text size to 70% of a cell, so letters in next cells don't touch; at 20 per
		// cell the size is 14.
		paint.setTextSize(cellHeight * 0.7f);
		for (int i = 0; i < LETTERS.length(); i++) {
			// The baseline sits at 0.8 of each cell, so the glyph lies roughly centred in it; with
			// 20 per cell, A is drawn at y 16 and B at 36.
			canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, cellHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lift and cancel end the gesture: they only hide the overlay and report no letter.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			overlayView.setVisibility(View.GONE);
			return true;
		}
		// Turns the touch height into a cell: at a height of 520, y 250 gives 250 / 520 × 26 =
		// 12.5, truncated to 12, the letter M.
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		// Clamps the index to 0..25, since a finger sliding above or below the bar gives a y
		// outside the view; y equal to the height would give 26, which becomes Z.
		String letter = String.valueOf(LETTERS.charAt(Math.max(0, Math.min(index, LETTERS.length() - 1))));
		overlayView.setText(letter);
		overlayView.setVisibility(View.VISIBLE);
		letterChangeListener.onLetterChanged(letter);
		// Returning true keeps the view the target of the rest of the gesture, so move and up
		// events keep arriving.
		return true;
	}
}
