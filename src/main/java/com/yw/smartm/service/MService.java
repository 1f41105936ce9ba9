package com.yw.smartm.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;
import com.yw.db.DeviceDao;
import com.yw.utils.App;
import com.yw.utils.MAppData;
import com.yw.utils.RefreshWeather;

/**
 * The band link. Screens send "SMART.SendMsg" (String[] extra "Msg") to the band; every packet
 * from the band and every link state ("Connecting", "IsBLE", "ConnFail", "Disconn") comes back as
 * "SMART.ReceiveMsg" with a String extra "Msg".
 */
public class MService extends Service {
	public int Model;// 手环型号, 0 自己的手环
	public boolean IsSPP;// 经典蓝牙连接
	private BluetoothAdapter mBluetoothAdapter;
	private DeviceDao mDeviceDao = new DeviceDao();
	private LinkController mController = new LinkController();
	private final IBinder mBinder = new LocalBinder();
	private Handler mHandler = new Handler();
	private static final long WEATHER_PERIOD = 30 * 60 * 1000;// 天气刷新周期 30分钟

	public class LocalBinder extends Binder {
		public MService getService() {
			return MService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		WearableManager.getInstance().registerController(mController);
		registerReceiver(SendReceiver, new IntentFilter("SMART.SendMsg"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(weatherTask);
		unregisterReceiver(SendReceiver);
		WearableManager.getInstance().removeController(mController);
	}

	/**
	 * False when the phone has no Bluetooth adapter.
	 */
	public boolean initialize() {
		BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (mBluetoothManager == null)
			return false;
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	/**
	 * Connects the saved band (MAppData "BLEAddress").
	 */
	public void connectBLE() {
		String address = MAppData.GetInstance().getStringData("BLEAddress");
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		Model = mDeviceDao.getDevice(address).getModel();
		IsSPP = device.getType() != BluetoothDevice.DEVICE_TYPE_LE;
		sendMsg("Connecting");
		WearableManager.getInstance().setRemoteDevice(device);
		WearableManager.getInstance().connect();
	}

	public void shutdownClient() {
		WearableManager.getInstance().disconnect();
		App.isBLE = false;
	}

	/**
	 * While on, refreshes the band's weather every WEATHER_PERIOD.
	 */
	public void loopWeather(boolean on) {
		mHandler.removeCallbacks(weatherTask);
		if (on)
			mHandler.postDelayed(weatherTask, WEATHER_PERIOD);
	}

	private Runnable weatherTask = new Runnable() {
		@Override
		public void run() {
			if (App.isBLE) {
				RefreshWeather rw = new RefreshWeather(MService.this);
				rw.turnON(true);
			}
			mHandler.postDelayed(this, WEATHER_PERIOD);
		}
	};

	/**
	 * Nothing starts camera mode, so stopping it has nothing to undo.
	 */
	public void loopCamera(boolean on) {
	}

	private void sendMsg(String msg) {
		Intent intent = new Intent("SMART.ReceiveMsg");
		intent.putExtra("Msg", msg);
		sendBroadcast(intent);
	}

	/**
	 * "$LHBT ..." commands go as their text, hex frames such as "aa5004fe" as the bytes they spell.
	 */
	private BroadcastReceiver SendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (String msg : intent.getStringArrayExtra("Msg")) {
				byte[] data;
				if (msg.startsWith("$LHBT")) {
					data = msg.getBytes();
				} else {
					data = new byte[msg.length() / 2];
					for (int i = 0; i < data.length; i++)
						data[i] = (byte) Integer.parseInt(msg.substring(i * 2, i * 2 + 2), 16);
				}
				mController.send("", data, false, false, 0);
			}
		}
	};

	private class LinkController extends Controller {
		LinkController() {
			super("MService", 0);
		}

		@Override
		protected void onConnectionStateChange(int state) {
			switch (state) {
			case 3:// 已连接
				App.isBLE = true;
				sendMsg("IsBLE");
				break;
			case 4:// 连接失败
				App.isBLE = false;
				sendMsg("ConnFail");
				break;
			case 5:// 断开
				App.isBLE = false;
				sendMsg("Disconn");
				break;
			}
		}

		/**
		 * "$LHBT" text as it is, other packets as upper-case hex (e.g. "5A47013C").
		 */
		@Override
		protected void onReceive(byte[] data) {
			String msg = new String(data);
			if (!msg.startsWith("$LHBT")) {
				StringBuilder sb = new StringBuilder();
				for (byte b : data)
					sb.append(String.format("%02X", b));
				msg = sb.toString();
			}
			sendMsg(msg);
		}
	}
}
