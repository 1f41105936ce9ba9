package com.yw.smartm;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.yw.db.DeviceDao;
import com.yw.db.HeartDao;
import com.yw.db.SleepDao;
import com.yw.db.StepDao;
import com.yw.model.DeviceModel;
import com.yw.model.HeartModel;
import com.yw.model.SleepModel;
import com.yw.model.StepModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

/** The dashboard shows the saved band's stored day, and moves from day to day. */
public class DashboardTest extends AppTestCase {
	private final TimeZone zone = TimeZone.getDefault();
	private String today, yesterday;
	private Main main;

	/** A zone half an hour off whole hours, as in India: durations must not depend on it. */
	@Before
	public void inIndia() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		today = LocalDate.now().toString();
		yesterday = LocalDate.now().minusDays(1).toString();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void tabsShowTheStoredDay() {
		DeviceModel band = new DeviceModel();
		band.setAddress(BAND);
		band.setAimStep("8000");
		new DeviceDao().saveDevice(band);
		storeDay(today, "6000", "27000");
		main = startLinkedMain();

		// 6000 of 8000 steps; energy and distance come in tenths; miles unless IsIU.
		assertTexts("234.5 kcal", "6000 steps", "2.8 miles", "75%");
		assertEquals("Goal 8000 steps", text(R.id.tv_f));

		main.findViewById(R.id.rbtn_heart_rate).performClick();
		assertTexts("", "", "", "72 bpm");

		main.findViewById(R.id.rbtn_sleep).performClick();
		// 27000 s of sleep: 7 h 30 min.
		assertTexts("12 times", "", "7h30′", "Excellent");
	}

	@Test
	public void lastAndNextDayMoveTheDateAndReload() {
		storeDay(yesterday, "4321", "1500");
		main = startLinkedMain();
		assertEquals(today, text(R.id.tv_date));
		assertEquals("0 steps", text(R.id.tv_b));

		main.findViewById(R.id.btn_last).performClick();
		assertEquals(yesterday, text(R.id.tv_date));
		assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM-dd-yyyy")),
				text(R.id.tv_date_a));
		assertEquals("4321 steps", text(R.id.tv_b));
		// Sleep under an hour reads as minutes and seconds.
		main.findViewById(R.id.rbtn_sleep).performClick();
		assertEquals("25′0″", text(R.id.tv_c));

		main.findViewById(R.id.btn_next).performClick();
		assertEquals(today, text(R.id.tv_date));
		assertEquals("0 times", text(R.id.tv_a));
	}

	/** One step, heart and sleep record of the saved band on that date. */
	private static void storeDay(String date, String steps, String sleepSeconds) {
		StepModel step = new StepModel();
		step.setAddress(BAND);
		step.setDate(date);
		step.setDateTime(date + " 10:00");
		step.setStep(steps);
		step.setDistance("45000");
		step.setEnergy("2345");
		new StepDao().saveStep(step);
		HeartModel heart = new HeartModel();
		heart.setAddress(BAND);
		heart.setDate(date);
		heart.setDateTime(date + " 10:00");
		heart.setHeartRate("72");
		new HeartDao().saveHeart(heart);
		SleepModel sleep = new SleepModel();
		sleep.setAddress(BAND);
		sleep.setDate(date);
		sleep.setDateTime(date + " 06:00");
		sleep.setSleepTime(sleepSeconds);
		sleep.setFlip("12");
		sleep.setSleepQuality("2");
		new SleepDao().saveSleep(sleep);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void assertTexts(String a, String b, String c, String e) {
		assertEquals(a, text(R.id.tv_a));
		assertEquals(b, text(R.id.tv_b));
		assertEquals(c, text(R.id.tv_c));
		assertEquals(e, text(R.id.tv_e));
	}
}
