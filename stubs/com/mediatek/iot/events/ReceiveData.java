/*
 * Stand-in for com.mediatek.iot.events.ReceiveData of the band's sensor SDK: a sensor data packet
 * from the band, posted on the RxBus.
 */
package com.mediatek.iot.events;

public class ReceiveData {
	private final byte[] mBytes;

	public ReceiveData(byte[] bytes) {
		mBytes = bytes;
	}

	public byte[] getBytes() {
		return mBytes;
	}
}
