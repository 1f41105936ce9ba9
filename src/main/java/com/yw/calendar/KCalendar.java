/*
 * Draws a 6-by-7 grid of day cells, built once in the constructor and refilled by draw() whenever
 * the month, the max day or the background map changes. showCalendar is the only place that
 * changes the shown month, and it is the only caller of the date-changed listener; lastMonth,
 * nextMonth and toNow all go through it. Taps come back through the date tag that draw() gives
 * each cell.
 */
package com.yw.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A month grid: 6 rows of 7 days from Sunday, with the neighbouring months' days filling the
 * rows. Each day is a TextView (row r is child r, its column c is that row's child c) tagged
 * with its "yyyy-MM-dd" date. Days after the max day are greyed and refused on tap.
 */
public class KCalendar extends LinearLayout implements View.OnClickListener {

	/**
	 * Tags, maxDay and the map keys all use this one zero-padded pattern, so comparing the strings
	 * orders them as dates.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * calendarMonth runs 1..12, while Calendar.MONTH runs 0..11.
	 */
	private int calendarYear, calendarMonth;
	private String maxDay;
	/**
	 * Keys must be "yyyy-MM-dd" strings to match the cell tags. The values are drawable resource
	 * IDs, not colours.
	 */
	private Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 8 dp converted to pixels for the current screen density.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, pad, 0, pad);
				tv.setOnClickListener(this);
				row.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// This runs before any listener can be set, so the first month change reaches no listener.
		toNow();
	}

	/** Days after this one are refused. */
	public void setMaxDay(Date date) {
		maxDay = sdf.format(date);
		draw();
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/** 1..12 */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** Shows the given month (1..12) and tells the date changed listener. */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		// The grid is redrawn before the listener is told, so the listener already sees the new
		// month.
		draw();
		if (onCalendarDateChangedListener != null)
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
	}

	/** Gives the day "yyyy-MM-dd" the drawable as background. */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		dayBgColorMap.put(date, drawableRes);
		draw();
	}

	public void removeAllBgColor() {
		dayBgColorMap.clear();
		draw();
	}

	public void lastMonth() {
		// January wraps back to December of the year before, for example 2024-1 becomes 2023-12.
		if (calendarMonth == 1)
			showCalendar(calendarYear - 1, 12);
		else
			showCalendar(calendarYear, calendarMonth - 1);
	}

	public void nextMonth() {
		if (calendarMonth == 12)
			showCalendar(calendarYear + 1, 1);
		else
			showCalendar(calendarYear, calendarMonth + 1);
	}

	public void toNow() {
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so 1 is added to fit the 1..12 range.
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	private void draw() {
		Calendar c = Calendar.getInstance();
		// clear() resets the time fields, so every cell date starts at midnight of its day.
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		// back to the Sunday on or before the 1st
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		// 42 cells cover six weeks. A 31-day month whose 1st is a Saturday needs 6 + 31 = 37
		// cells, which is more than five rows.
		for (int r = 0; r < 6; r++) {
			LinearLayout row = (LinearLayout) getChildAt(r);
			for (int col = 0; col < 7; col++) {
				TextView tv = (TextView) row.getChildAt(col);
				String date = sdf.format(c.getTime());
				tv.setTag(date);
				tv.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				// A cell is greyed when it belongs to a neighbouring month or its date string
				// sorts after maxDay.
				boolean other = c.get(Calendar.MONTH) != calendarMonth - 1
						|| (maxDay != null && date.compareTo(maxDay) > 0);
				tv.setTextColor(other ? Color.LTGRAY : Color.BLACK);
				// The cells are reused from month to month, so a cell without an entry must be
				// reset to transparent.
				if (dayBgColorMap.containsKey(date))
					tv.setBackgroundResource(dayBgColorMap.get(date));
				else
					tv.setBackgroundColor(Color.TRANSPARENT);
				// Calendar rolls over month and year ends by itself as the date advances one day
				// at a time.
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (onCalendarClickListener == null)
			return;
		String date = (String) v.getTag();
		// Days of the neighbouring months are still reported as normal clicks; only dates after
		// maxDay go to onCalendarNorClick.
		if (maxDay != null && date.compareTo(maxDay) > 0) {
			onCalendarClickListener.onCalendarNorClick();
			return;
		}
		LinearLayout row = (LinearLayout) v.getParent();
		// The row index comes from this layout's children and the column from the row's children,
		// matching how the constructor added them.
		onCalendarClickListener.onCalendarClick(indexOfChild(row), row.indexOfChild(v), date);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);

		void onCalendarNorClick();
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
