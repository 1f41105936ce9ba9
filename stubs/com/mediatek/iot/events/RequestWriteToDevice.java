/*
 * Stand-in for com.mediatek.iot.events.RequestWriteToDevice of the band's sensor SDK: bytes to
 * write to the band, posted on the RxBus.
 */
package com.mediatek.iot.events;

public class RequestWriteToDevice {
	private final byte[] mBytes;

	public RequestWriteToDevice(byte[] bytes) {
		mBytes = bytes;
	}

	public byte[] getBytes() {
		return mBytes;
	}
}
