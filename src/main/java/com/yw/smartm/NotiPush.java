/*
 * Reminder settings screen. On open it broadcasts aa 53 04 to ask the band for its current
 * settings, starts the getDataMC count and shows a progress dialog. A 5A53 reply ticks the call
 * and SMS boxes and cancels the count; if the count finishes first, the request is sent again.
 * Ticking either of those two boxes sends aa 52 0b with their flags. A 5A52 reply with status 01
 * shows a success toast and closes the screen.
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
import android.view.WindowManager;
import android.widget.CheckBox;

import com.yw.utils.Hex;
import com.yw.utils.MCount;
import com.yw.views.MProgressDialog;
import com.yw.views.MToast;

/**
 * 消息推送
 * 暂时只有来电和短信提示,其余项写死
 */
public class NotiPush extends BaseActivity implements View.OnClickListener {
	public Activity mContext;
	private CheckBox cb_call_reminder, cb_SMS_reminder, cb_QQ, cb_WeChat;
	/**
	 * Created on demand by startProgressDialog and set back to null by stopProgressDialog, so each
	 * show after a stop builds a new dialog.
	 */
	private MProgressDialog mProgressDialog = null;
	/**
	 * Its finish listener resends the settings request; only a 5A53 reply and onDestroy cancel it.
	 */
	private MCount getDataMC;// 超时设置，关闭进度条
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noti_push);

		mContext = this;

		findViewById(R.id.btn_left).setOnClickListener(this);
		cb_call_reminder  = (CheckBox)findViewById(R.id.cb_call_reminder);
		cb_SMS_reminder  = (CheckBox)findViewById(R.id.cb_SMS_reminder);
		cb_QQ  = (CheckBox)findViewById(R.id.cb_QQ);
		cb_WeChat = (CheckBox)findViewById(R.id.cb_WeChat);
		
		cb_call_reminder.setOnClickListener(this);
		cb_SMS_reminder.setOnClickListener(this);
		cb_QQ.setOnClickListener(this);
		cb_WeChat.setOnClickListener(this);
		
		initReceiver();
		initCount();
		
		String[] Msgs = { Hex.addAndHex(new String[] { "aa", "53", "04" })};
		Intent sendIntent = new Intent("SMART.SendMsg"); 
		sendIntent.putExtra("Msg", Msgs); 
		NotiPush.this.sendBroadcast(sendIntent);
		getDataMC.start(); // 开启超时设置，关闭进度条
		startProgressDialog(null);
	}
	
	/**
	 * 超时规则
	 */
	private void initCount() {

		// 获数据超时规则，关闭进度条
		getDataMC = new MCount(10000, 1000);
		getDataMC.setOnFinishListener(new MCount.OnFinishListener() {
			@Override
			public void finish() {
				// 重新请求提醒设置 aa 53 04
				String[] Msgs = { Hex.addAndHex(new String[] { "aa", "53", "04" })};
				Intent sendIntent = new Intent("SMART.SendMsg"); 
				sendIntent.putExtra("Msg", Msgs); 
				NotiPush.this.sendBroadcast(sendIntent);
			}
		});
	}
	
	/**
	 * 注册广播接收
	 */
	private void initReceiver(){//初始化广播，加filter，
		IntentFilter filter = new IntentFilter("SMART.ReceiveMsg"); 
		registerReceiver(MsgReceiver, filter); 
	}
	
	/**
	 * 反注册广播接收
	 */
	private void unReceiver(){
		try{
			unregisterReceiver(MsgReceiver);
		}catch(Exception e){}
	}

	@Override
	public void onClick(View v) {
		// Only the call and SMS boxes are handled here; a click on the QQ or WeChat box just
		// toggles it and sends nothing.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.cb_call_reminder:
			saveNotiPush();//保存对应的可提醒设置项
			startProgressDialog(null);
			break;
		case R.id.cb_SMS_reminder:
			saveNotiPush();//保存对应的可提醒设置项
			startProgressDialog(null);
			break;
		}
	}

	/**
	 * 保存消息提醒状态
	 */
	private void saveNotiPush() {
		// 保存提醒设置 aa 52 0b 来电 短信 01 01 01 01 01
		String[] Msgs = { Hex.addAndHex(new String[] { "aa", "52", "0b",
				(cb_call_reminder.isChecked() ? "01" : "00"),// 来电
				(cb_SMS_reminder.isChecked() ? "01" : "00"),// 短信
				"01",
				"01",
				"01",
				"01",
				"01" }) };
		// With call on and SMS off, the parts are aa 52 0b 01 00 01 01 01 01 01. The box states
		// are read after the click has already toggled them.
		Intent sendIntent = new Intent("SMART.SendMsg"); 
		sendIntent.putExtra("Msg", Msgs); 
		sendBroadcast(sendIntent); 
		startProgressDialog(null);// 开启进度条
	}

	/**
	 * 开启进度条等待
	 * 
	 * @param msg
	 */
	private void startProgressDialog(String msg) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = MProgressDialog.createDialog(mContext);
				mProgressDialog.setMessage(msg);
				mProgressDialog.setCancelable(true);//可取消
			}
			// show throws BadTokenException once the activity window is no longer valid; in that
			// case the dialog is simply not shown.
			mProgressDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}
	
	private void stopProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	/**
	 * 处理手环返回的消息
	 */
	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		// 从intent参数返回
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("Msg");
			if (msg == null || msg.length() < 4) return;
			if (msg.substring(0, 4).equals("5A53")) {//消息提醒
				// Boxes are only ever ticked here, never cleared, so a 00 flag leaves a box as the
				// layout set it.
				if (msg.length() >= 8 && msg.substring(6, 8).equals("01")) {//来电提醒
					cb_call_reminder.setChecked(true);
				}
				if (msg.length() >= 10 && msg.substring(8, 10).equals("01")) {//短信提醒
					cb_SMS_reminder.setChecked(true);
				}
				getDataMC.cancel();// 收到SPP数据，关闭超时计时
			} else if (msg.substring(0, 4).equals("5A52")) {//消息提醒状态
				if (msg.length() >= 8 && msg.substring(6, 8).equals("01")) {
					MToast.makeText(R.string.save_suc).show();
					NotiPush.this.finish();
				} else {
					MToast.makeText(R.string.save_unsuc).show();
				}
			}
			// Runs for any reply of four or more characters, whatever its header, so an unrelated
			// message also closes the dialog.
			NotiPush.this.stopProgressDialog();//关闭进度条
		}
	};

	public void onDestroy() {
		super.onDestroy();
		unReceiver();
		getDataMC.cancel();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {// 覆写手机实体按键事件
		// 手机实体按键为退出键 ， keyCode==4
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
			finish();
		return super.onKeyDown(keyCode, event);
	}
}
