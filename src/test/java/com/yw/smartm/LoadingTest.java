/*
 * Checks the launch path: the launcher intent resolves to Loading, and Loading starts Main only
 * after its two-second delay. A Back press during the splash, followed by teardown, leaves nothing
 * started. Time passes only when the test advances the main looper with idleFor, so each delay is
 * stepped exactly.
 */
package com.yw.smartm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher opens Loading, which goes on to Main after 2 s. */
public class LoadingTest extends AppTestCase {
	@Test
	public void launcherStartsLoadingThenMain() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
		assertEquals(Loading.class.getName(), info.activityInfo.name);

		Loading loading = Robolectric.buildActivity(Loading.class, launch).setup().get();
		// 1900 ms is just short of the 2 s delay, so no start may be recorded yet. The next 200 ms
		// step crosses it at 2100 ms in total.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(loading).getNextStartedActivity());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		assertEquals(false, main.isFinishing());
	}

	@Test
	public void backDuringSplashOpensNothing() {
		ActivityController<Loading> loading = Robolectric.buildActivity(Loading.class).setup();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Back and a full teardown come at 1000 ms. The following 2000 ms brings the total to 3000
		// ms, past the delay, and the pending start must still not fire.
		loading.get().onBackPressed();
		loading.pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(null, shadowOf(loading.get()).getNextStartedActivity());
	}
}
