/*
 * Stand-in for com.mediatek.wearable.Controller of the band's Bluetooth SDK: a user of the link
 * registered with WearableManager. The stand-in hands every packet from the band to every
 * registered controller, so the tag, the type and the receiver tags pick nothing.
 */
package com.mediatek.wearable;

import java.util.HashSet;

public class Controller {

	public Controller(String tag, int type) {
	}

	public void setReceiverTags(HashSet<String> tags) {
	}

	/**
	 * Hands cmd + data bytes to the band (WearableManager's sent packets) while linked.
	 */
	public void send(String cmd, byte[] data, boolean response, boolean progress, int priority) {
		WearableManager.getInstance().write(cmd, data);
	}

	/**
	 * Called when registered with WearableManager.
	 */
	public void init() {
	}

	/**
	 * Called when removed from WearableManager.
	 */
	public void tearDown() {
	}

	/**
	 * A packet from the band.
	 */
	protected void onReceive(byte[] data) {
	}

	/**
	 * 2 connecting, 3 connected, 4 connect failed, 5 lost.
	 */
	protected void onConnectionStateChange(int state) {
	}
}
