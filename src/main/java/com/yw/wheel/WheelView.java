package com.yw.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of the adapter's items, built on NumberPicker. Positions count from 0; the label
 * follows each item. A change of position, by the user or by setCurrentItem, is told to the
 * changing listeners.
 */
public class WheelView extends NumberPicker {

	private WheelAdapter adapter;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyChangingListeners(oldVal, newVal);
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		refresh();
	}

	public void setLabel(String label) {
		this.label = label;
		refresh();
	}

	/** A cyclic wheel goes round from its last item to its first. */
	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	public void setCurrentItem(int index) {
		int old = getValue();
		setValue(index);
		if (old != getValue())
			notifyChangingListeners(old, getValue());
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, oldValue, newValue);
	}

	private void refresh() {
		String[] items = new String[adapter.getItemsCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = label == null ? adapter.getItem(i) : adapter.getItem(i) + " " + label;
		// The old texts must go before the range changes, as NumberPicker checks their count.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
	}
}
