/*
 * Lets the user set a daily step goal on a CircularSeekBar whose progress counts hundreds of
 * steps. For a device model of 0, save broadcasts a SET command on "SMART.SendMsg" and starts the
 * MCount timer; when the timer finishes, the command is broadcast again. A "SMART.ReceiveMsg"
 * broadcast containing "X0,PS,RET" stores the goal in App's device model and through DeviceDao,
 * then closes the screen. For model 1 the goal is stored right away. The receiver is registered in
 * onCreate, and it is removed in onDestroy, where the timer is also cancelled.
 */
package com.yw.smartm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yw.db.DeviceDao;
import com.yw.utils.App;
import com.yw.utils.MCount;

/** 
 * GoalSetting.java
 * <p>Title: GoalSetting.java</p>
 * <p>Description: 目标设置</p> 
 *
 */
public class GoalSetting extends BaseActivity implements View.OnClickListener{

	private CircularSeekBar csb;
	private TextView tv_goal;
	private ImageView iv_goal_a,iv_goal_b,iv_goal_c;
	private TextView tv_goal_a,tv_goal_b,tv_goal_c;
	public Activity mContext;
	private DeviceDao mDeviceDao = new DeviceDao();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goal_setting);
		mContext = this;
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		tv_goal = (TextView) findViewById(R.id.tv_goal);
		tv_goal_a = (TextView) findViewById(R.id.tv_goal_a);
		tv_goal_b = (TextView) findViewById(R.id.tv_goal_b);
		tv_goal_c = (TextView) findViewById(R.id.tv_goal_c);
		iv_goal_a = (ImageView) findViewById(R.id.iv_goal_a);
		iv_goal_b = (ImageView) findViewById(R.id.iv_goal_b);
		iv_goal_c = (ImageView) findViewById(R.id.iv_goal_c);
		
		csb = (CircularSeekBar) findViewById(R.id.csb);
		csb.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
				refreshView(progress);
			}
		});
		initReceiver();
		initCount();
		initView();
	}
	private void initView() {
		//目标
		if (App.getmDeviceModel() != null && !TextUtils.isEmpty(App.getmDeviceModel().getAimStep())){
			// AimStep holds steps, so it is divided by 100: "8000" gives progress 80, and "8050"
			// also gives 80 because integer division drops the remainder.
			csb.setProgress(Integer.valueOf(App.getmDeviceModel().getAimStep())/100);
		}
	}
	private void refreshView(int progress) {
		tv_goal.setText(progress + "00");
		// Progress up to 90 lights the first icon, 91 to 149 the second and 150 to 199 the third;
		// at 200 or more no branch runs and the icons keep their last state.
		if (progress <= 90) {
			iv_goal_a.setImageResource(R.drawable.easy_goal_pressed);
			iv_goal_b.setImageResource(R.drawable.health_goal_normal);
			iv_goal_c.setImageResource(R.drawable.high_goal_normal);
		} else if (progress < 150) {
			iv_goal_a.setImageResource(R.drawable.easy_goal_normal);
			iv_goal_b.setImageResource(R.drawable.health_goal_pressed);
			iv_goal_c.setImageResource(R.drawable.high_goal_normal);
		} else if (progress < 200) {
			iv_goal_a.setImageResource(R.drawable.easy_goal_normal);
			iv_goal_b.setImageResource(R.drawable.health_goal_normal);
			iv_goal_c.setImageResource(R.drawable.high_goal_pressed);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_save:
			// A model value other than 0 or 1 makes save do nothing.
			if (App.getmDeviceModel().getModel() == 0){// 发送到设备，等待回复后保存
				// sentProgress is captured before sending, so the reply handler saves the value
				// that went to the device.
				sentProgress = csb.getProgress();
				saveDeviceInfo();
				MC.start();
			} else if (App.getmDeviceModel().getModel() == 1){
				//数据库
				App.getmDeviceModel().setAimStep(csb.getProgress() + "00");
				mDeviceDao.saveDevice(App.getmDeviceModel());
				finish();
			}
			break;
		default:
			break;
		}
	}
	private void saveDeviceInfo() {
		String[] Msgs = {getDeviceInfoStr()};
		Intent intent = new Intent("SMART.SendMsg");
		intent.putExtra("Msg", Msgs);
		sendBroadcast(intent);
	}
	/**
	 * With progress 80, height 170 and weight 60, the command ends "SET,8000|170|60#".
	 */
	private String getDeviceInfoStr() {
		// The goal in steps (the progress saved, plus "00"), height and weight are joined by '|'
		// and the command ends with '#'.
		return "$LHBT TJD_APP TJD_Dev 0 23 X0,PS,SET," + String.valueOf(sentProgress) + "00|" + App.getmDeviceModel().getHeight() + "|" + App.getmDeviceModel().getWeight() +  "#";
	}
	// 超时后重新发送设置指令
	private MCount MC;
	private int sentProgress;// the progress that save sends, and stores on the reply
	private void initCount() {
		MC = new MCount(5 * 1000, 1000);
		MC.setOnFinishListener(new MCount.OnFinishListener() {
			@Override
			public void finish() {
				// On timeout two messages go out in this order: a separate command first, then the
				// same SET string rebuilt from sentProgress and the current height and weight.
				String[] Msgs = {"$LHBT TJD_APP TJD_Dev 0 15 X0,MTKSPPForMMI#", getDeviceInfoStr()};
				Intent intent = new Intent("SMART.SendMsg");
				intent.putExtra("Msg", Msgs);
				sendBroadcast(intent);
			}
		});
	}
	private void initReceiver() {
		IntentFilter filter = new IntentFilter("SMART.ReceiveMsg");
		registerReceiver(MsgReceiver, filter);
	}
	private void unReceiver(){
		try {
			// Any exception from unregisterReceiver is ignored, so a repeated or failed removal
			// does not crash onDestroy.
			unregisterReceiver(MsgReceiver);
		} catch (Exception e) {
			
		}
	}
	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String Msg = intent.getStringExtra("Msg");
			// Any message containing this text counts as the reply. The goal stored is the one
			// sent, even if the user moved the seek bar meanwhile.
			if (Msg.contains("X0,PS,RET")) {
				App.getmDeviceModel().setAimStep(sentProgress + "00");
				mDeviceDao.saveDevice(App.getmDeviceModel());
				// Cancelling before finish keeps the timer from broadcasting the command again
				// after the reply.
				MC.cancel();
				finish();
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		unReceiver();
		MC.cancel();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		// Unlike in CalendarView, the back key still reaches super.onKeyDown after finish.
		return super.onKeyDown(keyCode, event);
	}
	
}
