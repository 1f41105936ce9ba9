/*
 * Opens each custom dialog, either from a screen or built directly, and checks its starting
 * selection, what its confirm reports and that it closes. MyDevice hosts the time dialog and the
 * find-band confirm, and Main's Back shows the three-button exit dialog. SedentaryWarn shows a
 * non-cancelable progress dialog until a SMART.ReceiveMsg broadcast arrives.
 */
package com.yw.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yw.smartm.AppTestCase;
import com.yw.smartm.Main;
import com.yw.smartm.MyDevice;
import com.yw.smartm.R;
import com.yw.smartm.SedentaryWarn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Each dialog opens on a screen and its confirm reports what was picked. */
public class DialogsTest extends AppTestCase {

	private static MyDevice myDevice() {
		return Robolectric.buildActivity(MyDevice.class).setup().get();
	}

	private static <T> T latest(Class<T> type) {
		// A ClassCastException here means a different dialog type was the last one shown.
		return type.cast(ShadowDialog.getLatestDialog());
	}

	@Test
	public void wheelDialogsReportThePickedNumbers() {
		MyDevice screen = myDevice();
		screen.findViewById(R.id.rl_drink_warn).performClick();
		TimeDialog time = latest(TimeDialog.class);
		assertTrue(time.isShowing());
		// The hour wheel starts at 0, and positions equal hours, so item 7 reports 7.
		assertEquals(0, time.wv_hour.getCurrentItem());
		int[] got = new int[2];
		// got is an array so the lambdas can write to it.
		time.setOnOKClickListener((h, m) -> { got[0] = h; got[1] = m; });
		time.wv_hour.setCurrentItem(7);
		time.wv_minute.setCurrentItem(45);
		time.btn_b.performClick();
		assertArrayEquals(new int[] { 7, 45 }, got);
		assertFalse(time.isShowing());
		// The hour wheel's last entry is 23.
		screen.findViewById(R.id.rl_drink_warn).performClick();
		time = latest(TimeDialog.class);
		time.setOnOKClickListener((h, m) -> got[0] = h);
		time.wv_hour.setCurrentItem(time.wv_hour.getMaxValue());
		time.btn_b.performClick();
		// Moving to getMaxValue must report 23, so the hour range is 0 to 23.
		assertEquals(23, got[0]);

		// No screen opens WVDialog; positions count from min.
		WVDialog wv = new WVDialog(screen, "t", R.string.minute, 5, 60, 8);
		wv.setOnOKClickListener(v -> got[0] = v);
		wv.show();
		assertEquals(3, wv.wv.getCurrentItem());
		wv.wv.setCurrentItem(10);
		wv.btn_b.performClick();
		assertEquals(15, got[0]);
	}

	@Test
	public void threeSelectReportsTheCheckedOption() {
		// No screen opens it.
		ThreeSelectDialog d = new ThreeSelectDialog(myDevice(), R.string.sedentary_warn, 2, "30", "60", "90");
		int[] got = { 0 };
		d.setOnOKClickListener(i -> got[0] = i);
		d.show();
		// The argument 2 selects the second option, rbtn_b.
		assertTrue(((RadioButton) d.findViewById(R.id.rbtn_b)).isChecked());
		d.findViewById(R.id.rbtn_c).performClick();
		d.btn_a.performClick();
		// btn_a reports nothing, so got stays 0.
		assertEquals(0, got[0]);
		d.show();
		d.findViewById(R.id.btn_b).performClick();
		// btn_b reports the checked button's view id, rbtn_c, not its index.
		assertEquals(R.id.rbtn_c, got[0]);
		assertFalse(d.isShowing());
	}

	@Test
	public void findBandAsksFirst() {
		startLinkedMain();
		MyDevice screen = myDevice();
		screen.findViewById(R.id.rl_find_bracelet).performClick();
		MakeSureDialog d = latest(MakeSureDialog.class);
		assertEquals(screen.getString(R.string.find_bracelet), ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		// btn_a closes the dialog and sends no aa5004fe frame. btn_b, further down, does send it.
		d.findViewById(R.id.btn_a).performClick();
		idle();
		assertFalse(d.isShowing());
		assertFalse(sentToBand().contains("aa5004fe"));

		screen.findViewById(R.id.rl_find_bracelet).performClick();
		latest(MakeSureDialog.class).findViewById(R.id.btn_b).performClick();
		idle();
		assertTrue(sentToBand().contains("aa5004fe"));
	}

	@Test
	public void backOffersThreeChoicesAndCancelKeepsMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// A key-down alone is enough to bring up the exit dialog.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ThreeBtnDialog d = latest(ThreeBtnDialog.class);
		assertTrue(d.isShowing());
		assertEquals(main.getString(R.string.moveTaskToBack), d.btn_a.getText().toString());
		// btn_c closes the dialog and leaves Main running.
		d.btn_c.performClick();
		assertFalse(d.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void progressShowsUntilTheBandAnswers() {
		SedentaryWarn screen = Robolectric.buildActivity(SedentaryWarn.class).setup().get();
		MProgressDialog d = latest(MProgressDialog.class);
		assertTrue(d.isShowing());
		// Back cannot dismiss the progress dialog, and it shows no message text.
		assertFalse(shadowOf(d).isCancelable());
		assertEquals(View.GONE, d.findViewById(R.id.tv_msg).getVisibility());
		// The answer arrives as a SMART.ReceiveMsg broadcast with its payload in Msg. Once the
		// main looper idles, the dialog must be gone.
		screen.sendBroadcast(new Intent("SMART.ReceiveMsg").putExtra("Msg", "5A47013C"));
		idle();
		assertFalse(d.isShowing());
	}
}
