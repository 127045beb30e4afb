/*
 * Draws a 270-degree blue arc centred in the view. While playing, each frame moves the arc's start
 * by 10 degrees and asks for the next frame 50 ms later, so one turn takes 36 frames, about 1.8 s.
 */
package com.calnolor.pribetra.ui.widget.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation of the welcome screen: play() starts a spinner that turns until the view is
 * detached.
 */
public class GifView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean playing;
	private int angle;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void play() {
		playing = true;
		invalidate();
	}

	public boolean isPlaying() {
		return playing;
	}

	@Override
	protected void onDetachedFromWindow() {
		playing = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth(), getHeight());
		// The size is zero before layout, and nothing is drawn then.
		if (size == 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size / 10f);
		paint.setColor(0xFF1E88E5);
		// The radius leaves room for the stroke: at 100 px the stroke is 10 and the radius 40, so
		// the outer edge sits 45 px from the centre.
		float r = size / 2f - size / 10f;
		canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r,
				angle, 270, false, paint);
		if (playing) {
			angle = (angle + 10) % 360;
			postInvalidateDelayed(50);
		}
	}
}
