package com.yw.smartm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import com.mediatek.wearable.WearableManager;
import com.yw.db.DbOpenHelper;
import com.yw.smartm.service.MService;
import com.yw.utils.App;
import com.yw.utils.MAppData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Robolectric tests: each test starts from a fresh settings store, database and band
 * link, since the app keeps them in singletons that outlive one test's Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final String BAND = "11:22:33:44:55:66";
	protected Application app;
	protected MService service;

	@Before
	public void resetSingletons() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Granted at install on a phone.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		Field f = MAppData.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		DbOpenHelper.getInstance(app).closeDB();
		App.isBLE = false;
		App.isManualDisconn = false;
		App.refreshmDeviceModel();
	}

	@After
	public void dropLink() {
		if (service != null)
			service.onDestroy();
		WearableManager.getInstance().disconnect();
		WearableManager.getInstance().bandOff(BAND);
		WearableManager.getInstance().getSentPackets().clear();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Main as the app opens it for the saved band BAND, which is on: the real MService bound as
	 * Android binds it, and the link up.
	 */
	protected Main startLinkedMain() {
		MAppData.GetInstance().setStringData("BLEAddress", BAND);
		MAppData.GetInstance().setStringData("BLEName", "Band");
		WearableManager.getInstance().bandOn(BAND);
		service = Robolectric.buildService(MService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MService.class),
				service.onBind(null));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		return main;
	}

	/** The text of the latest toast (MToast's layout). */
	protected static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The band sends this text, e.g. "$LHBT TJD_Dev TJD_APP 0 y0,xx X1,LINK#". */
	protected static void bandSays(String text) {
		WearableManager.getInstance().bandSends(text.getBytes());
		idle();
	}

	/** What reached the band: "$LHBT" commands as text, hex frames as lower-case hex. */
	protected static List<String> sentToBand() {
		List<String> sent = new ArrayList<>();
		for (byte[] p : WearableManager.getInstance().getSentPackets()) {
			String s = new String(p);
			if (!s.startsWith("$LHBT") && !s.contains("_sender")) {
				StringBuilder sb = new StringBuilder();
				for (byte b : p)
					sb.append(String.format("%02x", b));
				s = sb.toString();
			}
			sent.add(s);
		}
		return sent;
	}
}
