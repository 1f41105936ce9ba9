/*
 * Stand-in for com.mediatek.iot.events.AdapterStateChange of the band's sensor SDK: a link state
 * and the band's address, posted on the RxBus.
 */
package com.mediatek.iot.events;

public class AdapterStateChange {
	private final int mState;
	private final String mAddress;

	public AdapterStateChange(int state, String address) {
		mState = state;
		mAddress = address;
	}
}
