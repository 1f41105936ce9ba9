/*
 * Lets the user pick a day on a KCalendar that is given today as its maximum day, and returns that
 * day to the caller. An optional "date" extra, read as year-month-day split on '-', opens the
 * calendar at that month and highlights the day. A click on a day of the shown month sends it back
 * under the "Date" extra with RESULT_OK and closes the screen; a click on a day of the previous or
 * next month only turns the page. The title tracks the shown month through the date-changed
 * listener.
 */
package com.yw.smartm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yw.calendar.KCalendar;
import com.yw.utils.App;

import java.util.Date;

public class CalendarView extends BaseActivity implements View.OnClickListener{
	private Activity mContext;
	private KCalendar calendar;
	String date = null;// 设置默认选中的日期 格式为 “2014-04-05” 标准DATE格式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		App.getInstance().addActivity(this);
		mContext = this;
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		//获取当前的日期
		Date maxDate = new Date();
		calendar = (KCalendar) findViewById(R.id.calendar); //获取日历控件对象
		calendar.setMaxDay(maxDate);
		final TextView tv_calendar_month = (TextView) findViewById(R.id.tv_calendar_month);
		tv_calendar_month.setText(calendar.getCalendarYear() + "-" + calendar.getCalendarMonth());
		date = getIntent().getStringExtra("date");
		if (date != null && !TextUtils.isEmpty(date)) {
			// For "2014-04-05", parseInt gives years 2014 and month 4, so the title reads
			// "2014-4"; the string needs numeric first and second parts or parseInt throws.
			int years = Integer.parseInt(date.split("-")[0]);
			int month = Integer.parseInt(date.split("-")[1]);
			tv_calendar_month.setText(years + "-" + month);
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused); 
		}
		//监听所选中的日期
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				int month = Integer.parseInt(dateFormat.split("-")[1]);
				// A cell outside the shown month is detected by the month difference: showing May
				// (5) and clicking "2014-04-30" gives 5 - 4 = 1, and showing January with a
				// December cell gives 1 - 12 = -11, both leading to lastMonth.
				if (calendar.getCalendarMonth() - month == 1//跨年跳转
						|| calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();
				} else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
						|| month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();
				} else {
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused); 
					// The chosen day goes back under "Date", with a capital D, not under the
					// "date" key read in onCreate.
					date = dateFormat;//最后返回给全局 date
					System.out.println(date);
					Intent intent = new Intent();
					intent.putExtra("Date", date);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

			@Override
			public void onCalendarNorClick() {
			}
		});
		//监听当前月份
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
				tv_calendar_month.setText(year + "-" + month);
			}
		});
		//上月监听按钮
		ImageButton btn_last_month = (ImageButton) findViewById(R.id.btn_last_month);
		btn_last_month.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calendar.lastMonth();
			}
		});

		//下月监听按钮
		ImageButton btn_next_month = (ImageButton) findViewById(R.id.btn_next_month);
		btn_next_month.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calendar.nextMonth();
			}
		});
		//返回今天按钮
		TextView tv_calendar_now = (TextView) findViewById(R.id.tv_calendar_now);
		tv_calendar_now.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calendar.toNow();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setResult, so the caller gets no Date extra, and returning true
		// stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
