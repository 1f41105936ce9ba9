/*
 * A full-width dialog has two cyclic wheels for picking an hour (0 to 23) and a minute (0 to 59).
 * The constructors only store the title and the initial selection, and onCreate builds the wheels
 * when the dialog is first shown. Pressing btn_b hands the selected hour and minute to the
 * listener and dismisses; btn_a dismisses without a callback.
 */
package com.yw.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yw.smartm.R;
import com.yw.wheel.NumericWheelAdapter;
import com.yw.wheel.WheelView;

public class TimeDialog extends Dialog implements OnClickListener{

	private TextView tv_title;
	public Button btn_a,btn_b;
	public LinearLayout ll;
	private String title;
	/**
	 * Initial wheel positions; the constructors that omit them leave both at 0, which is 00:00.
	 */
	private int hour_select,minute_select;
	private Activity context;
	public WheelView wv_hour,wv_minute;
	private OnOKClickListener mOnOKClickListener;
	
	public TimeDialog(Activity context,String title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.context = context;
	}
	
	public TimeDialog(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
	}
	
	public TimeDialog(Activity context,String title,int hour_select,int minute_select) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.title = title;
		this.hour_select = hour_select;
		this.minute_select = minute_select;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.dialog_time, null);
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		tv_title = (TextView)findViewById(R.id.tv_title);
		// With a null or empty title, the layout's own title text is kept.
		if(!TextUtils.isEmpty(title))
			tv_title.setText(title);
		btn_a = (Button) findViewById(R.id.btn_a);
		btn_b = (Button) findViewById(R.id.btn_b);
		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);
		
		wv_hour = (WheelView)view.findViewById(R.id.wv_hour);
		// Because the range starts at 0, a wheel position equals its value: hour_select 7 lands on
		// position 7, which shows 7.
		wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hour.setLabel(context.getString(R.string.hour));
		// The cyclic wheel wraps, so scrolling past 23 comes back to 0.
		wv_hour.setCyclic(true);
		wv_hour.setCurrentItem(hour_select);
		
		wv_minute = (WheelView)view.findViewById(R.id.wv_minute);
		wv_minute.setAdapter(new NumericWheelAdapter(0, 59));
		wv_minute.setLabel(context.getString(R.string.minute));
		wv_minute.setCyclic(true);
		wv_minute.setCurrentItem(minute_select);
		
	}
	
	public void setOnOKClickListener(OnOKClickListener listener){
		mOnOKClickListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_a:
			dismiss();
			break;
		case R.id.btn_b:
			if(mOnOKClickListener!=null){
				// Positions are reported as they are, which works only because both ranges start
				// at 0. The public wv_hour and wv_minute stay null until onCreate has run.
				mOnOKClickListener.click(wv_hour.getCurrentItem(),wv_minute.getCurrentItem());
			}
			dismiss();
			break;
		}
	}

	public interface OnOKClickListener{
		public void click(int hour,int minute);
	}
	
}
