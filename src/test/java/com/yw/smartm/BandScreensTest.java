/*
 * Drives the screens that exchange commands with the band, each opened over a Main linked to BAND.
 * Each test acts on the screen, counts the exact text or hex packets sent, and feeds band replies
 * with bandSends or bandSays. It then checks toasts, checked states, stored values and whether the
 * screen finishes. Resends and timeouts are reached by idling the main looper through simulated
 * time.
 */
package com.yw.smartm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mediatek.wearable.WearableManager;
import com.yw.db.DeviceDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** The screens that talk to the linked band. */
public class BandScreensTest extends AppTestCase {

	/**
	 * Starts Main linked to BAND first, so the service is bound and the link is up before the
	 * screen is built.
	 */
	private <T extends Activity> T open(Class<T> screen) {
		startLinkedMain();
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Takes ints so tests can write literals such as 0x5A. Each value is narrowed to a byte, which
	 * keeps its low eight bits.
	 */
	private static void bandSends(int... bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) bytes[i];
		WearableManager.getInstance().bandSends(b);
		idle();
	}

	/**
	 * Counts exact matches, so one resend of the same packet shows up as 2.
	 */
	private static int sent(String packet) {
		return Collections.frequency(sentToBand(), packet);
	}

	private static void idleFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void goalSavedOnReplyAndResentWithout() {
		Main main = startLinkedMain();
		// The profile reply gives the goal of 8000 that the goal screen shows next.
		bandSays("$LHBT TJD_Dev TJD_APP 0 y0,xx X0,PS,GET,8000|170|60#");
		main.findViewById(R.id.rl_goal_setting).performClick();
		GoalSetting goal = Robolectric.buildActivity(GoalSetting.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals("8000", ((TextView) goal.findViewById(R.id.tv_goal)).getText().toString());
		((CircularSeekBar) goal.findViewById(R.id.csb)).setProgress(85);
		// The progress of 85 set above goes out as a goal of 8500 in the SET command.
		goal.findViewById(R.id.btn_save).performClick();
		idle();
		String set = "$LHBT TJD_APP TJD_Dev 0 23 X0,PS,SET,8500|170|60#";
		assertEquals(1, sent(set));
		// With no reply in 5 s the same SET is sent again, and the stored goal stays 8000 until
		// the band answers.
		idleFor(5000);
		assertEquals(2, sent(set));
		assertEquals("8000", new DeviceDao().getDevice(BAND).getAimStep());

		// Only this RET reply stores 8500 and closes the screen.
		bandSays("$LHBT TJD_Dev TJD_APP 0 y0,xx X0,PS,RET#");
		assertEquals("8500", new DeviceDao().getDevice(BAND).getAimStep());
		assertTrue(goal.isFinishing());
	}

	@Test
	public void myDeviceFindsBandAndSyncsTime() {
		MyDevice screen = open(MyDevice.class);
		screen.findViewById(R.id.rl_find_bracelet).performClick();
		// btn_b of the confirm dialog sends the command; without that click nothing is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_b).performClick();
		idle();
		assertEquals(1, sent("aa5004fe"));

		screen.findViewById(R.id.rl_sync_time).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_b).performClick();
		idle();
		String frame = sentToBand().get(sentToBand().size() - 1);
		// The frame is 10 bytes, or 20 hex digits. The loop sums the first nine bytes, and their
		// low eight bits must equal the last byte.
		assertTrue(frame, frame.startsWith("aa400a") && frame.length() == 20);
		int sum = 0;
		for (int i = 0; i < 18; i += 2)
			sum += Integer.parseInt(frame.substring(i, i + 2), 16);
		assertEquals(sum & 0xff, Integer.parseInt(frame.substring(18), 16));
		// A reply ending in 1 gives the success toast and one ending in 0 the failure toast.
		bandSends(0x5A, 0x40, 0x01, 0x01);
		assertEquals(screen.getString(R.string.sync_suc), toastText());
		bandSends(0x5A, 0x40, 0x01, 0x00);
		assertEquals(screen.getString(R.string.sync_unsuc), toastText());
	}

	@Test
	public void sedentaryPeriodReadAndSaved() {
		SedentaryWarn screen = open(SedentaryWarn.class);
		// Opening the screen asks the band once by itself.
		assertEquals(1, sent("aa4704f5"));
		// Unanswered for 10 s: asked again, and the progress dialog no longer holds the screen.
		idleFor(10000);
		assertEquals(2, sent("aa4704f5"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The reply selects rbtn_b.
		bandSends(0x5A, 0x47, 0x01, 0x3C);
		assertTrue(((RadioButton) screen.findViewById(R.id.rbtn_b)).isChecked());

		screen.findViewById(R.id.rbtn_c).performClick();
		screen.findViewById(R.id.btn_save).performClick();
		idle();
		// Saving after picking rbtn_c sends this frame, and the progress dialog stays up until a
		// reply or the 10 s timeout.
		assertEquals(1, sent("aa46055a4f"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idleFor(10000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		bandSends(0x5A, 0x46, 0x01, 0x01);
		assertEquals(screen.getString(R.string.save_suc), toastText());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void healthCheckAsksForDataTenSecondsAfterReady() {
		Healthy screen = open(Healthy.class);
		screen.findViewById(R.id.btn_check).performClick();
		idle();
		assertEquals(1, sent("aa250501d5"));
		String data = "aa27060000d7";
		// A not-ready reply starts no timer: 10 s later the data request still has not gone out.
		bandSends(0x5A, 0x25, 0x01, 0x00);// not ready
		idleFor(10000);
		assertEquals(0, sent(data));
		bandSends(0x5A, 0x25, 0x01, 0x01);
		// Timed from the ready reply, the request is not sent at 9.9 s but is sent at exactly 10
		// s.
		idleFor(9900);
		assertEquals(0, sent(data));
		idleFor(100);
		assertEquals(1, sent(data));
	}

	@Test
	public void notiPushReadsAndSavesReminders() {
		NotiPush screen = open(NotiPush.class);
		assertEquals(1, sent("aa530401"));
		CheckBox call = screen.findViewById(R.id.cb_call_reminder);
		// One reply sets both the call and SMS boxes.
		bandSends(0x5A, 0x53, 0x01, 0x01, 0x01);
		assertTrue(call.isChecked());
		assertTrue(((CheckBox) screen.findViewById(R.id.cb_SMS_reminder)).isChecked());

		// Unchecking a box saves at once, with no save button, and the band's reply closes the
		// screen.
		call.performClick();
		idle();
		assertFalse(call.isChecked());
		assertEquals(1, sent("aa520b000101010101010d"));
		bandSends(0x5A, 0x52, 0x01, 0x01);
		assertEquals(screen.getString(R.string.save_suc), toastText());
		assertTrue(screen.isFinishing());
	}
}
