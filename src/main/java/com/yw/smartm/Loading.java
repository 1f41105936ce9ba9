/*
 * Splash screen shown full screen for about two seconds before opening Main. onCreate posts
 * timeOutTask with a 2000 ms delay. The task sends MSG_INIT_OK to the same handler, whose
 * handleMessage finishes this screen, starts Main and plays the bottom push animation.
 */
package com.yw.smartm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

/**
 *  加载页
 */
public class Loading extends BaseActivity {
	
	private Loading mContext;
	protected static final int MSG_INIT_OK = 0; 
	/**
	 * Created during field setup on the main thread, so both the delayed task and its message run
	 * on that thread; handleMessage does not check msg.what.
	 */
	public Handler mHandler = new Handler() { 

	     @Override
	     public void handleMessage(Message msg) { 
	    	 Intent intent = new Intent();
		   		intent.setClass(mContext, Main.class);
		   		finish();
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	     } 
	 }; 
	 //延时任务
	 Runnable timeOutTask = new Runnable() { 
			@Override
			public void run() { 
				 //执行完毕后给handler发送一个消息
				 Message msg = Message
				 .obtain();
				 msg.what = MSG_INIT_OK; 
				 mHandler.sendMessage(msg);
			 } 
	 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		
		mContext = this;
		mHandler.postDelayed(timeOutTask, 2000);//延迟发送到队列
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left before the 2 s are up: Main is not opened.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
