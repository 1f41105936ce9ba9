/*
 * Keeps the title and message resource IDs from the constructor and applies them only in onCreate,
 * once the layout has been inflated.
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
import android.widget.TextView;

import com.yw.smartm.R;

/**
 * Asks the user to confirm. btn_a only dismisses, and btn_b calls the OK listener and then
 * dismisses.
 */
public class MakeSureDialog extends Dialog implements OnClickListener{

	/**
	 * These are string resource IDs, passed to setText(int), which looks them up.
	 */
	private int title,message;
	private OnOKClickListener mOnOKClickListener;

	/**
	 * title and message are string resource IDs.
	 */
	public MakeSureDialog(Activity context,int title,int message) {
		super(context, R.style.transparentFrameWindowStyle);
		this.title = title;
		this.message = message;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated with no parent, so its layout params are given explicitly in
		// setContentView.
		View view = getLayoutInflater().inflate(R.layout.dialog_make_sure, null);
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		// The window is stretched to the full screen width, with its height fitted to the content.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(wl);
		// A touch outside closes the dialog the way btn_a does, without calling the OK listener.
		setCanceledOnTouchOutside(true);
		((TextView)findViewById(R.id.tv_title)).setText(title);
		((TextView)findViewById(R.id.tv_msg)).setText(message);
		findViewById(R.id.btn_a).setOnClickListener(this);
		findViewById(R.id.btn_b).setOnClickListener(this);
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
			// With no listener set, btn_b only closes the dialog, just like btn_a.
			if(mOnOKClickListener!=null){
				// The listener runs before dismiss(), while the dialog is still showing.
				mOnOKClickListener.click();
			}
			dismiss();
			break;
		}
	}

	public interface OnOKClickListener{
		public void click();
	}
	
}
