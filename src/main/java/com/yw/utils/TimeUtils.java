package com.yw.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import android.content.Context;

import com.yw.smartm.R;

/**
 * Dates as "yyyy-MM-dd" text, and durations as text.
 */
public class TimeUtils {

	/** Today as "yyyy-MM-dd". */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The "yyyy-MM-dd" date moved by n days; a date that does not parse comes back as it is. */
	public static String getIDay(String date, int n) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));
			c.add(Calendar.DAY_OF_MONTH, n);
			return sdf.format(c.getTime());
		} catch (ParseException e) {
			return date;
		}
	}

	/** The time now as a file name stamp, e.g. "20140405093000". */
	public static String getFileName() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * A duration given in seconds as days, hours and minutes text, e.g. 5400 gives "1" hour "30"
	 * minute (the unit words from the string resources); the days part only when there is one.
	 */
	public static String minConvertDayHourMin(Double seconds) {
		long s = seconds.longValue();
		Context c = App.getInstance().getContext();
		StringBuilder sb = new StringBuilder();
		if (s >= 86400)
			sb.append(s / 86400).append(c.getString(R.string.dlg_day));
		sb.append(s % 86400 / 3600).append(c.getString(R.string.hour));
		sb.append(s % 3600 / 60).append(c.getString(R.string.minute));
		return sb.toString();
	}
}
