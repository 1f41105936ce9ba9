package com.yw.wheel;

/**
 * The items a WheelView shows, by position from 0.
 */
public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);
}
