/*
 * Covers four helpers. Hex.addAndHex appends a one-byte checksum, and TimeUtils.getIDay steps
 * dates across leap days, month ends and year ends. Main's sleep tab formats a stored 5400 s as
 * hours and minutes. The share button writes a PNG under smart_image and opens a chooser carrying
 * it.
 */
package com.yw.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.yw.db.SleepDao;
import com.yw.model.SleepModel;
import com.yw.smartm.AppTestCase;
import com.yw.smartm.Main;
import com.yw.smartm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;

/** The frame checksum, day moves, the sleep time text and the shared screenshot. */
public class UtilsTest extends AppTestCase {

	@Test
	public void checksumIsTheLowByteOfTheSum() {
		// 0xaa + 0x50 + 0x04 = 0xfe, which is below 0x100, so the checksum byte is the whole sum.
		assertEquals("aa5004fe", Hex.addAndHex(new String[] { "aa", "50", "04" }));
		// 0xaa + 0x52 + 0x0b + 7 = 0x10e
		assertEquals("aa520b010101010101010e",
				Hex.addAndHex(new String[] { "aa", "52", "0b", "01", "01", "01", "01", "01", "01", "01" }));
	}

	@Test
	public void daysMoveAcrossMonthAndYearEnds() {
		assertEquals("2016-02-29", TimeUtils.getIDay("2016-02-28", 1));
		assertEquals("2016-03-01", TimeUtils.getIDay("2016-02-29", 1));
		assertEquals("2015-12-31", TimeUtils.getIDay("2016-01-01", -1));
		assertEquals("2016-01-01", TimeUtils.getIDay("2015-12-31", 1));
	}

	@Test
	public void sleepOfAnHourAndMoreShowsHoursAndMinutes() {
		SleepModel s = new SleepModel();
		s.setAddress(BAND);
		s.setDate(TimeUtils.getToday());
		// 5400 seconds is 90 minutes, which must show as 1h30′ on the sleep tab's tv_c.
		s.setDateTime(TimeUtils.getToday() + " 07:00");
		s.setSleepTime("5400");
		s.setFlip("3");
		s.setSleepQuality("1");
		new SleepDao().saveSleep(s);
		Main main = startLinkedMain();
		main.findViewById(R.id.rbtn_sleep).performClick();
		assertEquals("1h30′", ((TextView) main.findViewById(R.id.tv_c)).getText().toString());
	}

	@Test
	public void shareWritesThePngAndOpensAChooser() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.btn_right).performClick();
		Intent chooser;
		// Intents Main started earlier are skipped until the chooser turns up.
		while (!Intent.ACTION_CHOOSER.equals((chooser = shadowOf(main).getNextStartedActivity()).getAction()))
			;
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "smart_image"), png.getParentFile());
		assertTrue(png.getName().endsWith(".png"));
		// Only the first four bytes are read and compared: 0x89 followed by PNG begins the PNG
		// signature.
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(png)) {
			in.read(head);
		}
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
	}
}
