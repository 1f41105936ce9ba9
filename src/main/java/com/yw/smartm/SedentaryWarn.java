/*
 * Sedentary-reminder screen offering a 30, 60 or 90 minute period. On open it broadcasts aa 47 04
 * to read the band's setting, starts getDataMC and shows a progress dialog. A 5A47 reply checks
 * the matching radio button and cancels the count. Save sends aa 46 05 with the chosen period and
 * waits in the same way, and a 5A46 reply with status 01 shows a success toast and closes the
 * screen. Both requests share one count and one dialog.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yw.utils.Hex;
import com.yw.utils.MCount;
import com.yw.views.MProgressDialog;
import com.yw.views.MToast;

/**
 * 久坐提醒
 */
public class SedentaryWarn extends BaseActivity implements View.OnClickListener {

	public Activity mContext;
	private RadioGroup rg;
	private RadioButton rbtn_a, rbtn_b, rbtn_c;
	private SedentaryModel mSedentaryModel;// 久坐模型
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so a later
	 * start builds a fresh dialog.
	 */
	private MProgressDialog mProgressDialog = null;
	/**
	 * Shared by the initial read and by every save.
	 */
	private MCount getDataMC;// 超时设置，关闭进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sedentary_warn);

		mContext = this;

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		// 标题点击不做处理
		findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		rg = (RadioGroup) findViewById(R.id.rg);
		rbtn_a = (RadioButton) findViewById(R.id.rbtn_a);
		rbtn_b = (RadioButton) findViewById(R.id.rbtn_b);
		rbtn_c = (RadioButton) findViewById(R.id.rbtn_c);

		// The labels match the period values sent on save: 1e, 3c and 5a are 30, 60 and 90 in hex.
		rbtn_a.setText("30" + getString(R.string.minute));
		rbtn_b.setText("60" + getString(R.string.minute));
		rbtn_c.setText("90" + getString(R.string.minute));

		initReceiver();// 注册广播
		initCount();// 超时规则

		// 获取久坐提醒设置 aa 47 04
		String[] Msgs = { Hex.addAndHex(new String[] { "aa", "47", "04" }) };
		Intent sendIntent = new Intent("SMART.SendMsg");// 创建一个发送动作的意图
		sendIntent.putExtra("Msg", Msgs); // 把消息Msg放入Intent中
		sendBroadcast(sendIntent);// 执行发送消息的动作

		getDataMC.start(); // 开启超时设置，关闭进度条
		startProgressDialog(null);
	}

	/**
	 * 初始化超时规则
	 */
	private void initCount() {

		// 获数据超时规则，关闭进度条
		getDataMC = new MCount(10000, 1000);// 数据超时规则
		// Unless a 5A47 reply cancels it first, finishing the count sends aa 47 04 again and closes
		// the progress dialog.
		getDataMC.setOnFinishListener(new MCount.OnFinishListener() {
			@Override
			public void finish() {
				stopProgressDialog();
				// 重新获取久坐提醒设置 aa 47 04
				String[] Msgs = { Hex.addAndHex(new String[] { "aa", "47", "04" }) };
				Intent sendIntent = new Intent("SMART.SendMsg"); // 创建一个发送动作的意图
				sendIntent.putExtra("Msg", Msgs); // 把消息Msg放入Intent中
				sendBroadcast(sendIntent);// 执行发送消息的动作
			}
		});
	}

	// 注册广播接收
	private void initReceiver() {
		IntentFilter filter = new IntentFilter("SMART.ReceiveMsg"); // 创建一个接收动作的过滤器，这个字符串是一个自定义的动作。
		registerReceiver(MsgReceiver, filter); // 注册接收器和对应的过滤器,这样就可以接收特定动作的广播
	}

	// 反注册广播接收
	private void unReceiver() {
		try {
			// Any exception from unregisterReceiver, such as one for a receiver that is not
			// registered, is ignored so onDestroy can go on to cancel the count.
			unregisterReceiver(MsgReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_save:
			if (rg.getCheckedRadioButtonId() == 0) {
			} else {
				// 保存久坐提醒周期 aa 46 05 周期
				String period = "1e";
				switch (rg.getCheckedRadioButtonId()) {// 获取选中按键的id
				case R.id.rbtn_a:
					period = "1e";
					break;
				case R.id.rbtn_b:
					period = "3c";
					break;
				case R.id.rbtn_c:
					period = "5a";
					break;
				}
				// For the 60 minute button the parts are aa 46 05 3c before Hex.addAndHex.
				String[] Msgs = { Hex.addAndHex(new String[] { "aa", "46", "05",
						period }) };
				Intent sendIntent = new Intent("SMART.SendMsg"); // 创建一个发送动作的意图
				sendIntent.putExtra("Msg", Msgs); // 把消息Msg放入Intent中
				sendBroadcast(sendIntent); // 执行发送消息的动作
				// The count runs again, so a save that gets no reply ends in the timeout, which
				// closes the dialog and sends a fresh read request.
				getDataMC.start(); // 开启超时设置，关闭进度条
				startProgressDialog(null);
			}
			break;
		}
	}

	// 接收广播信息
	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		// 从intent参数返回
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("Msg");// 获取有效信息
			if (msg == null || msg.length() < 4) return;
			if (msg.substring(0, 4).equals("5A47")) {// 获得久坐提醒信息
				// The fourth pair carries the period and is compared in upper case, unlike the
				// lower-case strings sent on save. For example, 5A47041E checks the 30 minute
				// button, and any other value leaves the buttons as they are.
				if (msg.length() >= 8 && msg.substring(6, 8).equals("1E")) {// 时间循环周期为30分钟
					rbtn_a.setChecked(true);
				} else if (msg.length() >= 8 && msg.substring(6, 8).equals("3C")) {// 时间循环周期为60分钟
					rbtn_b.setChecked(true);
				} else if (msg.length() >= 8 && msg.substring(6, 8).equals("5A")) {// 时间循环周期为90分钟
					rbtn_c.setChecked(true);
				}
				// Only the 5A47 reply stops the count. A 5A46 reply leaves it running, and a 5A46
				// that saved closes the screen, which stops it.
				getDataMC.cancel();// 收到SPP数据，关闭超时计时
			} else if (msg.substring(0, 4).equals("5A46")) {// 保存久坐提醒信息
				if (msg.length() >= 8 && msg.substring(6, 8).equals("01")) {
					MToast.makeText(R.string.save_suc).show();
					SedentaryWarn.this.finish();
				} else {
					MToast.makeText(R.string.save_unsuc).show();
				}
			}
			// Reached by every reply of four or more characters, whatever its header, so the
			// dialog closes on any message.
			SedentaryWarn.this.stopProgressDialog();// 关闭进度条
		}
	};

	private void startProgressDialog(String msg) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = MProgressDialog.createDialog(mContext);
				mProgressDialog.setMessage(msg);
				// Not cancelable, so it stays up until a reply or the timeout triggers stopProgressDialog.
				mProgressDialog.setCancelable(false);
			}
			mProgressDialog.show();
		} catch (WindowManager.BadTokenException e) {// 窗口已失效
		}
	}

	private void stopProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unReceiver();
		getDataMC.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 覆写手机实体按键事件
		// 手机实体按键为退出键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
			finish();
		// finish is called on a back press, and the key event still goes on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	class SedentaryModel {
		public int cycle, endHour, endMinute, startHour, startMinute;
		public boolean Mon, Tue, Wed, Thr, Fri, Sat, Sun;
	}
}
