/*
 * Shows step, heart-rate and sleep figures for one chosen date, and exchanges "$LHBT" text
 * commands with a Bluetooth device through MService. onCreate starts and binds MService, or opens
 * SearchBLEGATT when no address is saved. Status and device replies arrive as "SMART.ReceiveMsg"
 * broadcasts in MsgReceiver, which parses them into step, sleep, heart and device rows saved
 * through the DAOs. It answers with "SMART.SendMsg" broadcasts and calls initView, which fills the
 * six text fields for the checked radio button. tv_date's text is the date every reload reads,
 * mService.Model gates which replies are handled, and the two MCount timers drive link retries and
 * the refresh spinner.
 */
package com.yw.smartm;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.SimpleDrawerListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mediatek.wearable.WearableManager;
import com.yw.db.DeviceDao;
import com.yw.db.HeartDao;
import com.yw.db.RecordDao;
import com.yw.db.SleepDao;
import com.yw.db.StepDao;
import com.yw.model.DeviceModel;
import com.yw.model.HeartModel;
import com.yw.model.SleepModel;
import com.yw.model.StepModel;
import com.yw.smartm.service.MService;
import com.yw.utils.App;
import com.yw.utils.LanguageValue;
import com.yw.utils.MAppData;
import com.yw.utils.MCount;
import com.yw.utils.MCount.OnFinishListener;
import com.yw.utils.RefreshWeather;
import com.yw.utils.ScreenShot;
import com.yw.utils.TimeUtils;
import com.yw.views.MToast;
import com.yw.views.MakeSureDialog;
import com.yw.views.MakeSureDialog.OnOKClickListener;
import com.yw.views.ThreeBtnDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Main extends BaseActivity implements OnClickListener {
	public Activity mContext;
	private DrawerLayout mDrawerLayout;
	/**
	 * Mirrors whether the left drawer is open: btn_left flips it, and DrawerLayoutStateListener
	 * resyncs it when the drawer is opened or closed by a swipe.
	 */
	private boolean isDirection_left = false;
	private RelativeLayout left_drawer;
	/**
	 * True while no drawer is open; onKeyDown reads it to choose between the exit dialog and
	 * closing the drawer.
	 */
	private boolean menuClose = true;
	private RadioGroup rg;
	private ImageView iv_A, iv_B, iv_C, iv_head;
	private TextView tv_A, tv_B, tv_C;
	private TextView tv_a, tv_b, tv_c, tv_d, tv_e, tv_f, tv_date, tv_date_a;
	private CheckBox cb_weather;
	private TextView tv_heart_PS;
	public TextView tv_title;
	private PullToRefreshScrollView sv_refresh;
	/**
	 * Only ever assigned left_drawer in this class; onKeyDown closes this view when back is
	 * pressed with the menu open.
	 */
	private View showView;
	/**
	 * MCLink resends the link handshake, up to a fixed count, until an "X1,LINK" reply cancels it;
	 * MCRefresh closes the pull-to-refresh spinner if no summary reply arrives first. Both are
	 * created in initCount and cancelled on disconnect.
	 */
	private MCount MCLink, MCRefresh;
	private String photoName, BLEAddress;

	/**
	 * Holds the last date returned by CalendarView; every later read uses tv_date's text instead.
	 */
	private String date;

	private DeviceDao mDeviceDao = new DeviceDao();
	private RecordDao mRecordDao = new RecordDao();
	private StepDao mStepDao = new StepDao();
	private SleepDao mSleepDao = new SleepDao();
	private HeartDao mHeartDao = new HeartDao();
	/**
	 * Rows for the displayed date: initView with LoadDB true replaces them from the DAOs, while
	 * the upData parsers reuse and overwrite these same instances before saving, so a field a
	 * record leaves unset keeps its earlier value.
	 */
	StepModel mStepModel;
	SleepModel mSleepModel;
	HeartModel mHeartModel;

	private BluetoothManager mBluetoothManager;
	/**
	 * Null until the binding below completes and again after a disconnect; several handlers
	 * dereference it without a null check.
	 */
	private MService mService;
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A failed initialize closes the activity; otherwise connectBLE starts a connection
			// whose progress comes back as status broadcasts to MsgReceiver.
			mService = ((MService.LocalBinder) service).getService();
			if (!mService.initialize()) {
				finish();
			}
			System.out.println("address:"
					+ MAppData.GetInstance().getStringData("BLEAddress"));

			mService.connectBLE();
		}
	};

	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	BluetoothHeadset mBluetoothHeadset;

	// 获取已经连接蓝牙耳机列表
	private void getConnDevice() {
		List<BluetoothDevice> devices = mBluetoothHeadset
				.getConnectedDevices();
		System.out.println("devices.size:" + devices.size());

		for (BluetoothDevice dev : devices) {
			System.out.println("address" + dev.getAddress());
			Intent bindIntent = new Intent(mContext, MService.class);
			bindService(bindIntent, connection, 0);
		}
		mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET,
				mBluetoothHeadset);
	}

	/**
	 * Receives the HEADSET proxy requested in onCreate and hands it to getConnDevice; other
	 * profiles are ignored.
	 */
	private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if (profile == BluetoothProfile.HEADSET) {
				mBluetoothHeadset = (BluetoothHeadset) proxy;

				getConnDevice();
			}
		}

		public void onServiceDisconnected(int profile) {
			if (profile == BluetoothProfile.HEADSET) {
				mBluetoothHeadset = null;
			}
		}
	};
	/**
	 * Request codes that onActivityResult switches on to tell the calendar, Bluetooth-enable,
	 * camera and device-search results apart.
	 */
	private final int SELECTDATE = 0;
	private final int REQUEST_ENABLE_BT = 1;
	private final int CAMERA = 2;
	private final int SEARCHBLE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Wires click targets, the drawer, the pull-to-refresh view and the radio group, registers
		// the receiver, then starts MService and either binds it or opens device search.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		mContext = this;
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.rl_circle).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.rl_language).setOnClickListener(this);
		findViewById(R.id.rl_sport).setOnClickListener(this);
		findViewById(R.id.rl_sleep).setOnClickListener(this);
		findViewById(R.id.rl_goal_setting).setOnClickListener(this);
		findViewById(R.id.rl_noti_push).setOnClickListener(this);
		findViewById(R.id.rl_setting).setOnClickListener(this);
		findViewById(R.id.cb_weather).setOnClickListener(this);
		findViewById(R.id.rl_weather).setOnClickListener(this);
		findViewById(R.id.rl_warn).setOnClickListener(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);
		showView = left_drawer;
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		mDrawerLayout
				.setDrawerListener(new DrawerLayoutStateListener());
		// A pull-down clears the title, then either asks the device for its summary record or just
		// lets MCRefresh close the spinner.
		sv_refresh = (PullToRefreshScrollView) findViewById(R.id.sv_refresh);
		sv_refresh
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						tv_title.setText("");
						if (App.isBLE) {
							// 连接自己
							if (mService.Model == 0) {
								// Only for Model 0 is the summary requested; its "X0,GET,1," reply
								// ends the spinner in MsgReceiver, and MCRefresh ends it after its
								// timer if no reply comes.
								String[] Msgs = { "$LHBT TJD_APP TJD_Dev 0 8 X0,GET,1#" };
								Intent intent = new Intent(
										"SMART.SendMsg");
								intent.putExtra("Msg", Msgs);
								sendBroadcast(intent);
								MCRefresh.start();
							}
						} else {
							// Not connected: nothing is requested, and MCRefresh only dismisses
							// the spinner.
							MCRefresh.start();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}

				});
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		rg = (RadioGroup) findViewById(R.id.rg);

		// Swaps icons and labels for the chosen tab, then redraws with the rows already in memory
		// (LoadDB false) instead of querying the database.
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_sport:
					tv_heart_PS.setVisibility(View.GONE);
					iv_A.setImageResource(R.drawable.calorie);
					iv_B.setImageResource(R.drawable.step);
					iv_C.setImageResource(R.drawable.distance);
					tv_A.setText(R.string.calorie);
					tv_B.setText(R.string.step);
					tv_C.setText(R.string.distance);
					break;
				case R.id.rbtn_heart_rate:
					tv_heart_PS.setVisibility(View.VISIBLE);
					iv_A.setImageResource(R.drawable.ic_null);
					iv_B.setImageResource(R.drawable.ic_null);
					iv_C.setImageResource(R.drawable.ic_null);
					tv_A.setText("");
					tv_B.setText("");
					tv_C.setText("");
					break;
				case R.id.rbtn_sleep:
					tv_heart_PS.setVisibility(View.GONE);
					iv_A.setImageResource(R.drawable.roll);
					iv_B.setImageResource(R.drawable.ic_null);
					iv_C.setImageResource(R.drawable.duration);
					tv_A.setText(R.string.roll);
					tv_B.setText("");
					tv_C.setText(R.string.duration);
					break;

				default:
					break;
				}
				initView(tv_date.getText().toString(), false);
			}
		});
		// These fields are assigned after the radio listener is set; that listener reads them only
		// when a selection changes later.
		iv_A = (ImageView) findViewById(R.id.iv_A);
		iv_B = (ImageView) findViewById(R.id.iv_B);
		iv_C = (ImageView) findViewById(R.id.iv_C);
		tv_A = (TextView) findViewById(R.id.tv_A);
		tv_B = (TextView) findViewById(R.id.tv_B);
		tv_C = (TextView) findViewById(R.id.tv_C);
		tv_a = (TextView) findViewById(R.id.tv_a);
		tv_b = (TextView) findViewById(R.id.tv_b);
		tv_c = (TextView) findViewById(R.id.tv_c);
		tv_d = (TextView) findViewById(R.id.tv_d);
		tv_e = (TextView) findViewById(R.id.tv_e);
		tv_f = (TextView) findViewById(R.id.tv_f);

		tv_heart_PS = (TextView) findViewById(R.id.tv_heart_PS);
		tv_date = (TextView) findViewById(R.id.tv_date);
		// DateConversion parses yyyy-MM-dd, so tv_date must keep that form or tv_date_a receives
		// null.
		tv_date.setText(TimeUtils.getToday());
		tv_date.setOnClickListener(this);
		tv_date_a = (TextView) findViewById(R.id.tv_date_a);
		tv_date_a.setText(DateConversion(TimeUtils.getToday()));
		tv_date_a.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		cb_weather = (CheckBox) findViewById(R.id.cb_weather);

		// MsgReceiver is registered before MService is started and bound, so replies that follow
		// the binding reach it.
		initReceiver();
		// start Service
		Intent intent = new Intent(mContext, MService.class);
		// bindService below uses flags 0, which does not create the service, so this start is what
		// gives the later bindings a running service to attach to.
		startService(intent);

		initCount();
		// Without a BluetoothManager the activity closes; otherwise the HEADSET proxy request
		// leads to getConnDevice.
		mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (mBluetoothManager != null) {
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			mBluetoothAdapter.getProfileProxy(mContext, mProfileListener,
					BluetoothProfile.HEADSET);

		} else
			finish();
		// A saved device address means binding straight away; with none, SearchBLEGATT is opened
		// and its RESULT_OK is handled under SEARCHBLE.
		if (!TextUtils.isEmpty(MAppData.GetInstance().getStringData(
				"BLEAddress"))) {
			Intent bindIntent = new Intent(mContext, MService.class);
			bindService(bindIntent, connection, 0);

		} else
			startActivityForResult(new Intent(mContext, SearchBLEGATT.class),
					SEARCHBLE);
		// 天气选项
		cb_weather.setChecked(MAppData.GetInstance().getBooleanData("IsWeather"));
	}

	/**
	 * Reorders a yyyy-MM-dd string into MM-dd-yyyy by parsing and reformatting; unparseable input
	 * prints the trace and returns null.
	 */
	public static String DateConversion(String date) {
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

	/**
	 * Shows the weather row only when the bound service reports Model 0; other models and an
	 * unbound service leave it as laid out.
	 */
	private void initMenu() {
		// 自己的设备
		if (mService != null) {
			if (mService.Model == 0) {
				findViewById(R.id.rl_weather).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Counts MCLink resends; it is reset to 0 once the cap is reached.
	 */
	private int frequency = 0;

	/**
	 * MCLink is built with 10000 and 1000 and MCRefresh with 5000 and 1000; each acts only through
	 * its finish callback.
	 */
	private void initCount() {
		MCLink = new MCount(10000, 1000);
		MCLink.setOnFinishListener(new OnFinishListener() {
			@Override
			public void finish() {
				String[] Msgs = { "$LHBT TJD_APP TJD_Dev 0 15 X0,MTKSPPForMMI#",
						"$LHBT TJD_APP TJD_Dev 0 7 X1,LINK#"

				};
				Intent sendIntent = new Intent("SMART.SendMsg");
				sendIntent.putExtra("Msg", Msgs);
				sendBroadcast(sendIntent);
				// Trace: the first finish sends and sets frequency to 1 and restarts, the second
				// sets 2 and restarts, the third sets 3 and stops, then resets to 0, so one start
				// gives three resends unless cancelled.
				frequency++;
				if (frequency < 3) {
					MCLink.start();
				} else
					frequency = 0;
			}
		});
		MCRefresh = new MCount(5000, 1000);
		MCRefresh.setOnFinishListener(new OnFinishListener() {
			@Override
			public void finish() {
				// Ends the pull-to-refresh spinner whether or not any reply came.
				sv_refresh.onRefreshComplete();
			}
		});
	}

	/**
	 * Builds the date-time set command: the current local time as "yyyyMMdd HHmmss" plus the zone
	 * offset hours taken from the short zone name.
	 */
	private String getTimeStr() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
		String timeZone = java.util.TimeZone.getDefault()
				.getDisplayName(false, java.util.TimeZone.SHORT);
		// Trace: "GMT+08:00" splits to "GMT+08" and becomes "08"; "GMT-05:00" becomes "GMT-05" and
		// then "-05"; a bare "GMT" becomes an empty string.
		timeZone = timeZone.split(":")[0];

		if (timeZone.contains("+")) {
			timeZone = timeZone.replace("GMT+", "");
		} else if (timeZone.contains("-")) {
			timeZone = timeZone.replace("GMT-", "-");
		} else {
			timeZone = timeZone.replace("GMT", "");
		}
		return "$LHBT TJD_APP TJD_Dev 0 34 X1,PRSET,DATETIME," + sdf.format(new Date()) + "," + timeZone
				+ "#";
	}

	/**
	 * Builds the language set command from the value LanguageValue gives for the current locale's
	 * toString form.
	 */
	private String getLanguageStr() {
		LanguageValue mLV = new LanguageValue();
		return "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,LANG,"+mLV.getValue(getResources().getConfiguration().locale.toString())+"#";
	}

	/**
	 * Fills the six text fields for the checked tab; with LoadDB true it first refreshes the
	 * device model and reloads the day's rows for the saved address, otherwise it reuses the
	 * models in memory.
	 */
	private void initView(String date, boolean LoadDB) {
		if (LoadDB) {
			// Refreshed before the sport branch reads the step goal from App.getmDeviceModel.
			App.refreshmDeviceModel();
			mStepModel = mStepDao.getMaxOfDate(
					MAppData.GetInstance().getStringData("BLEAddress"), date);
			mSleepModel = mSleepDao.getMaxOfDate(
					MAppData.GetInstance().getStringData("BLEAddress"), date);
			mHeartModel = mHeartDao.getMaxOfDate(
					MAppData.GetInstance().getStringData("BLEAddress"), date);
		}
		switch (rg.getCheckedRadioButtonId()) {
		case R.id.rbtn_sport:
			tv_d.setText(R.string.step_finish_percent);
			// 目标-步每
			if (!TextUtils.isEmpty(App.getmDeviceModel().getAimStep())) {
				tv_f.setText(getResources().getString(R.string.goal)
						+ " "
						+ App.getmDeviceModel().getAimStep()
						+ " "
						+ getResources().getString(R.string.pace));
			} else {
				tv_f.setText(getResources().getString(R.string.goal) + " 0 "
						+ getResources().getString(R.string.pace));
			}
			if (mStepModel != null) {
				// 消耗卡路里
				if (!TextUtils.isEmpty(mStepModel.getEnergy())) {
					DecimalFormat decimalFormat = new DecimalFormat("0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足.
					// Energy is stored in tenths: "1234" shows as "123.4" plus the kcal label.
					tv_a.setText(decimalFormat.format(Float
							.valueOf(mStepModel.getEnergy()) / 10)
							+ " "
							+ getResources().getString(R.string.kcal));
				}
				// 步数
				tv_b.setText(mStepModel.getStep() + " "
						+ getResources().getString(R.string.pace));
				// 距离
				if (!TextUtils.isEmpty(mStepModel.getEnergy())) {
					DecimalFormat decimalFormat = new DecimalFormat("0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足.
					// Distance is stored in tenths of a metre: "25000" gives 2500.0 m, which is
					// over 1000, so it shows "2.5 km", or 2.5 × 0.6214 = 1.5535, shown as "1.6
					// miles", when IsIU is false.
					float dis = Float.valueOf(mStepModel.getDistance()) / 10;
					if (dis > 1000) {
						if (MAppData.GetInstance().getBooleanData("IsIU")) {
							tv_c.setText(decimalFormat.format(dis / 1000)
									+ " " + "km");
						} else {// 千米转英里
							tv_c.setText(decimalFormat
									.format(dis / 1000 * KM_TO_MILES1) + " "
									+ "miles");
						}
					} else {
						// At or under 1000 m: "5000" gives 500.0, shown as "500.0 m" or, with IsIU
						// false, 500 × 3.2808399 = 1640.42, shown as "1640.4 ft".
						if (MAppData.GetInstance().getBooleanData("IsIU")) {
							tv_c.setText(decimalFormat.format(dis)
									+ " "
									+ getResources().getString(R.string.m));
						} else {// 米转英尺
							tv_c.setText(decimalFormat.format(dis * MI_TO_FT)
									+ " " + "ft");
						}
					}
				}
				// 目标完成百分比
				if (!TextUtils.isEmpty(App.getmDeviceModel().getAimStep())) {
					// Percent of goal truncated by the int cast: 4500 steps against a goal of 6000
					// gives 75.0, so "75%".
					String percent = (int) (Double.valueOf(mStepModel.getStep())
							/ Double.valueOf(App.getmDeviceModel().getAimStep())
							* 100)
							+ "%";
					tv_e.setText(percent);
				}
			} else {
				// No step row for the date: every sport field shows zero.
				tv_a.setText("0 " + getResources().getString(R.string.kcal));
				tv_b.setText("0 " + getResources().getString(R.string.pace));
				tv_c.setText("0 " + getResources().getString(R.string.m));
				tv_e.setText("0%");
			}
			break;
		case R.id.rbtn_heart_rate:
			tv_d.setText(R.string.heart_rate);
			// Shows the newest stored rate for the date, or "0 bpm" when no row or an empty rate
			// exists.
			if (mHeartModel != null
					&& !TextUtils.isEmpty(mHeartModel.getHeartRate())) {
				tv_e.setText(mHeartModel.getHeartRate() + " bpm");
			} else
				tv_e.setText("0 bpm");
			tv_f.setText(R.string.measure_click);
			tv_a.setText("");
			tv_b.setText("");
			tv_c.setText("");
			break;
		case R.id.rbtn_sleep:
			tv_d.setText(R.string.sleep);
			tv_f.setText("");
			if (mSleepModel != null) {
				// 翻身
				tv_a.setText(mSleepModel.getFlip() + " "
						+ getResources().getString(R.string.ci));
				tv_b.setText("");
				// 睡眠时间
				if (!TextUtils.isEmpty(mSleepModel.getSleepTime())) {
					// Sleep time in seconds: under 60 it is shown as plain seconds, under 3600 as
					// minutes and seconds, and from 3600 up it goes through
					// TimeUtils.minConvertDayHourMin.
					int sleeptime = Integer.valueOf(mSleepModel.getSleepTime());
					if (sleeptime < 60) {
						tv_c.setText(mSleepModel.getSleepTime() + " "
								+ getResources().getString(R.string.second));
					} else if (sleeptime < 3600) {
						// Stays within int range: the largest value reaching here is 3599 × 1000.
						long ms = sleeptime * 1000;

						// Minute and second labels are quoted literals in the pattern: 125 s gives
						// 125000 ms, formatted as "2" + minute label + "5" + second label.
						SimpleDateFormat formatter = new SimpleDateFormat("m'"
								+ getResources()
										.getString(R.string.minute) + "'s'"
								+ getResources().getString(R.string.second) + "'");
						// Formatting in GMT keeps the millisecond count from being shifted by the
						// local offset.
						formatter.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
						tv_c.setText(formatter.format(ms));
					} else {
						tv_c.setText(TimeUtils.minConvertDayHourMin(Double
								.valueOf(sleeptime)));
					}

				} else {
					tv_c.setText("0 "
							+ getResources().getString(R.string.second));
				}
				// 睡眠质量
				if (mSleepModel.getSleepQuality().equals("0")) {
					tv_e.setText(R.string.bad);
				} else if (mSleepModel.getSleepQuality().equals("1")) {
					tv_e.setText(R.string.better);
				} else if (mSleepModel.getSleepQuality().equals("2")) {
					tv_e.setText(R.string.best);
				} else {
					tv_e.setText(R.string.nothing);
				}

			} else {
				// No sleep row for the date: zero flips, zero seconds and no quality.
				tv_a.setText("0 " + getResources().getString(R.string.ci));
				tv_b.setText("");
				tv_c.setText("0 " + getResources().getString(R.string.second));
				tv_e.setText(R.string.nothing);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * $LHBT TJD_Dev TJD_APP 0 y0,xx X0,PS,GET,x1|x2|x3#
	 */
	private void upDataDevice(String msg) {
		// Device profile reply, handled only for Model 0: "…X0,PS,GET,6000|170|60#" yields goal
		// 6000, height 170 and weight 60 on the shared device model, which is then saved with the
		// current address and name.
		if (mService.Model == 0) {
			String[] strs = msg.split("X0,PS,GET,")[1].replace("#", "").split(
					"\\|");
			App.getmDeviceModel().setAddress(
					MAppData.GetInstance().getStringData("BLEAddress"));
			App.getmDeviceModel().setDeviceName(
					MAppData.GetInstance().getStringData("BLEName"));
			App.getmDeviceModel().setAimStep(strs[0]);
			App.getmDeviceModel().setHeight(strs[1]);
			App.getmDeviceModel().setWeight(strs[2]);
			App.getmDeviceModel().setModel(0);
			mDeviceDao.saveDevice(App.getmDeviceModel());
		}
	}

	/**
	 * 
	 * $LHBT TJD_Dev TJD_APP 0 y0,xx X0,GET,2,x1|x2|x3|x4|...#
	 */
	private void upDataStep(String msg) {
		if (mService.Model == 0) {
			// Each comma-separated record is "datetime|step|distance|energy", with the datetime
			// split on its space into date and time; every record overwrites mStepModel and saves
			// it. This is Model 0 only.
			String[] records = msg.split("X0,GET,2,")[1].replace("#", "").split(
					",");
			for (int i = 0; i < records.length; i++) {
				String[] strs = records[i].split("\\|");
				if (mStepModel == null)
					mStepModel = new StepModel();
				mStepModel.setAddress(MAppData.GetInstance().getStringData(
						"BLEAddress"));
				mStepModel.setDateTime(strs[0]);
				mStepModel.setDate(strs[0].split(" ")[0]);
				mStepModel.setTime(strs[0].split(" ")[1]);
				mStepModel.setStep(strs[1]);
				mStepModel.setDistance(strs[2]);
				mStepModel.setEnergy(strs[3]);
				// Records from this reply are saved with Only "0"; summary records from upDataSSH
				// use "1".
				mStepModel.setOnly("0");
				mStepDao.saveStep(mStepModel);
			}
		}
	}

	/**
	 * 
	 * $LHBT TJD_Dev TJD_APP 0 y0,xx X0,GET,3,x1|x2|x3#
	 */
	private void upDataSleep(String msg) {
		// Each comma-separated record is "datetime|flip|quality", saved through the reused
		// mSleepModel; sleep time is not set here, so it keeps whatever the model held.
		String[] records = msg.split("X0,GET,3,")[1].replace("#", "").split(",");
		for (int i = 0; i < records.length; i++) {
			String[] strs = records[i].split("\\|");
			if (mSleepModel == null)
				mSleepModel = new SleepModel();
			mSleepModel.setAddress(MAppData.GetInstance().getStringData(
					"BLEAddress"));
			mSleepModel.setDateTime(strs[0]);
			mSleepModel.setDate(strs[0].split(" ")[0]);
			mSleepModel.setTime(strs[0].split(" ")[1]);
			mSleepModel.setFlip(strs[1]);
			mSleepModel.setSleepQuality(strs[2]);
			mSleepDao.saveSleep(mSleepModel);
		}

	}

	/**
	 * "$LHBT TJD_Dev TJD_APP 0 y0,xx X0,GET,4,x1|x2|x3#"
	 */
	private void upDataHeart(String msg) {
		if (mService.Model == 0) {
			// Each record is "datetime|type|rate", saved through the reused mHeartModel; handled
			// only for Model 0.
			String[] records = msg.split("X0,GET,4,")[1].replace("#", "").split(",");
			for (int i = 0; i < records.length; i++) {
				String[] strs = records[i].split("\\|");
				if (mHeartModel == null)
					mHeartModel = new HeartModel();
				mHeartModel.setAddress(MAppData.GetInstance().getStringData(
						"BLEAddress"));
				mHeartModel.setDateTime(strs[0]);
				mHeartModel.setDate(strs[0].split(" ")[0]);
				mHeartModel.setTime(strs[0].split(" ")[1]);
				mHeartModel.setType(strs[1]);
				mHeartModel.setHeartRate(strs[2]);
				mHeartDao.saveHeart(mHeartModel);
			}
		}

	}

	/**
	 * "$LHBT TJD_Dev TJD_APP 0 y0,xx X0,GET,1,x1|x2|x3#"
	 */
	private void upDataSSH(String msg) {
		// The split key has no trailing comma, so the remainder starts with ",", and its first
		// element is empty; that element's strs[0] matches no type and is skipped. Records whose
		// first field is "0" are steps, "1" sleep and "3" heart; other types are ignored.
		String[] records = msg.split("X0,GET,1")[1].replace("#", "").split(",");
		for (int i = 0; i < records.length; i++) {
			String[] strs = records[i].split("\\|");
			if (strs[0].equals("0")) {
				// 计步数据
				if (mStepModel == null)
					mStepModel = new StepModel();
				mStepModel.setAddress(MAppData.GetInstance().getStringData(
						"BLEAddress"));
				// The summary step record carries no separate time, so the model's time field
				// keeps its previous value.
				mStepModel.setDateTime(strs[1]);
				mStepModel.setDate(strs[1].split(" ")[0]);
				mStepModel.setStep(strs[2]);
				mStepModel.setDistance(strs[3]);
				mStepModel.setEnergy(strs[4]);
				mStepModel.setOnly("1");
				mStepDao.saveStep(mStepModel);
			} else if (strs[0].equals("1")) {
				// 睡眠数据
				if (mSleepModel == null)
					mSleepModel = new SleepModel();
				mSleepModel.setAddress(MAppData.GetInstance().getStringData(
						"BLEAddress"));
				mSleepModel.setDateTime(strs[1]);
				mSleepModel.setDate(strs[1].split(" ")[0]);
				mSleepModel.setTime(strs[1].split(" ")[1]);
				mSleepModel.setSleepTime(strs[2]);
				mSleepModel.setFlip(strs[3]);
				mSleepModel.setSleepQuality(strs[4]);
				mSleepDao.saveSleep(mSleepModel);
			} else if (strs[0].equals("3")) {
				// HEART数据
				if (mHeartModel == null)
					mHeartModel = new HeartModel();
				mHeartModel.setAddress(MAppData.GetInstance().getStringData(
						"BLEAddress"));
				mHeartModel.setDateTime(strs[1]);
				mHeartModel.setDate(strs[1].split(" ")[0]);
				mHeartModel.setTime(strs[1].split(" ")[1]);
				// Summary heart records carry no type field, so type "0" is stored.
				mHeartModel.setType("0");
				mHeartModel.setHeartRate(strs[2]);
				mHeartDao.saveHeart(mHeartModel);
			}
		}

	}

	/**
	 * 
	 * $LHBT TJD_Dev TJD_APP 0 y0,xx X0,GET,0,x1|x2|x3#
	 */
	private void upDataRecord(String msg) {
		// Saves a new DeviceModel from "goal,height,weight" separated by commas rather than "|",
		// without touching App's shared device model.
		String[] strs = msg.split("X0,GET,0,")[1].replace("#", "").split(",");
		DeviceModel mDeviceModel = new DeviceModel();
		mDeviceModel.setAddress(MAppData.GetInstance().getStringData(
				"BLEAddress"));
		mDeviceModel.setDeviceName(MAppData.GetInstance().getStringData(
				"BLEName"));
		mDeviceModel.setAimStep(strs[0]);
		mDeviceModel.setHeight(strs[1]);
		mDeviceModel.setWeight(strs[2]);
		mDeviceDao.saveDevice(mDeviceModel);
	}

	/**
	 * Handles connection status first, then, for Model 0 only, device replies. Each data reply is
	 * parsed, acknowledged with the matching "X0,RET,n" command and followed by a reload of the
	 * view.
	 */
	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("Msg");
			try {
				// Status words are matched by substring, so the order of these checks decides
				// which branch wins when a message contains more than one.
				if (msg.contains("Connecting")) {
					tv_title.setText(R.string.connecting);
				} else if (msg.contains("ConnFail")) {
					tv_title.setText("");
					MToast.makeText(R.string.connect_fail).show();
				} else if (msg.contains("Disconn")) {
					// Stops both timers so no handshake resend or spinner timeout fires after the
					// link is gone.
					MCLink.cancel();
					MCRefresh.cancel();
					tv_title.setText("");
					MToast.makeText(R.string.disconnect).show();
				} else if (msg.contains("IsBLE")) {
					// Connected status: with IsSPP the handshake is sent and retried by MCLink;
					// otherwise the menu is updated and a background thread sends the time,
					// language and profile requests.
					if (App.isBLE) {
						if (mService.IsSPP) {
							tv_title.setText(R.string.synchronous_info);
							// 切换SPP后
							String[] Msgs = {
									"$LHBT TJD_APP TJD_Dev 0 15 X0,MTKSPPForMMI#",
									"$LHBT TJD_APP TJD_Dev 0 7 X1,LINK#" };
							Intent sendIntent = new Intent("SMART.SendMsg");
							sendIntent.putExtra("Msg", Msgs);
							sendBroadcast(sendIntent);
							// Retries continue until MCLink's cap or an "X1,LINK" reply, whichever
							// comes first.
							MCLink.start();
							initView(tv_date.getText().toString(), true);
						} else {
							initMenu();
							tv_title.setText(R.string.synchronous_info);
							// 其他设备不用同步数据
							new Thread(new Runnable() {
								@Override
								public void run() {
									if (mService.Model == 0) {
										try {
											Thread.sleep(10000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// 同步时间、语言
										String[] Msgs = {
												getTimeStr(),
												getLanguageStr(),
												"$LHBT TJD_APP TJD_Dev 0 9 X0,PS,GET#" };
										Intent sendIntent = new Intent("SMART.SendMsg");
										sendIntent.putExtra("Msg", Msgs);
										sendBroadcast(sendIntent);

									}
								}
							}).start();
						}
					} else {
						tv_title.setText("");
						// Returns without reaching the reply handling below when the connection
						// flag is already cleared.
						return;
					}
				}

				if (mService.Model == 0) {
					// Link confirmed: push the time and language, ask for the profile, and stop
					// handshake retries. The profile reply then triggers the summary request, and
					// the summary reply ends the refresh.
					if (msg.contains("X1,LINK")) {
						String[] Msgs = {
								getTimeStr(),
								getLanguageStr(),
								"$LHBT TJD_APP TJD_Dev 0 9 X0,PS,GET#"

						};
						Intent sendIntent = new Intent("SMART.SendMsg");
						sendIntent.putExtra("Msg", Msgs);
						sendBroadcast(sendIntent);
						MCLink.cancel();
					} else if (msg.contains("X0,PS,GET,")) {
						// $LHBT TJD_Dev TJD_APP 0 0,xx X0,PS,GET,x1|x2|x3#
						upDataDevice(msg);
						// Redraw from memory only, since the profile reply changes the goal but
						// not the day's rows.
						tv_title.setText("");
						initView(tv_date.getText().toString(), false);
						sv_refresh.setRefreshing();
						// setRefreshing() calls no listener: ask for the summary as a pull-down does
						Intent intent_a = new Intent("SMART.SendMsg");
						intent_a.putExtra("Msg",
								new String[] { "$LHBT TJD_APP TJD_Dev 0 8 X0,GET,1#" });
						sendBroadcast(intent_a);
						MCRefresh.start();
					} else if (msg.contains("X0,GET,2,")) {
						upDataStep(msg);
						// Acknowledge the step records with RET,2, then reload them from the
						// database.
						Intent intent_a = new Intent("SMART.SendMsg");
						intent_a.putExtra("Msg",
								new String[] { "$LHBT TJD_APP TJD_Dev 0 8 X0,RET,2#" });
						sendBroadcast(intent_a);
						// 刷新当前页面
						initView(tv_date.getText().toString(), true);
					} else if (msg.contains("X0,GET,3,")) {
						upDataSleep(msg);
						Intent intent_a = new Intent("SMART.SendMsg");
						intent_a.putExtra("Msg",
								new String[] { "$LHBT TJD_APP TJD_Dev 0 8 X0,RET,3#" });
						sendBroadcast(intent_a);
						// 刷新当前页面
						initView(tv_date.getText().toString(), true);
					} else if (msg.contains("X0,GET,4,")) {
						upDataHeart(msg);
						Intent intent_a = new Intent("SMART.SendMsg");
						intent_a.putExtra("Msg",
								new String[] { "$LHBT TJD_APP TJD_Dev 0 8 X0,RET,4#" });
						sendBroadcast(intent_a);
						// 刷新当前页面
						initView(tv_date.getText().toString(), true);
					} else if (msg.contains("X0,GET,1,")) {
						// "$LHBT TJD_Dev TJD_APP 0 y0,xx X0,GET,1,x1|x2|x3#"
						upDataSSH(msg);
						// Acknowledges the summary with RET,1, reloads the view and ends the
						// refresh started by the profile reply or a pull-down, then triggers a
						// weather refresh.
						Intent intent_a = new Intent("SMART.SendMsg");
						intent_a.putExtra("Msg",
								new String[] { "$LHBT TJD_APP TJD_Dev 0 8 X0,RET,1#" });
						sendBroadcast(intent_a);
						// 刷新当前页面
						initView(tv_date.getText().toString(), true);
						sv_refresh.onRefreshComplete();
						MCRefresh.cancel();
						RefreshWeather rw = new RefreshWeather(mContext);
						rw.turnON(true);
					} else if (msg.contains("X0,WEATHER,OK")) {
						MToast.makeText(R.string.refresh_weather_suc).show();
					} else if (msg.contains("X1,PRSET,LANG")) {
						MToast.makeText(R.string.synchronous_language_suc).show();
					}
				}

			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Listens for "SMART.ReceiveMsg", the action on which status and device replies arrive.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter("SMART.ReceiveMsg");
		registerReceiver(MsgReceiver, filter);
	}

	/**
	 * Unregistering a receiver that was never registered throws; that case is swallowed.
	 */
	private void unReceiver() {
		try {
			unregisterReceiver(MsgReceiver);
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// btn_left toggles the left drawer and keeps isDirection_left in step with it.
			if (showView == left_drawer) {
				if (!isDirection_left) { // 左侧菜单未打开
					// 打开此侧菜单
					mDrawerLayout.openDrawer(left_drawer);
					isDirection_left = true;
					showView = left_drawer;
				} else { // 左侧菜单已打开
					// 关闭此侧菜单
					mDrawerLayout.closeDrawer(left_drawer);
					isDirection_left = false;
				}
			}
			break;
		case R.id.btn_right:
			// Takes a screenshot under a timestamped name, then shares the file at external
			// storage /smart_image/ with that same name through a chooser.
			photoName = "SMART" + TimeUtils.getFileName() + ".png";
			ScreenShot.shoot(mContext, photoName);
			Intent i_share = new Intent(android.content.Intent.ACTION_SEND);
			Uri uri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory()
					+ "/smart_image/"
					+ photoName));
			i_share.putExtra(Intent.EXTRA_STREAM, uri);
			i_share.setType("image/*");
			startActivity(Intent.createChooser(i_share, "share"));
			break;
		case R.id.btn_last:
			// 前一天
			tv_date.setText(TimeUtils.getIDay(tv_date.getText().toString(), -1));
			tv_date_a.setText(DateConversion(tv_date.getText().toString()));
			initView(tv_date.getText().toString(), true);
			break;
		case R.id.tv_date:
			// Both date labels open CalendarView with the current date; the chosen date returns
			// under SELECTDATE.
			Intent i = new Intent(mContext, CalendarView.class);
			i.putExtra("date", tv_date.getText().toString());
			startActivityForResult(i, SELECTDATE);
			break;
		case R.id.tv_date_a:
			Intent i_a = new Intent(mContext, CalendarView.class);
			i_a.putExtra("date", tv_date.getText().toString());
			startActivityForResult(i_a, SELECTDATE);
			break;
		case R.id.btn_next:
			// 后一天
			tv_date.setText(TimeUtils.getIDay(tv_date.getText().toString(), 1));
			tv_date_a.setText(DateConversion(tv_date.getText().toString()));
			initView(tv_date.getText().toString(), true);
			break;
		case R.id.btn_add:
			// 连接设备或断开连接
			if (App.isBLE) {
				// Connected: confirm, then shut down the client, or only clear the flag if the
				// service is unbound, and stop both timers. Not connected: open device search.
				MakeSureDialog mMakeSureDialog = new MakeSureDialog(mContext,
						R.string.disconnect, R.string.sure_disconnect_device);
				mMakeSureDialog
						.setOnOKClickListener(new OnOKClickListener() {

							@Override
							public void click() {
								if (mService != null)
									mService.shutdownClient();
								else
									App.isBLE = false;
								MCLink.cancel();
								MCRefresh.cancel();
								tv_title.setText("");
								MToast.makeText(R.string.disconnect).show();
								App.isManualDisconn = false;
							}
						});
				mMakeSureDialog.show();
			} else
				startActivityForResult(
						new Intent(mContext, SearchBLEGATT.class), SEARCHBLE);
			break;
		case R.id.iv_head:
			// User info, goal setting, language and weather sync all need a live connection;
			// otherwise a connect-first toast is shown.
			if (App.isBLE)
				startActivity(new Intent(mContext, UserInfo.class));
			else
				MToast.makeText(R.string.connent_first).show();
			break;
		case R.id.rl_sport:
			// Drawer shortcuts select a tab, which runs the radio listener and redraws, then close
			// the drawer.
			rg.check(R.id.rbtn_sport);
			mDrawerLayout.closeDrawer(left_drawer);
			isDirection_left = false;
			break;
		case R.id.rl_sleep:
			rg.check(R.id.rbtn_sleep);
			mDrawerLayout.closeDrawer(left_drawer);
			isDirection_left = false;
			break;
		case R.id.rl_language:
			if (App.isBLE && mService != null) {
				String[] Msgs = {
						getLanguageStr()

				};
				Intent sendIntent = new Intent("SMART.SendMsg");
				sendIntent.putExtra("Msg", Msgs);
				sendBroadcast(sendIntent);
			} else
				MToast.makeText(R.string.connent_first).show();
			break;
		case R.id.rl_weather:
			if (App.isBLE && mService != null) {
				RefreshWeather rw = new RefreshWeather(mContext);
				rw.turnON(true);
			} else
				MToast.makeText(R.string.connent_first).show();
			break;
		case R.id.cb_weather:
			// Starts or stops the service's weather loop if bound, and always stores the choice
			// under "IsWeather" so onCreate can restore the checkbox.
			if (mService != null) {
				if (cb_weather.isChecked())
					mService.loopWeather(true);
				else
					mService.loopWeather(false);
			}
			MAppData.GetInstance().setBooleanData("IsWeather",
					cb_weather.isChecked());
			break;
		case R.id.rl_goal_setting:
			if (App.isBLE)
				startActivity(new Intent(mContext, GoalSetting.class));
			else
				MToast.makeText(R.string.connent_first).show();
			break;
		case R.id.rl_noti_push:
			startActivity(new Intent(mContext, NotiPush.class));
			break;
		case R.id.rl_warn:
			startActivity(new Intent(mContext, NotiPush.class));
			break;
		case R.id.rl_setting:
			startActivity(new Intent(mContext, Setting.class));
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the day's rows on every resume, so edits made in other screens show up.
		initView(tv_date.getText().toString(), true);
		// Asks for Bluetooth to be turned on; a cancel answer closes the activity in
		// onActivityResult.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		// isEnabledNLSF limits the notification-access prompt to once per activity instance, even
		// if access is still off on later resumes.
		isEnabledNLS = isEnabled();
		if (!isEnabledNLS && !isEnabledNLSF) {
			MakeSureDialog mMakeSureDialog = new MakeSureDialog(this,
					R.string.noti_power, R.string.noti_power_enable);
			mMakeSureDialog.setOnOKClickListener(new OnOKClickListener() {

				@Override
				public void click() {
					startActivity(new Intent(
							ACTION_NOTIFICATION_LISTENER_SETTINGS));
				}
			});
			mMakeSureDialog.show();
			isEnabledNLSF = true;
		}
		// Starts the Bluetooth proxy through App only while the WearableManager is not already
		// connecting.
		if (!WearableManager.getInstance().isConnecting()) {
			App.getInstance().initBTProxy();
		}
	}

	private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

	private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

	boolean isEnabledNLS, isEnabledNLSF;

	/**
	 * Reads the colon-separated list of enabled notification listener components and returns true
	 * if any belongs to this package; an empty setting or unparseable entries give false.
	 */
	private boolean isEnabled() {
		String pkgName = getPackageName();
		final String flat = Settings.Secure.getString(getContentResolver(),
				ENABLED_NOTIFICATION_LISTENERS);
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName
						.unflattenFromString(names[i]);
				if (cn != null) {
					if (TextUtils.equals(pkgName, cn.getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver, cancels MCLink, unbinds, and stops MService; MCRefresh is not
		// cancelled here.
		unReceiver();
		MCLink.cancel();
		try {
			// unbindService throws IllegalArgumentException when no binding was made, for example
			// when device search was opened and never finished.
			unbindService(connection);
		} catch (IllegalArgumentException e) {// never bound
		}
		Intent intent = new Intent(mContext, MService.class);
		stopService(intent);
	}

	/**
	 * Keeps menuClose and isDirection_left matching the drawer's real state when it is opened or
	 * closed by swipe.
	 */
	private class DrawerLayoutStateListener extends SimpleDrawerListener {

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			menuClose = false;
			if (drawerView == left_drawer) {
				isDirection_left = true;
			}
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			menuClose = true;
			if (drawerView == left_drawer) {
				isDirection_left = false;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SELECTDATE: show the picked date and reload; REQUEST_ENABLE_BT: a cancel closes the
		// activity; CAMERA: stop the service's camera loop; SEARCHBLE: on success, connect if
		// bound, otherwise bind.
		switch (requestCode) {
		case SELECTDATE:
			if (resultCode == RESULT_OK) {
				date = data.getStringExtra("Date");
				tv_date.setText(date);
				tv_date_a.setText(DateConversion(date));
				initView(tv_date.getText().toString(), true);
			}
			break;
		case REQUEST_ENABLE_BT:
			// Only an explicit cancel closes the activity; any other result code leaves it
			// running.
			if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
			break;
		case CAMERA:
			if (mService != null) {
				mService.loopCamera(false);
			}
			break;
		case SEARCHBLE:
			if (resultCode == RESULT_OK) {
				if (mService != null) {
					mService.connectBLE();
				} else {
					Intent bindIntent = new Intent(mContext, MService.class);
					bindService(bindIntent, connection, 0);
				}

			}
			break;

		}

	}

	// 退出
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the drawer open closes it; with it closed, the exit dialog is shown. In both
		// cases the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (menuClose) {
				// 弹出退出选项对话框
				BackDialog();
			} else
				mDrawerLayout.closeDrawer(showView);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	ThreeBtnDialog mThreeBtnDialog;

	/**
	 * Any earlier dialog is cancelled first so only one is shown; the first button sends the task
	 * to the background, and the second closes the activity with an animation and ends the
	 * process.
	 */
	private void BackDialog() {
		if (mThreeBtnDialog != null)
			mThreeBtnDialog.cancel();
		mThreeBtnDialog = new ThreeBtnDialog(mContext, R.string.app_name);
		mThreeBtnDialog.show();
		mThreeBtnDialog.btn_a.setText(R.string.moveTaskToBack);
		mThreeBtnDialog.btn_b.setText(R.string.disconnect_close);
		mThreeBtnDialog.btn_c.setText(R.string.cancel);
		mThreeBtnDialog.btn_a.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				moveTaskToBack(false);
				mThreeBtnDialog.cancel();

			}
		});
		mThreeBtnDialog.btn_b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mThreeBtnDialog.cancel();
				finish(R.anim.slide_up_in, R.anim.slide_down_out);
				// System.exit runs right after finish, so the process ends without waiting for
				// onDestroy's cleanup to run in the normal way.
				System.exit(0);

			}
		});
	}

	/**
	 * Conversion factors; initView uses MI_TO_FT for metres to feet and KM_TO_MILES1 for
	 * kilometres to miles.
	 */
	double MI_TO_FT = 3.2808399;// 1米=3.2808399英尺
	double FT_TO_MI = 0.3048;// 1英尺=0.3048米
	double KM_TO_MILES1 = 0.6214;// 千米转为英里
	double MILES_TO_KM1 = 1.6093;// 英里转为千米
}
