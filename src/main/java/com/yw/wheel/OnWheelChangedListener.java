package com.yw.wheel;

/**
 * Told when a wheel's current position changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
