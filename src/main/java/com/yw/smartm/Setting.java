/*
 * Shows a settings menu. Back closes the screen, and each of the three rows opens its own screen
 * on top of this one.
 */
package com.yw.smartm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 *  设置: 我的设备、健康检测、使用说明
 */
public class Setting extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity, used as the context for the intents below.
	 */
	public Activity mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		mContext = this;

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.rl_my_device).setOnClickListener(this);
		findViewById(R.id.rl_healthy).setOnClickListener(this);
		findViewById(R.id.rl_instructions).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left://返回
			finish();
			break;
		case R.id.rl_my_device://我的设备
			// This screen is not finished here, so back on the opened screen returns to this menu.
			startActivity(new Intent(mContext, MyDevice.class));
			break;
		case R.id.rl_healthy://健康检测
			startActivity(new Intent(mContext, Healthy.class));
			break;
		case R.id.rl_instructions://使用说明
			startActivity(new Intent(mContext, Instructions.class));
			break;
		}
	}
}
