package com.yw.smartm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.yw.db.DbOpenHelper;
import com.yw.utils.App;
import com.yw.utils.MAppData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Base of the Robolectric tests: each test starts from a fresh settings store and database, since
 * the app keeps both in singletons that outlive one test's Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;

	@Before
	public void resetSingletons() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Granted at install on a phone.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		Field f = MAppData.class.getDeclaredField("_object");
		f.setAccessible(true);
		f.set(null, null);
		DbOpenHelper.getInstance(app).closeDB();
		App.isBLE = false;
		App.isManualDisconn = false;
		App.refreshmDeviceModel();
	}
}
