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
import android.widget.TextView;

import com.yw.smartm.R;

/**
 * Title and three buttons. The buttons exist once the dialog is shown; the caller then sets their
 * texts and the listeners of btn_a and btn_b. btn_c cancels the dialog.
 */
public class ThreeBtnDialog extends Dialog implements OnClickListener{

	public Button btn_a,btn_b,btn_c;
	private int title;

	/**
	 * title is a string resource ID.
	 */
	public ThreeBtnDialog(Activity context,int title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.dialog_three_btn, null);
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		((TextView)findViewById(R.id.tv_title)).setText(title);
		btn_a = (Button) findViewById(R.id.btn_a);
		btn_b = (Button) findViewById(R.id.btn_b);
		btn_c = (Button) findViewById(R.id.btn_c);
		btn_c.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		cancel();
	}
	
}
