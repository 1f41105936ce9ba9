package com.yw.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yw.smartm.R;

/**
 * A spinning progress dialog with an optional message, built by createDialog.
 */
public class MProgressDialog extends Dialog {

	private MProgressDialog(Context context) {
		super(context, R.style.transparentFrameWindowStyle);
		setContentView(R.layout.dialog_progress);
	}

	public static MProgressDialog createDialog(Context context) {
		return new MProgressDialog(context);
	}

	/**
	 * A null message shows no text.
	 */
	public void setMessage(String msg) {
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		tv_msg.setVisibility(msg == null ? View.GONE : View.VISIBLE);
	}
}
