/*
 * Checks CalendarView as opened from Main's date text. It pages months and turns the page when a
 * cell of a neighbouring month is tapped. A later day sets no result, and a picked day goes back
 * into Main's date. Also checks that GoalSetting shows the saved band's stored goal on its seek
 * bar, in its text and by its highlighted icon.
 */
package com.yw.smartm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yw.calendar.KCalendar;
import com.yw.db.DeviceDao;
import com.yw.model.DeviceModel;
import com.yw.utils.App;
import com.yw.utils.MAppData;
import com.yw.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** CalendarView as Main opens it; GoalSetting's seek bar showing the stored goal. */
public class CalendarTest extends AppTestCase {

	@Test
	public void calendarTurnsMonthsAndReturnsThePickedDay() {
		// No band link is needed here; the date text is set directly before the click.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((TextView) main.findViewById(R.id.tv_date)).setText("2016-01-15");
		main.findViewById(R.id.tv_date).performClick();
		Intent open = UserInfoTest.started(main, CalendarView.class);
		// The calendar receives Main's shown date as its "date" extra.
		assertEquals("2016-01-15", open.getStringExtra("date"));
		CalendarView cal = Robolectric.buildActivity(CalendarView.class, open).setup().get();
		KCalendar grid = (KCalendar) cal.findViewById(R.id.calendar);
		// The month title has no zero padding: January 2016 reads "2016-1".
		assertEquals("2016-1", text(cal, R.id.tv_calendar_month));
		cal.findViewById(R.id.btn_last_month).performClick();
		assertEquals("2015-12", text(cal, R.id.tv_calendar_month));
		cal.findViewById(R.id.btn_next_month).performClick();
		cal.findViewById(R.id.btn_next_month).performClick();
		// Back one month and forward two lands on February.
		assertEquals("2016-2", text(cal, R.id.tv_calendar_month));
		// February 2016 starts on a Monday: the first cell is 31 January, which turns the page back
		View first = ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
		assertEquals("2016-01-31", first.getTag());
		first.performClick();
		// Tapping a cell of another month only pages back to that month; no day is picked and the
		// screen stays open.
		assertEquals("2016-1", text(cal, R.id.tv_calendar_month));
		assertFalse(cal.isFinishing());

		cal.findViewById(R.id.tv_calendar_now).performClick();
		String today = TimeUtils.getToday();
		// A day after today neither finishes the screen nor sets a result.
		grid.findViewWithTag(TimeUtils.getIDay(today, 1)).performClick();
		assertFalse(cal.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cal).getResultCode());

		// From a today of "2016-05-17", the first eight characters "2016-05-" plus "01" give that
		// month's first day, which is never after today.
		String day = today.substring(0, 8) + "01";
		grid.findViewWithTag(day).performClick();
		assertTrue(cal.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
		// The picked day comes back under "Date", not the "date" key used to open the screen.
		assertEquals(day, shadowOf(cal).getResultIntent().getStringExtra("Date"));
		// Robolectric does not pass the result back by itself, so it is handed to Main the way
		// Android would.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(cal).getResultIntent());
		assertEquals(day, text(main, R.id.tv_date));
	}

	@Test
	public void goalScreenShowsTheStoredGoal() {
		DeviceModel m = new DeviceModel();
		m.setAddress(BAND);
		m.setAimStep("8000");
		new DeviceDao().saveDevice(m);
		MAppData.GetInstance().setStringData("BLEAddress", BAND);
		App.refreshmDeviceModel();
		GoalSetting goal = Robolectric.buildActivity(GoalSetting.class).setup().get();
		// A goal of 8000 shows as progress 80, one progress unit per 100 steps, matching 85 to
		// 8500 in BandScreensTest.
		assertEquals(80, ((CircularSeekBar) goal.findViewById(R.id.csb)).getProgress());
		assertEquals("8000", text(goal, R.id.tv_goal));
		assertEquals(R.drawable.easy_goal_pressed,
				shadowOf(((android.widget.ImageView) goal.findViewById(R.id.iv_goal_a)).getDrawable()).getCreatedFromResId());
	}
}
