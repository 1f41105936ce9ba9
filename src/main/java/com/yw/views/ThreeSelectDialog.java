/*
 * A full-width dialog offers three labelled radio choices under a title, with two buttons. The
 * constructor only stores the title resource, the initial choice and the labels. onCreate runs
 * when the dialog is first shown; it inflates the layout, checks the initial choice and wires the
 * buttons. btn_b reports the checked option to the listener and closes the dialog, and btn_a just
 * closes it.
 */
package com.yw.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yw.smartm.R;

public class ThreeSelectDialog extends Dialog implements OnClickListener{

	private TextView tv_title;
	public Button btn_a;
	private Button btn_b;
	/**
	 * title is a string resource id; select picks the option checked at first, 1 to 3.
	 */
	private int title,select;
	private RadioButton rbtn_a,rbtn_b,rbtn_c;
	private OnOKClickListener mOnOKClickListener;
	private String str_a,str_b,str_c;
	private RadioGroup rg;
	private Activity context;
	public ThreeSelectDialog(Activity context,int title,int select,String str_a,String str_b,String str_c) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.context = context;
		this.select = select;
		this.str_a = str_a;
		this.str_b = str_b;
		this.str_c = str_c;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.dialog_three_select, null);
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Setting the window attributes after setContentView makes the dialog span the screen
		// width.
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		tv_title = (TextView)findViewById(R.id.tv_title);
		btn_a = (Button) findViewById(R.id.btn_a);
		btn_b = (Button) findViewById(R.id.btn_b);
		rg = (RadioGroup)view.findViewById(R.id.rg);
		rbtn_a = (RadioButton)view.findViewById(R.id.rbtn_a);
		rbtn_b = (RadioButton)view.findViewById(R.id.rbtn_b);
		rbtn_c = (RadioButton)view.findViewById(R.id.rbtn_c);
		tv_title.setText(title);
		
		// 1, 2 and 3 check options a, b and c; any other value checks none of them here.
		switch (select) {
		case 1:
			rbtn_a.setChecked(true);
			break;
		case 2:
			rbtn_b.setChecked(true);
			break;
		case 3:
			rbtn_c.setChecked(true);
			break;

		default:
			break;
		}
		rbtn_a.setText(str_a);
		rbtn_b.setText(str_b);
		rbtn_c.setText(str_c);
		btn_a.setOnClickListener(this);
		btn_b.setOnClickListener(this);
	}
	
	/**
	 * Read only when btn_b is clicked, so it may be set before or after show; if it is unset,
	 * btn_b just dismisses.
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
				// Passes the view id of the checked radio button, not a position 1 to 3; with
				// nothing checked, RadioGroup reports -1.
				mOnOKClickListener.click(rg.getCheckedRadioButtonId());
			}
			dismiss();
			break;
		}
	}

	public interface OnOKClickListener{
		public void click(int index);
	}
	
}
