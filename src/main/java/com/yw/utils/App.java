package com.yw.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jalrarel.main.MT2511Controller;
import com.jalrarel.main.MTKContext;
import com.mediatek.wearable.WearableManager;
import com.yw.db.DeviceDao;
import com.yw.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the link flags, the open screens and the saved band's profile.
 */
public class App extends Application {
	private static App instance;
	public static boolean isBLE = false;// 已连接手环
	public static boolean isManualDisconn = false;// 手动断开
	private static DeviceModel mDeviceModel;
	private static boolean isBTProxy = false;
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}

	public Context getContext() {
		return getApplicationContext();
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * The profile of the saved band (MAppData "BLEAddress"); an empty model when none is stored.
	 */
	public static DeviceModel getmDeviceModel() {
		if (mDeviceModel == null)
			refreshmDeviceModel();
		return mDeviceModel;
	}

	public static void refreshmDeviceModel() {
		mDeviceModel = new DeviceDao().getDevice(MAppData.GetInstance().getStringData("BLEAddress"));
	}

	/**
	 * Sets up the band SDK and registers the MT2511 sensor controller with it, once.
	 */
	public void initBTProxy() {
		MTKContext.initContext(getApplicationContext());
		WearableManager.getInstance().init(getApplicationContext());
		if (!isBTProxy) {
			WearableManager.getInstance().registerController(MT2511Controller.getInstance());
			isBTProxy = true;
		}
	}
}
