/*
 * Fills mDevices from a live LE scan, and the SimpleAdapter shows each entry as a name and address
 * row. Tapping a row stores that entry in MAppData and finishes the screen with RESULT_OK.
 * Scanning starts in onResume and stops in onPause, so it runs only while the screen is in front.
 */
package com.yw.smartm;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.yw.utils.MAppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  搜索手环: scans for Bluetooth LE bands while shown. A tap saves the band (BLEAddress, BLEName)
 *  and returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class SearchBLEGATT extends BaseActivity implements View.OnClickListener {
	private Activity mContext;
	private BluetoothLeScanner mScanner;
	/**
	 * Each entry is a map with the keys "name" and "address", the keys the adapter reads. There is
	 * at most one entry per address.
	 */
	private List<Map<String, String>> mDevices = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_ble);
		mContext = this;
		findViewById(R.id.btn_left).setOnClickListener(this);
		ListView lv_ble = (ListView) findViewById(R.id.lv_ble);
		// The "name" value goes into text1 and the "address" value into text2.
		mAdapter = new SimpleAdapter(mContext, mDevices, android.R.layout.simple_list_item_2,
				new String[] { "name", "address" }, new int[] { android.R.id.text1, android.R.id.text2 });
		lv_ble.setAdapter(mAdapter);
		lv_ble.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mDevices directly, because the adapter shows that list in the
				// same order.
				MAppData.GetInstance().setStringData("BLEAddress", mDevices.get(position).get("address"));
				MAppData.GetInstance().setStringData("BLEName", mDevices.get(position).get("name"));
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Scans while shown; with Bluetooth off there is no scanner and the list stays empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mScanner = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
				.getBluetoothLeScanner();
		if (mScanner != null)
			mScanner.startScan(mScanCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stopScan gets the same callback object that startScan got, so the scan it stops is the
		// one that was started.
		if (mScanner != null)
			mScanner.stopScan(mScanCallback);
	}

	private ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			BluetoothDevice device = result.getDevice();
			// A band advertises again and again, so a result whose address is already listed is
			// dropped.
			for (Map<String, String> m : mDevices) {
				if (m.get("address").equals(device.getAddress()))
					return;
			}
			Map<String, String> m = new HashMap<String, String>();
			m.put("name", device.getName());
			m.put("address", device.getAddress());
			mDevices.add(m);
			// The adapter holds this same list, so it only needs to be told that the list changed.
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
