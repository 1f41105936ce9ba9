/*
 * Opens UserInfo the way a user would: it saves a DeviceModel for BAND, sets IsIU, starts a linked
 * Main and clicks its head icon. Height and weight wheels can switch units, and each confirm sends
 * an HW_UT PRSET frame holding whatever is known. The band's reply leads to the profile being
 * stored, in metric. A gender pick is stored at once, while the birthday goes through CalendarView
 * and returns as an activity result.
 */
package com.yw.smartm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.yw.calendar.KCalendar;
import com.yw.db.DeviceDao;
import com.yw.model.DeviceModel;
import com.yw.utils.MAppData;
import com.yw.views.WVDialogTwo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** UserInfo, opened from Main's head icon, edits the saved band's stored profile. */
public class UserInfoTest extends AppTestCase {

	/**
	 * Default profile: 170 cm, 60 kg, gender 0, born 1990-05-06. Gender 0 appears as rbtn_woman in
	 * the gender dialog.
	 */
	private UserInfo open() {
		DeviceModel m = new DeviceModel();
		m.setAddress(BAND);
		m.setHeight("170");
		m.setWeight("60");
		m.setGender("0");
		m.setBirthday("1990-05-06");
		return open(m);
	}

	private UserInfo open(DeviceModel m) {
		new DeviceDao().saveDevice(m);
		MAppData.GetInstance().setBooleanData("IsIU", true);
		Main main = startLinkedMain();
		main.findViewById(R.id.iv_head).performClick();
		// Main may start more than one screen, so started() searches the queue for UserInfo's
		// intent.
		return Robolectric.buildActivity(UserInfo.class, started(main, UserInfo.class)).setup().get();
	}

	/**
	 * Pops started intents until one targets screen. Intents popped before it are gone for later
	 * calls, and an empty queue fails the test.
	 */
	static Intent started(Activity from, Class<?> screen) {
		Intent i;
		while ((i = shadowOf(from).getNextStartedActivity()) != null)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
				return i;
		throw new AssertionError(screen.getSimpleName() + " not started");
	}

	@Test
	public void heightWheelOpensAtTheStoredHeight() {
		UserInfo ui = open();
		assertEquals("170cm", text(ui, R.id.tv_height));
		ui.findViewById(R.id.ll_height).performClick();
		WVDialogTwo d = (WVDialogTwo) ShadowDialog.getLatestDialog();
		// The wheel must open positioned on the stored height, 170.
		assertEquals("170", d.wv_a.getDisplayedValues()[d.wv_a.getCurrentItem()]);
		d.btn_b.performClick();
		idle();
		assertEquals("170cm", text(ui, R.id.tv_height));
		// Confirming an unchanged metric height sends no unit frame.
		assertFalse(sentToBand().toString().contains("HW_UT"));

		// to inches: the wheel then holds 20..90
		ui.findViewById(R.id.ll_height).performClick();
		d = (WVDialogTwo) ShadowDialog.getLatestDialog();
		d.wv_b.setCurrentItem(0);
		// Inch positions start at 20, so item 47 is 67 inch. With wv_b at 0, the stored 60 kg is
		// then shown as 132 lb.
		d.wv_a.setCurrentItem(67 - 20);
		d.btn_b.performClick();
		idle();
		assertEquals("132lb", text(ui, R.id.tv_weight));
		assertTrue(sentToBand().contains("$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,HW_UT,67,132,1#"));
		bandSays("$LHBT TJD_Dev TJD_APP 0 y0,xx X1,PRSET,HW_UT#");
		DeviceModel stored = new DeviceDao().getDevice(BAND);
		// After the band's PRSET reply, the stored model still holds 170 and 60 in metric.
		assertEquals("170", stored.getHeight());
		assertEquals("60", stored.getWeight());
	}

	/** Before the band's profile has come: each unit switch sends what is known, resent unanswered. */
	@Test
	public void unitSwitchWithoutStoredProfile() {
		DeviceModel m = new DeviceModel();
		m.setAddress(BAND);
		UserInfo ui = open(m);
		ui.findViewById(R.id.ll_height).performClick();
		WVDialogTwo d = (WVDialogTwo) ShadowDialog.getLatestDialog();
		d.wv_b.setCurrentItem(0);
		d.wv_a.setCurrentItem(67 - 20);
		d.btn_b.performClick();
		idle();
		assertEquals("", text(ui, R.id.tv_weight));
		// Weight is unknown, so its field in the frame is empty: 67,,1.
		String height = "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,HW_UT,67,,1#";
		assertEquals(1, Collections.frequency(sentToBand(), height));
		// Left unanswered, the same frame is sent again within 5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, Collections.frequency(sentToBand(), height));

		ui.findViewById(R.id.ll_weight).performClick();
		d = (WVDialogTwo) ShadowDialog.getLatestDialog();
		// Weight positions start at 44, so item 88 is 132 lb.
		d.wv_a.setCurrentItem(132 - 44);
		d.btn_b.performClick();
		idle();
		assertEquals("67inch", text(ui, R.id.tv_height));
		assertTrue(sentToBand().contains("$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,HW_UT,67,132,1#"));
		// a first-generation band's reply: stored in metric
		bandSays("$LHBT TJD_Dev TJD_APP 0 y0,xx X0,PS,RET#");
		DeviceModel stored = new DeviceDao().getDevice(BAND);
		// The reply makes 67 inch and 132 lb be stored converted, as 170 and 60.
		assertEquals("170", stored.getHeight());
		assertEquals("60", stored.getWeight());
	}

	@Test
	public void genderAndBirthdayAreStored() {
		UserInfo ui = open();
		ui.findViewById(R.id.ll_gender).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Gender 0 shows as rbtn_woman checked. Picking rbtn_man closes the dialog and stores 1
		// without a further confirm.
		assertTrue(((RadioButton) d.findViewById(R.id.rbtn_woman)).isChecked());
		d.findViewById(R.id.rbtn_man).performClick();
		assertFalse(d.isShowing());
		assertEquals("1", new DeviceDao().getDevice(BAND).getGender());

		ui.findViewById(R.id.ll_birthday).performClick();
		Intent pick = started(ui, CalendarView.class);
		CalendarView cal = Robolectric.buildActivity(CalendarView.class, pick).setup().get();
		assertEquals("1990-5", text(cal, R.id.tv_calendar_month));
		((KCalendar) cal.findViewById(R.id.calendar)).findViewWithTag("1990-05-20").performClick();
		// The picked date comes back as CalendarView's result. Handing it to UserInfo must update
		// both the text and the DeviceDao record.
		shadowOf(ui).receiveResult(pick, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
		assertEquals("1990-05-20", text(ui, R.id.tv_birthday));
		assertEquals("1990-05-20", new DeviceDao().getDevice(BAND).getBirthday());
	}
}
