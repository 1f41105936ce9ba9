/*
 * Exercises the step, sleep, heart, device and record DAOs against the app's database, which
 * AppTestCase resets before each test. A save whose address and date-time are already stored
 * updates that row instead of adding one. getMaxOfDate and getSumOfDate work over one address's
 * rows of one date. saveDeviceList replaces every device row.
 */
package com.yw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yw.model.DeviceModel;
import com.yw.model.HeartModel;
import com.yw.model.RecordModel;
import com.yw.model.SleepModel;
import com.yw.model.StepModel;
import com.yw.smartm.AppTestCase;

import org.junit.Test;

import java.util.Arrays;

/** The DAOs save, read, update and delete through the app's database. */
public class DaoTest extends AppTestCase {
	/**
	 * Every record here uses this address, so the per-address queries see all of them.
	 */
	private static final String A = "AA:BB:CC:DD:EE:01";

	private StepModel step(String dateTime, String steps) {
		StepModel m = new StepModel();
		m.setAddress(A);
		m.setDateTime(dateTime);
		// The date is the part of dateTime before the space, so "2016-05-01 10:00" gives
		// "2016-05-01".
		m.setDate(dateTime.split(" ")[0]);
		m.setStep(steps);
		m.setEnergy("10");
		m.setDistance("20");
		m.setOnly("1");
		return m;
	}

	@Test
	public void stepsUpdateSameTimeAndSumAndMaxOfDate() {
		StepDao dao = new StepDao();
		dao.saveStep(step("2016-05-01 10:00", "100"));
		dao.saveStep(step("2016-05-01 10:00", "300"));
		dao.saveStep(step("2016-05-01 11:00", "200"));
		dao.saveStep(step("2016-05-02 09:00", "900"));
		// Four saves leave three rows, because the second 10:00 save updated the first.
		assertEquals(3, dao.getStepLists().size());
		assertEquals("300", dao.getMaxOfDate(A, "2016-05-01").getStep());
		// 300 + 200 = 500. The overwritten 100 no longer counts, and the 900 belongs to another
		// date.
		assertEquals(500.0, dao.getSumOfDate(StepDao.STEP, A, "2016-05-01"), 0.001);
		// A date with no rows gives null, not an empty model.
		assertNull(dao.getMaxOfDate(A, "2016-05-03"));
		dao.deleteStep(A);
		assertEquals(0, dao.getStepLists().size());
	}

	@Test
	public void sleepAndHeartUpdateSameTime() {
		SleepDao sleeps = new SleepDao();
		HeartDao hearts = new HeartDao();
		// Both passes use the same date-time, so each DAO keeps one row holding the second pass's
		// values, flip "5" and heart rate "75".
		for (String v : new String[] { "3", "5" }) {
			SleepModel s = new SleepModel();
			s.setAddress(A);
			s.setDateTime("2016-05-01 02:00");
			s.setDate("2016-05-01");
			s.setFlip(v);
			s.setSleepQuality("1");
			sleeps.saveSleep(s);
			HeartModel h = new HeartModel();
			h.setAddress(A);
			h.setDateTime("2016-05-01 02:00");
			h.setDate("2016-05-01");
			h.setType("0");
			h.setHeartRate("7" + v);
			hearts.saveHeart(h);
		}
		assertEquals(1, sleeps.getSleepLists().size());
		assertEquals("5", sleeps.getMaxOfDate(A, "2016-05-01").getFlip());
		assertEquals(1, hearts.getHeartLists().size());
		assertEquals("75", hearts.getMaxOfDate(A, "2016-05-01").getHeartRate());
	}

	@Test
	public void deviceListReplacesTableAndRecordReadsBack() {
		DeviceDao devices = new DeviceDao();
		DeviceModel old = new DeviceModel();
		old.setAddress("old");
		devices.saveDevice(old);
		DeviceModel d = new DeviceModel();
		d.setAddress(A);
		d.setAimStep("8000");
		d.setModel(1);
		// The list replaces the table, so the "old" row saved above is gone afterwards.
		devices.saveDeviceList(Arrays.asList(d));
		assertEquals(1, devices.getDeviceLists().size());
		assertEquals(false, devices.containDevice("old"));
		assertEquals(1, devices.getDevice(A).getModel());
		assertEquals("8000", devices.getDevice(A).getAimStep());

		// A record is read back by address alone.
		RecordDao records = new RecordDao();
		RecordModel r = new RecordModel();
		r.setAddress(A);
		r.setDate("2016-05-01");
		r.setStep("1234");
		records.saveRecord(r);
		assertEquals("1234", records.getRecord(A).getStep());
	}
}
