package com.yw.utils;

import android.os.CountDownTimer;

/**
 * A count-down of millisInFuture, ticking every countDownInterval; when it runs out it calls its
 * OnFinishListener. start() and cancel() come from CountDownTimer.
 */
public class MCount extends CountDownTimer {

	private OnFinishListener mOnFinishListener;

	public MCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if (mOnFinishListener != null)
			mOnFinishListener.finish();
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mOnFinishListener = listener;
	}

	public interface OnFinishListener {
		public void finish();
	}
}
