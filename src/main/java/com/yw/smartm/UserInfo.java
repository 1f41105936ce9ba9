/*
 * Shows the profile of the current device (gender, height, weight, birthday) and lets the user
 * edit each field through dialogs or a calendar screen. The model from App.getmDeviceModel() keeps
 * height and weight in centimetres and kilograms. The TextViews show them in the unit system
 * picked by the shared "IsIU" flag. After a height or weight edit, saveDeviceInfo broadcasts a
 * settings string on "SMART.SendMsg" and starts MC. A reply on "SMART.ReceiveMsg" then saves the
 * shown values through DeviceDao and cancels MC, while MC finishing first makes model 0 devices
 * resend. Gender and birthday go straight to DeviceDao.
 */
package com.yw.smartm;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yw.db.DeviceDao;
import com.yw.utils.App;
import com.yw.utils.MAppData;
import com.yw.utils.MCount;
import com.yw.views.WVDialogTwo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UserInfo extends BaseActivity implements View.OnClickListener {

	private DeviceDao mDeviceDao = new DeviceDao();
	private ImageView iv_gender;// 性别
	private TextView tv_height;// 身高
	private TextView tv_weight;// 体重
	private TextView tv_birthday;// 出生日期
	private TextView tv_birthday_a;// 出生日期
	Dialog dialog;
	public Activity mContext;

	/**
	 * The conversion factors are rounded, so converting a value and converting it back need not
	 * return the same number.
	 */
	double KG_TO_LBS = 2.205;// 公斤和lb换算的常数
	double LBS_TO_KG = 0.454;// 公斤和lb换算的常数

	double CM_TO_IN = 0.394;// 厘米和英寸换算的常数
	double IN_TO_CM = 2.54;// 厘米和英寸换算的常数

	double MI_TO_FT = 3.2808399;// 米和英尺换算的常数
	double FT_TO_MI = 0.3048;// 米和英尺换算的常数

	private MCount MC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		mContext = this;
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.ll_gender).setOnClickListener(this);
		findViewById(R.id.ll_height).setOnClickListener(this);
		findViewById(R.id.ll_weight).setOnClickListener(this);
		findViewById(R.id.ll_birthday).setOnClickListener(this);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_birthday_a = (TextView) findViewById(R.id.tv_birthday_a);

		// The views must be looked up before initView fills them. initCount must run before any
		// edit can reach saveDeviceInfo, which calls MC.start().
		initView();
		initCount();
		initReceiver();
	}

	/**
	 * yyyy-MM-dd 转换成 MM-dd-yyyy
	 * 
	 * @param date
	 *            2014-07-12
	 * @return 07-12-2014
	 */
	public static String DateConversion(String date) {
		// Stays null when the input does not parse as yyyy-MM-dd, so callers may get null back.
		String dates = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
		try {
			dates = sdf1.format(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dates;
	}

	private void initView() {
		// Nothing is shown when there is no model. The stored strings are parsed with
		// Integer.valueOf, so a non-integer value throws NumberFormatException.
		if (App.getmDeviceModel() != null) {
			if (!TextUtils.isEmpty(App.getmDeviceModel().getGender())) {
				iv_gender
						.setImageResource(App.getmDeviceModel().getGender()
								.equals("1") ? R.drawable.man_normal
								: R.drawable.woman_normal);
			}
			if (!TextUtils.isEmpty(App.getmDeviceModel().getHeight())) {
				if (MAppData.GetInstance().getBooleanData("IsIU")) {
					tv_height.setText(App.getmDeviceModel().getHeight() + "cm");
				} else {
					// For example, 170 cm × 0.394 = 66.98, which rint rounds to 67 inch. Likewise,
					// 60 kg × 2.205 = 132.3 becomes 132 lb.
					tv_height.setText((int) Math.rint(Integer
							.valueOf(App.getmDeviceModel().getHeight())
							* CM_TO_IN)
							+ "inch");
				}
			}
			if (!TextUtils.isEmpty(App.getmDeviceModel().getWeight())) {
				if (MAppData.GetInstance().getBooleanData("IsIU")) {
					tv_weight
							.setText(App.getmDeviceModel().getWeight() + "kg");
				} else {
					tv_weight
							.setText((int) Math.rint(Integer
									.valueOf(App.getmDeviceModel().getWeight())
									* KG_TO_LBS)
									+ "lb");
				}
			}
			if (!TextUtils.isEmpty(App.getmDeviceModel().getBirthday())) {
				tv_birthday.setText(App.getmDeviceModel().getBirthday());
				tv_birthday_a.setText(DateConversion(App.getmDeviceModel()
						.getBirthday()));
			}
		}
	}

	private void initCount() {
		MC = new MCount(5000, 1000);
		MC.setOnFinishListener(new MCount.OnFinishListener() {

			@Override
			public void finish() {
				// Runs only if MC finishes before the receiver cancels it, meaning no reply
				// arrived. For model 0 the resend is a first-generation command followed by the
				// same settings string. The model is dereferenced without a null check.
				if (App.getmDeviceModel().getModel() == 0) {
					String[] Msgs = { "$LHBT TJD_APP TJD_Dev 0 15 X0,MTKSPPForMMI#", getDeviceInfoStr() };
					Intent intent = new Intent("SMART.SendMsg");
					intent.putExtra("Msg", Msgs);
					sendBroadcast(intent);
				}
			}
		});
	}

	/**
	 * @Title: saveDeviceInfo
	 * @Description: 同步体重身高信息
	 */
	private void saveDeviceInfo() {
		String[] Msgs = { getDeviceInfoStr() };
		Intent intent = new Intent("SMART.SendMsg");
		intent.putExtra("Msg", Msgs);
		sendBroadcast(intent);
		// Started after the broadcast, so the countdown covers the wait for the device's reply.
		MC.start();
	}

	/**
	 * 拼接身高体重同步指令
	 */
	private String getDeviceInfoStr() {
		// The string is built from the displayed text with its unit suffix stripped, and it ends
		// in 0 for metric or 1 for imperial. For example, "170cm" and "60kg" give
		// "...HW_UT,170,60,0#". Both fields must show the same unit system, and an empty field
		// leaves an empty value.
		if (MAppData.GetInstance().getBooleanData("IsIU")) {
			// 公制
			return "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,HW_UT," + tv_height.getText().toString().replace("cm", "") + ","
                    + tv_weight.getText().toString().replace("kg", "") + ",0#";
		} else {
			// 英制
			return "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,HW_UT," + tv_height.getText().toString().replace("inch", "") + ","
                    + tv_weight.getText().toString().replace("lb", "") + ",1#";
		}
	}

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter("SMART.ReceiveMsg");
		registerReceiver(MsgReceiver, intentFilter);

	}

	private void unReceiver() {
		// unregisterReceiver throws if the receiver is not registered. Here the exception is
		// swallowed so that teardown cannot fail.
		try {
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
		case R.id.ll_gender:// 性别
			GenderDialog();
			break;
		case R.id.ll_height:// 身高
		{

			int height;
			// Falls back to 50 when nothing is shown. Otherwise both suffixes are stripped, so the
			// number is read whichever unit is displayed.
			if (TextUtils.isEmpty(tv_height.getText().toString())) {
				height = 50;
			} else {
				height = Integer.valueOf(tv_height.getText().toString()
						.replace("cm", "").replace("inch", ""));
			}

			final WVDialogTwo heightDialog = new WVDialogTwo(mContext,
					getResources().getString(R.string.height), -1, 20, 90, 50,
					230, height, MAppData.GetInstance().getBooleanData("IsIU") ? 1 : 0, new String[] { "inch",
							"cm" });
			heightDialog.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {

				@Override
				public void click(int value, String unit) {
					// Only the number is compared. When it is unchanged, the method returns before
					// anything is stored or sent.
					if (!TextUtils.isEmpty(tv_height.getText().toString())) {
						if (Integer.valueOf(tv_height.getText().toString()
								.replace("cm", "").replace("inch", "")) == value) {
							return;
						}
					}
					tv_height.setText(String.valueOf(value) + unit);
					// The unit picked in the dialog becomes the global unit system: "cm" sets
					// metric, anything else sets imperial.
					MAppData.GetInstance().setBooleanData("IsIU",
							unit.equals("cm"));

					// The dialog may have switched the unit system, so weight is redrawn from the
					// stored metric value in the new unit. This keeps both fields consistent for
					// getDeviceInfoStr. With no weight stored, tv_weight is left as it is.
					if (TextUtils.isEmpty(App.getmDeviceModel().getWeight())) {
					} else if (MAppData.GetInstance().getBooleanData("IsIU")) {
						tv_weight.setText(App.getmDeviceModel().getWeight()
								+ "kg");
					} else {
						tv_weight
								.setText((int) Math.rint(Integer.valueOf(App
										.getmDeviceModel().getWeight())
										* KG_TO_LBS)
										+ "lb");
					}

					saveDeviceInfo();
				}
			});
			heightDialog.show();

		}
			break;
		case R.id.ll_weight:// 体重
		{

			int weight;
			if (TextUtils.isEmpty(tv_weight.getText().toString())) {
				if (MAppData.GetInstance().getBooleanData("IsIU")) {
					// These defaults match across units: 20 kg × 2.205 = 44.1, which rounds to 44
					// lb.
					weight = 20;
				} else {
					weight = 44;
				}
			} else {
				weight = Integer.valueOf(tv_weight.getText().toString()
						.replace("kg", "").replace("lb", ""));
			}

			final WVDialogTwo weightDialog = new WVDialogTwo(mContext,
					getResources().getString(R.string.weight), -1, 44, 330, 20,
					150, weight, MAppData.GetInstance().getBooleanData("IsIU") ? 1 : 0, new String[] { "lb",
							"kg" });
			weightDialog.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {

				@Override
				public void click(int value, String unit) {

					if (!TextUtils.isEmpty(tv_weight.getText().toString())) {
						if (Integer.valueOf(tv_weight.getText().toString()
								.replace("kg", "").replace("lb", "")) == value) {
							return;
						}
					}

					tv_weight.setText(String.valueOf(value) + unit);
					// A choice of "kg" sets metric, so the flag is shared with the height dialog
					// and with initView.
					MAppData.GetInstance().setBooleanData("IsIU",
							unit.equals("kg"));

					// The same rule applies as for height: the other field follows the unit just
					// chosen, unless no height is stored.
					if (TextUtils.isEmpty(App.getmDeviceModel().getHeight())) {
					} else if (MAppData.GetInstance().getBooleanData("IsIU")) {
						tv_height.setText(App.getmDeviceModel().getHeight()
								+ "cm");
					} else {
						tv_height.setText((int) Math.rint(Integer
								.valueOf(App.getmDeviceModel().getHeight())
								* CM_TO_IN)
								+ "inch");
					}

					saveDeviceInfo();
				}
			});
			weightDialog.show();
		}
			break;
		case R.id.ll_birthday:// 出生日期
		{
			Intent i = new Intent(mContext, CalendarView.class);
			// Passes the current yyyy-MM-dd text as the starting date. The chosen date comes back
			// in onActivityResult under the request code SELECTDATE.
			i.putExtra("date", tv_birthday.getText().toString());
			startActivityForResult(i, SELECTDATE);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: GenderDialog
	 * @Description: 修改性别对话框
	 */
	private void GenderDialog() {
		// Cancels any previous gender dialog so that only one is open at a time.
		if (dialog != null) {
			dialog.cancel();
		}
		View view = getLayoutInflater().inflate(R.layout.dialog_gender, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置窗口宽高
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);

		// The current gender is checked before the listener is attached, so this preselection does
		// not save anything. "1" means man, and any other value means woman. An empty gender
		// defaults to man.
		if (App.getmDeviceModel() != null) {
			if (!TextUtils.isEmpty(App.getmDeviceModel().getGender())) {
				if (App.getmDeviceModel().getGender().equals("1")) {
					rg.check(R.id.rbtn_man);
				} else {
					rg.check(R.id.rbtn_woman);
				}
			} else {
				rg.check(R.id.rbtn_man);
			}
		}
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_man:
					App.getmDeviceModel().setGender("1");
					iv_gender.setImageResource(R.drawable.man_normal);
					break;
				case R.id.rbtn_woman:
					App.getmDeviceModel().setGender("0");
					iv_gender.setImageResource(R.drawable.woman_normal);
					break;
				default:
					break;
				}
				// Every change is saved to DeviceDao right away and closes the dialog. Unlike
				// height and weight, nothing is broadcast to the device.
				mDeviceDao.saveDevice(App.getmDeviceModel());
				dialog.cancel();
			}
		});

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unReceiver();
		// Cancelling MC here stops its finish callback from broadcasting after the activity is
		// gone.
		MC.cancel();
	}

	private final int SELECTDATE = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SELECTDATE:
			if (resultCode == RESULT_OK) {
				String date = data.getStringExtra("Date");
				// tv_birthday keeps the yyyy-MM-dd form that is stored and passed to the calendar.
				// tv_birthday_a shows the MM-dd-yyyy form.
				tv_birthday.setText(date);
				tv_birthday_a.setText(DateConversion(date));

				App.getmDeviceModel().setBirthday(date);
				mDeviceDao.saveDevice(App.getmDeviceModel());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the key-down event and still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The reply text is read from the "Msg" string extra of the broadcast.
			String msg = intent.getStringExtra("Msg");

			// A reply confirms the send. The values shown are saved to the model, and the pending
			// countdown is cancelled.
			// A first-generation reply in imperial units is converted as the second-generation one.
			if (msg.contains("X0,PS,RET") && MAppData.GetInstance().getBooleanData("IsIU")) {// 1代设备
				// Saves the displayed numbers with the "cm" and "kg" suffixes stripped, so the
				// model keeps plain metric strings.
				App.getmDeviceModel().setHeight(
						tv_height.getText().toString().replace("cm", ""));
				App.getmDeviceModel().setWeight(
						tv_weight.getText().toString().replace("kg", ""));
				mDeviceDao.saveDevice(App.getmDeviceModel());
				MC.cancel();
			} else if (msg.contains("X1,PRSET,HW_UT") || msg.contains("X0,PS,RET")) {// 2代设备
				if (MAppData.GetInstance().getBooleanData("IsIU")) {
					// 公制
					App.getmDeviceModel().setHeight(
							tv_height.getText().toString().replace("cm", ""));
					App.getmDeviceModel().setWeight(
							tv_weight.getText().toString().replace("kg", ""));
				} else {// 英制，换算回公制保存

					// The imperial readings are converted back to metric, so the stored model is
					// always metric: 67 inch × 2.54 = 170.18 → 170 cm, 132 lb × 0.454 = 59.928 →
					// 60 kg. A round trip can drift by one unit. An empty field stays unset.
					if (!TextUtils.isEmpty(tv_height.getText()))
						App.getmDeviceModel()
								.setHeight(
										String.valueOf((int) Math.rint(Integer
												.valueOf(tv_height.getText()
														.toString()
														.replace("inch", ""))
												* IN_TO_CM)));
					if (!TextUtils.isEmpty(tv_weight.getText()))
						App.getmDeviceModel()
								.setWeight(
										String.valueOf((int) Math.rint(Integer
												.valueOf(tv_weight.getText()
														.toString()
														.replace("lb", ""))
												* LBS_TO_KG)));
				}
				// This runs in both unit branches, so the model is saved and the resend countdown
				// is stopped once a reply is recognised.
				mDeviceDao.saveDevice(App.getmDeviceModel());
				MC.cancel();
			}
		}
	};
}
