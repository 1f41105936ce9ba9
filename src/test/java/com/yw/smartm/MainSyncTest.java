/*
 * Drives a linked Main through the base class's BAND address and its bandSays and sentToBand
 * helpers. The first test checks that a two-entry heart-rate reply is saved through HeartDao,
 * answered with a RET frame and shown on the heart tab. The second counts how often the LINK
 * request goes out while the band stays silent over simulated time.
 */
package com.yw.smartm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.yw.db.HeartDao;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

/** The link request is resent until answered; a heart-rate list is stored, acked and shown. */
public class MainSyncTest extends AppTestCase {
	@Test
	public void heartListIsStoredAndAcked() {
		Main main = startLinkedMain();
		assertTrue(sentToBand().contains("$LHBT TJD_APP TJD_Dev 0 15 X0,MTKSPPForMMI#"));
		bandSays("$LHBT TJD_Dev TJD_APP 0 y0,xx X0,GET,4,2016-05-01 10:00|0|72,2016-05-01 11:00|0|80#");
		HeartDao hearts = new HeartDao();
		assertEquals(2, hearts.getHeartLists().size());
		assertEquals("72", hearts.getHeart(BAND, "2016-05-01 10:00").getHeartRate());
		assertTrue(sentToBand().contains("$LHBT TJD_APP TJD_Dev 0 8 X0,RET,4#"));

		((TextView) main.findViewById(R.id.tv_date)).setText("2016-05-02");
		// The stored readings are dated 2016-05-01, one day before the date set above. The heart
		// tab must show 80, the 11:00 reading, not the earlier 72.
		main.findViewById(R.id.btn_last).performClick();
		main.findViewById(R.id.rbtn_heart_rate).performClick();
		assertEquals("80 bpm", ((TextView) main.findViewById(R.id.tv_e)).getText().toString());
	}

	@Test
	public void unansweredLinkIsResentThreeTimes() {
		startLinkedMain();
		assertEquals(1, linkRequests());
		// The request is sent once at start, once more by 10 s and twice more within the next 60
		// s, so exactly four frames exist after 70 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(2, linkRequests());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(4, linkRequests());
	}

	private static int linkRequests() {
		// Only exact matches count, so a frame with another length field or payload is not
		// included.
		return Collections.frequency(sentToBand(), "$LHBT TJD_APP TJD_Dev 0 7 X1,LINK#");
	}
}
