/*
 * Stand-in for com.mediatek.wearable.WearableManager of the band's Bluetooth SDK (a device link):
 * the link to one band, the controllers registered with it and the band's side of the link.
 * Link states as the controllers read them: 2 connecting, 3 connected, 4 connect failed, 5 lost.
 * Band side, for a test playing the band: bandOn/bandOff (whether the band answers a connect),
 * bandSends (bytes from the band) and getSentPackets (what reached the band).
 */
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WearableManager {
	private static WearableManager sInstance;
	private final List<Controller> mControllers = new ArrayList<>();
	private BluetoothDevice mRemoteDevice;
	private int mState;
	private final Set<String> mBandsOn = new HashSet<>();
	private final List<byte[]> mSentPackets = new ArrayList<>();

	public static synchronized WearableManager getInstance() {
		if (sInstance == null)
			sInstance = new WearableManager();
		return sInstance;
	}

	/**
	 * The stand-in's link needs nothing from the context.
	 */
	public void init(Context context) {
	}

	public void registerController(Controller controller) {
		if (!mControllers.contains(controller)) {
			mControllers.add(controller);
			controller.init();
		}
	}

	public void removeController(Controller controller) {
		if (mControllers.remove(controller))
			controller.tearDown();
	}

	public BluetoothDevice getRemoteDevice() {
		return mRemoteDevice;
	}

	public void setRemoteDevice(BluetoothDevice device) {
		mRemoteDevice = device;
	}

	/**
	 * True while the link is busy (connecting or connected), false when it is idle.
	 */
	public boolean isConnecting() {
		return mState == 2 || mState == 3;
	}

	/**
	 * Connects to the remote device: connected when that band is on, connect failed otherwise.
	 */
	public void connect() {
		setState(2);
		if (mRemoteDevice != null && mBandsOn.contains(mRemoteDevice.getAddress()))
			setState(3);
		else
			setState(4);
	}

	public void disconnect() {
		if (isConnecting())
			setState(5);
	}

	private void setState(int state) {
		mState = state;
		for (Controller controller : mControllers)
			controller.onConnectionStateChange(state);
	}

	/**
	 * Called by Controller.send: the band gets cmd bytes followed by data bytes, while linked.
	 */
	void write(String cmd, byte[] data) {
		if (mState != 3)
			return;
		byte[] head = cmd.getBytes();
		byte[] packet = new byte[head.length + data.length];
		System.arraycopy(head, 0, packet, 0, head.length);
		System.arraycopy(data, 0, packet, head.length, data.length);
		mSentPackets.add(packet);
	}

	// ---- band side ----

	/**
	 * The band with this address is on and in reach: a connect to it succeeds.
	 */
	public void bandOn(String address) {
		mBandsOn.add(address);
	}

	/**
	 * The band goes off: a link to it is lost (state 5).
	 */
	public void bandOff(String address) {
		mBandsOn.remove(address);
		if (mState == 3 && mRemoteDevice.getAddress().equals(address))
			setState(5);
	}

	/**
	 * A packet from the band, handed to every registered controller's onReceive while linked.
	 */
	public void bandSends(byte[] data) {
		if (mState != 3)
			return;
		for (Controller controller : mControllers)
			controller.onReceive(data);
	}

	/**
	 * Every packet that reached the band, oldest first (cmd bytes followed by data bytes).
	 */
	public List<byte[]> getSentPackets() {
		return mSentPackets;
	}
}
