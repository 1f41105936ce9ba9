/*
 * Health-check screen that talks to the band only through broadcasts. A tap on the check button
 * broadcasts aa 25 05 01 on SMART.SendMsg, and replies come back on SMART.ReceiveMsg. A 5A25 reply
 * whose status pair is 01 starts the MC count. When that count finishes, the screen broadcasts aa
 * 27 06 00 00. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.yw.smartm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yw.utils.Hex;
import com.yw.utils.MCount;

public class Healthy extends BaseActivity implements View.OnClickListener {

	public Activity mContext;
	/**
	 * Built by initCount; it is started only by a 5A25 reply with status 01.
	 */
	private MCount MC;
	private TextView tv_heart_rate , tv_blood_oxygen , tv_blood_pressure , tv_fatigue;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy);
		
		mContext = this;
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_check).setOnClickListener(this);
		
		tv_heart_rate = (TextView)findViewById(R.id.tv_heart_rate);
		tv_blood_oxygen = (TextView)findViewById(R.id.tv_blood_oxygen);
		tv_blood_pressure = (TextView)findViewById(R.id.tv_blood_pressure);
		tv_fatigue = (TextView)findViewById(R.id.tv_fatigue);
		
		initReceiver();
		initCount();
	}
	
	/**
	 * 初始化超时规则
	 */
	private void initCount(){
		MC = new MCount(10000, 1000);//在某一时间内每隔一段时间做一次事件处理
		MC.setOnFinishListener(new MCount.OnFinishListener() {
			@Override
			public void finish() {
				// 计时结束后发送 aa 27 06 00 00
				String[] Msgs = { Hex.addAndHex(new String[] { "aa", "27", "06", "00" ,"00" }) };
				// Outgoing messages go out as a String array under the Msg extra, while replies
				// are read back as a single String.
				Intent sendIntent = new Intent("SMART.SendMsg"); 
				sendIntent.putExtra("Msg", Msgs); 
				sendBroadcast(sendIntent); 
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_check:
			// 开始检测		aa 25 05 01
			String[] Msgs = { Hex.addAndHex(new String[] { "aa", "25", "05", "01"  }) };
			Intent sendIntent = new Intent("SMART.SendMsg"); 
			sendIntent.putExtra("Msg", Msgs); 
			sendBroadcast(sendIntent); 
			break;
		}
	}
	
	private void initReceiver(){
		IntentFilter filter = new IntentFilter("SMART.ReceiveMsg"); 
		registerReceiver(MsgReceiver, filter); 
	}
	private void unReceiver(){
		try{
			unregisterReceiver(MsgReceiver);
		}catch(Exception e){}
	}
	
	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("Msg");
			// Replies are hex text; anything under four characters cannot hold the header and
			// would make the substring calls below throw.
			if(msg == null || msg.length() < 4) return;
				if(msg.substring(0 , 4).equals("5A25")){//开始检测
					// Characters 6 to 8 are the fourth two-character pair, the status. For
					// 5A250501 it is 01 and the count starts; 00, or a reply shorter than eight
					// characters, does nothing.
					if(msg.length() >= 8 && !msg.substring(6,8).equals("00")){//可以检测
						if(msg.substring(6,8).equals("01")){
							MC.start();
						}
					}
				}else if(msg.substring(0 , 4).equals("5A27")){//检测回传数据
					
				}
			}
	}; 
	@Override
	public void onDestroy() {
		super.onDestroy();
		unReceiver();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//覆写手机实体按键事件
		//手机实体按键为退出键 ， keyCode==4
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			finish();
		return super.onKeyDown(keyCode, event);
	}
}
