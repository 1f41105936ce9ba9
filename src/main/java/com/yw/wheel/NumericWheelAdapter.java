/*
 * Maps wheel positions to consecutive integers, shown as decimal text: position i shows min + i.
 */
package com.yw.wheel;

/**
 * The numbers min..max; position 0 is min.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int min, max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		// Inclusive count: min 1 and max 5 give 5 positions.
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(min + index);
	}
}
