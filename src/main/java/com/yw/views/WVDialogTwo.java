/*
 * A full-width dialog pairs a numeric wheel with a wheel of unit names from strs, for choosing an
 * amount and its unit. The unit at index 0 gives the numeric wheel the range min to max, and every
 * other unit gives min_a to max_a. The initial unit m, later unit changes and the final report all
 * follow that rule. On btn_b the listener receives the value, rebuilt as the wheel position plus
 * the start of the current range, together with the unit string; btn_a only dismisses.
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
import com.yw.wheel.ArrayWheelAdapter;
import com.yw.wheel.NumericWheelAdapter;
import com.yw.wheel.OnWheelChangedListener;
import com.yw.wheel.WheelView;

public class WVDialogTwo extends Dialog implements OnClickListener{

	private TextView tv_title;
	public Button btn_a,btn_b;
	public LinearLayout ll;
	private String title;
	/**
	 * n is the initial value and m the initial index into strs; suffix is a string resource id, or
	 * -1 for no label.
	 */
	private int suffix,min_a,max_a,n,m,min,max;
	private Activity context;
	public WheelView wv_a,wv_b;
	private OnOKClickListener mOnOKClickListener;
	private String[] strs;
	
	public WVDialogTwo(Activity context,String title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.context = context;
	}
	
	public WVDialogTwo(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
	}
	
	public WVDialogTwo(Activity context,String title,int suffix,int min,int max,int min_a,int max_a,int n,int m,String[] strs) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.title = title;
		this.suffix = suffix;
		this.min = min;
		this.max = max;
		this.min_a = min_a;
		this.max_a = max_a;
		this.n = n;
		this.m = m;
		this.strs = strs;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.dialog_wv_two, null);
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
		
		wv_a = (WheelView)view.findViewById(R.id.wv_a);
		if(m==0)
			wv_a.setAdapter(new NumericWheelAdapter(min, max));
		else
			wv_a.setAdapter(new NumericWheelAdapter(min_a, max_a));
		// -1 leaves the numeric wheel without a label.
		if(suffix!=-1)
			wv_a.setLabel(context.getString(suffix));
		wv_a.setCyclic(true);
		// n is converted to a wheel position by subtracting the start of the range the wheel holds.
		wv_a.setCurrentItem(n-(m==0?min:min_a));
		wv_b = (WheelView)view.findViewById(R.id.wv_b);
		// strs must hold at least one entry, and m must be a valid index into it; index 0 is the
		// unit tied to min..max.
		wv_b.setAdapter(new ArrayWheelAdapter<String>(strs));
		// Not cyclic, so the unit index stays within strs.
		wv_b.setCyclic(false);
		wv_b.setCurrentItem(m);
		
		// the first unit uses the min..max range, every other unit min_a..max_a
		wv_b.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the adapter is swapped here; this code does not touch the numeric wheel's
				// position.
				if(newValue==0){
					wv_a.setAdapter(new NumericWheelAdapter(min, max));
				}else{
					wv_a.setAdapter(new NumericWheelAdapter(min_a, max_a));
				}
			}
		});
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
				// Example: with min 5, max 60, min_a 1 and max_a 24, unit index 1 at position 3
				// reports 4 with strs[1]. At unit 0 the same position reports 8.
				mOnOKClickListener.click(wv_a.getCurrentItem()+(wv_b.getCurrentItem()==0?min:min_a),strs[wv_b.getCurrentItem()]);
			}
			dismiss();
			break;
		}
	}

	public interface OnOKClickListener{
		public void click(int index,String unit);
	}
	
}
