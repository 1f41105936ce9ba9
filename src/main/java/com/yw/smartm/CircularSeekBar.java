package com.yw.smartm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: a circle track and an arc from the top, clockwise, for progress 0..max-1.
 * Dragging round the circle sets the progress (fromUser true); setProgress sets it from code
 * (fromUser false). Both tell the listener.
 */
public class CircularSeekBar extends View {

	private int max = 200;
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private OnCircularSeekBarChangeListener mListener;

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	private void setProgress(int progress, boolean fromUser) {
		this.progress = progress;
		invalidate();
		if (mListener != null)
			mListener.onProgressChanged(this, progress, fromUser);
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = paint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		rect.set(half, half, size - half, size - half);
		rect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		paint.setColor(Color.LTGRAY);
		canvas.drawOval(rect, paint);
		paint.setColor(Color.rgb(0x33, 0x99, 0xff));
		canvas.drawArc(rect, -90, 360f * progress / max, false, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null)
				mListener.onStartTrackingTouch(this);
			// and on to set the progress where it was touched
		case MotionEvent.ACTION_MOVE:
			// the angle clockwise from the top, 0..360
			double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
			if (angle < 0)
				angle += 360;
			setProgress((int) (angle / 360 * max) % max, true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null)
				mListener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}

	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(CircularSeekBar seekBar);

		void onStopTrackingTouch(CircularSeekBar seekBar);
	}
}
