package com.yw.smartm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.jalrarel.main.MT2511Controller;
import com.mediatek.wearable.WearableManager;
import com.yw.utils.App;
import com.yw.views.MakeSureDialog;
import com.yw.views.ThreeBtnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Main's drawer, Back and start-up checks, and Setting. */
public class ScreensTest extends AppTestCase {

	@Test
	public void settingOpensItsThreeScreens() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Setting setting = open(main, R.id.rl_setting, Setting.class);
		open(setting, R.id.rl_my_device, MyDevice.class);
		open(setting, R.id.rl_healthy, Healthy.class);
		Instructions instructions = open(setting, R.id.rl_instructions, Instructions.class);
		// The shipped SmartWatch.pdf has two pages; the first is shown.
		assertEquals("SmartWatch.pdf 1 / 2", instructions.getTitle().toString());
		setting.findViewById(R.id.btn_left).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void remindersOpenNotiPush() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		open(main, R.id.rl_noti_push, NotiPush.class);
		open(main, R.id.rl_warn, NotiPush.class);
	}

	@Test
	public void drawerAndBack() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View menu = main.findViewById(R.id.left_drawer);
		RadioGroup rg = (RadioGroup) main.findViewById(R.id.rg);
		Dialog before = ShadowDialog.getLatestDialog();

		main.findViewById(R.id.btn_left).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(menu));
		// Back with the drawer open closes the drawer and asks nothing.
		back(main);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(menu));
		assertSame(before, ShadowDialog.getLatestDialog());

		// The drawer's rows pick the tab and close the drawer.
		main.findViewById(R.id.btn_left).performClick();
		settle(drawer);
		main.findViewById(R.id.rl_sleep).performClick();
		settle(drawer);
		assertEquals(R.id.rbtn_sleep, rg.getCheckedRadioButtonId());
		assertFalse(drawer.isDrawerOpen(menu));
		main.findViewById(R.id.rl_sport).performClick();
		assertEquals(R.id.rbtn_sport, rg.getCheckedRadioButtonId());

		// Back with the drawer closed asks how to leave; btn_a sends the app to the background.
		back(main);
		ThreeBtnDialog exit = (ThreeBtnDialog) ShadowDialog.getLatestDialog();
		assertNotSame(before, exit);
		assertTrue(exit.isShowing());
		exit.btn_a.performClick();
		assertFalse(exit.isShowing());
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.isFinishing());
	}

	@Test
	public void startUpChecks() throws Exception {
		// Bluetooth off and no notification access: both are asked for.
		shadowOf(adapter()).setEnabled(false);
		ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
		Main main = first.get();
		Intent enable = shadowOf(main).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		MakeSureDialog access = (MakeSureDialog) ShadowDialog.getLatestDialog();
		assertTrue(access.isShowing());
		access.findViewById(R.id.btn_b).performClick();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
				shadowOf(main).getNextStartedActivity().getAction());
		// Refusing Bluetooth closes Main.
		shadowOf(main).receiveResult(enable, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
		first.destroy();

		// Bluetooth on and access granted: nothing is asked.
		shadowOf(adapter()).setEnabled(true);
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				app.getPackageName() + "/com.yw.smartm.Listener");
		ActivityController<Main> second = Robolectric.buildActivity(Main.class).setup();
		assertEquals(SearchBLEGATT.class.getName(),
				shadowOf(second.get()).getNextStartedActivity().getComponent().getClassName());
		assertSame(access, ShadowDialog.getLatestDialog());
		second.destroy();

		// With the link idle at start, Main has the MT2511 controller registered: it greets the band
		// once linked.
		Field proxied = App.class.getDeclaredField("isBTProxy");
		proxied.setAccessible(true);
		proxied.set(null, false);
		WearableManager.getInstance().removeController(MT2511Controller.getInstance());
		startLinkedMain();
		assertTrue(sentToBand().contains("bp_sender bp_receiver 0 0 9 handshake"));
		assertTrue(sentToBand().contains("hr_sender hr_receiver 0 0 9 handshake"));
	}

	/** Clicks the row and starts the screen from the intent it sent, as Android would. */
	private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		assertFalse(opened.isFinishing());
		return opened;
	}

	private BluetoothAdapter adapter() {
		return app.getSystemService(BluetoothManager.class).getAdapter();
	}

	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Runs the drawer's slide to its end (BUILD.md point 8). */
	private static void settle(DrawerLayout drawer) {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}
}
