/*
 * Device settings menu. Each row either opens another screen, shows a dialog, or broadcasts a
 * command to the band on SMART.SendMsg once the user confirms. Find-bracelet sends aa 50 04, and
 * sync-time sends aa 40 0a followed by the current time built by getTimeStr. A 5A40 reply on
 * SMART.ReceiveMsg shows a toast saying whether the clock sync worked. The receiver is registered
 * in onCreate and unregistered in onDestroy.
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

import com.yw.utils.Hex;
import com.yw.views.MToast;
import com.yw.views.MakeSureDialog;
import com.yw.views.TimeDialog;

import java.util.Calendar;

/**
 *  我的设备
 */
public class MyDevice extends BaseActivity implements View.OnClickListener {

	public Activity mContext;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.my_device);
		
		mContext = this;
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.rl_sedentary_warn).setOnClickListener(this);
		findViewById(R.id.rl_sleep_check).setOnClickListener(this);
		findViewById(R.id.rl_drink_warn).setOnClickListener(this);
		findViewById(R.id.rl_anti_lost).setOnClickListener(this);
		findViewById(R.id.rl_find_bracelet).setOnClickListener(this);
		findViewById(R.id.rl_sync_time).setOnClickListener(this);
		
		initReceiver();
	}
	
	private void initReceiver(){
		IntentFilter filter = new IntentFilter("SMART.ReceiveMsg"); 
		registerReceiver(MsgReceiver, filter); 
	}

	private void unReceiver(){
		try{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the empty catch lets onDestroy finish regardless.
			unregisterReceiver(MsgReceiver);
		}catch(Exception e){}
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left://返回
			finish();
			break;
		case R.id.rl_sedentary_warn://久坐提醒
			// Opens the sedentary-reminder screen, which reads and saves its own setting.
			startActivity(new Intent(mContext, SedentaryWarn.class));
			break;
		case R.id.rl_sleep_check://睡眠监测
			break;
		case R.id.rl_drink_warn://饮水提醒
			TimeDialog timeDialog = new TimeDialog(mContext, getResources().getString(R.string.drink_warn), 0, 0);//弹框
			timeDialog.setOnOKClickListener(new com.yw.views.TimeDialog.OnOKClickListener() {
				@Override
				public void click(int hour, int minute) {
				}
			});
			timeDialog.show();
			break;
		case R.id.rl_anti_lost://防丢失
			MakeSureDialog antiLostDialog = new MakeSureDialog(mContext, R.string.anti_lost, R.string.sure_anti_lost);//弹框
			antiLostDialog.setOnOKClickListener(new com.yw.views.MakeSureDialog.OnOKClickListener() {
				@Override
				public void click() {
				}
			});
			antiLostDialog.show();
			break;
		case R.id.rl_find_bracelet://找手环
			MakeSureDialog findBraceletDialog = new MakeSureDialog(mContext, R.string.find_bracelet, R.string.sure_find_bracelet);//弹框
			findBraceletDialog.setOnOKClickListener(new com.yw.views.MakeSureDialog.OnOKClickListener() {
				@Override
				public void click() {
					// 查找手环 aa 50 04
					String[] Msgs = { Hex.addAndHex(new String[] { "aa", "50", "04" }) };
					Intent sendIntent = new Intent("SMART.SendMsg"); 
					sendIntent.putExtra("Msg", Msgs); 
					sendBroadcast(sendIntent); 
				}
			});
			findBraceletDialog.show();
			break;
		case R.id.rl_sync_time://同步时间
			MakeSureDialog syncTimeDialog = new MakeSureDialog(mContext, R.string.sync_time, R.string.sure_sync_time);
			syncTimeDialog.setOnOKClickListener(new com.yw.views.MakeSureDialog.OnOKClickListener() {
				@Override
				public void click() {
					// 同步时间 aa 40 0a 年 月 日 时 分 秒
					String[] Msgs = {getTimeStr()};
					Intent sendIntent = new Intent("SMART.SendMsg"); 
					sendIntent.putExtra("Msg", Msgs); 
					sendBroadcast(sendIntent);
				}
			});
			syncTimeDialog.show();
			break;
		}
	}
	
	/**
	 * 处理数据同步时间
	 * @return 返回数据同步数据信息
	 */
	private String getTimeStr(){
		//日历管理类
		Calendar mCalendar = Calendar.getInstance();//返回当前的日历
		String yearStr ,monthStr, dayStr, hourStr , minuteStr, secondStr;
		
		int year = mCalendar.get(Calendar.YEAR)-2000;//年份减去2000，转16进制
		if(year>=16)
			yearStr = Integer.toHexString(year);
		else
			yearStr = "0"+Integer.toHexString(year);
		
		int month = mCalendar.get(Calendar.MONTH)+1;//获得月份的开始偏移量是0,0是第一个月
		if(month>=16)
			monthStr = Integer.toHexString(month);
		else
			monthStr = "0"+Integer.toHexString(month);
		
		int day = mCalendar.get(Calendar.DATE);//天数
		if(day>=16)
			dayStr = Integer.toHexString(day);
		else
			dayStr = "0"+Integer.toHexString(day);
		
		// HOUR_OF_DAY gives 0 to 23, where HOUR would give 0 to 11.
		int hour = mCalendar
				.get(Calendar.HOUR_OF_DAY);//小时24
		if(hour>=16)
			hourStr = Integer.toHexString(hour);
		else
			hourStr = "0"+Integer.toHexString(hour);
		
		int minute = mCalendar.get(Calendar.MINUTE);//分
		if(minute>=16)
			minuteStr = Integer.toHexString(minute);
		else
			minuteStr = "0"+Integer.toHexString(minute);
		
		int second = mCalendar.get(Calendar.SECOND);//秒
		if(second>=16)
			secondStr = Integer.toHexString(second);
		else
			secondStr = "0"+Integer.toHexString(second);
		
		//添加16进制的时间
		return Hex.addAndHex(new String[]{"aa" , "40" , "0a" , yearStr , monthStr , dayStr , hourStr , minuteStr , secondStr});
	}
	
	//接收广播信息
	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		//从intent参数返回
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("Msg");//获取有效信息
			// A reply under four characters cannot hold the header and would make substring throw.
			if(msg == null || msg.length() < 4) return;
				if(msg.substring(0 , 4).equals("5A40")){//同步时间
					// Any 5A40 reply whose fourth pair is not 01 shows the failure toast,
					// including one too short to have that pair.
					if(msg.length() >= 8 && msg.substring(6,8).equals("01")){
						MToast.makeText(R.string.sync_suc).show();
					}else{
						MToast.makeText(R.string.sync_unsuc).show();
					}
				}else if(msg.substring(0 , 4).equals("5A50")){//找手环
					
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
		// finish is called on a back press, and the key event still goes on to the superclass.
		return super.onKeyDown(keyCode, event);
	}
}
