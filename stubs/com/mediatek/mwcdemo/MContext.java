/*
 * Stand-in for com.mediatek.mwcdemo.MContext of the band's sensor SDK: holds the feature settings
 * (e.g. "BP_CALIBRATION") by name.
 */
package com.mediatek.mwcdemo;

import java.util.HashMap;
import java.util.Map;

public class MContext {
	private static MContext sInstance;
	private final Map<String, Integer> mFeatureConfig = new HashMap<>();

	public static synchronized MContext getInstance() {
		if (sInstance == null)
			sInstance = new MContext();
		return sInstance;
	}

	public void setFeatureConfig(String name, int value) {
		mFeatureConfig.put(name, value);
	}
}
