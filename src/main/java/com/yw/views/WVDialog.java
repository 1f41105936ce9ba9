/*
 * A full-width dialog has one cyclic numeric wheel that covers min to max, is labelled with a
 * string resource and starts at the value n. Wheel positions count from min, so onCreate subtracts
 * min from n and the click handler adds it back before reporting to the listener. btn_b reports
 * and dismisses; btn_a only dismisses.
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

public class WVDialog extends Dialog implements OnClickListener{

	private TextView tv_title;
	public Button btn_a,btn_b;
	public LinearLayout ll;
	private String title;
	/**
	 * suffix is a string resource id for the wheel label; the two shorter constructors leave all
	 * four fields at 0.
	 */
	private int suffix,min,max,n;
	private Activity context;
	public WheelView wv;
	private OnOKClickListener mOnOKClickListener;
	
	public WVDialog(Activity context,String title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.context = context;
	}
	
	public WVDialog(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
	}
	
	public WVDialog(Activity context,String title,int suffix,int min,int max,int n) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.title = title;
		this.suffix = suffix;
		this.min = min;
		this.max = max;
		this.n = n;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.dialog_wv, null);
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		tv_title = (TextView)findViewById(R.id.tv_title);
		if(!TextUtils.isEmpty(title))
			tv_title.setText(title);
		btn_a = (Button) findViewById(R.id.btn_a);
		btn_b = (Button) findViewById(R.id.btn_b);
		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);
		
		wv = (WheelView)view.findViewById(R.id.wv);
		wv.setAdapter(new NumericWheelAdapter(min, max));
		// The label text is looked up from the suffix resource through the activity.
		wv.setLabel(context.getString(suffix));
		wv.setCyclic(true);
		// The wheel position is the value minus min: with min 30 and n 45, position 15 is
		// selected.
		wv.setCurrentItem(n-min);
	}
	
	/**
	 * Read only on a btn_b click, so it may be set after show.
	 */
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
				// Reverses the offset: position 15 with min 30 reports 45.
				mOnOKClickListener.click(wv.getCurrentItem()+min);
			}
			dismiss();
			break;
		}
	}

	public interface OnOKClickListener{
		public void click(int index);
	}
	
}
