/*
 * Runs the band link from end to end under Robolectric. Main binds the real MService, and
 * WearableManager's sent packets and bandSends stand for the two directions of the link. The tests
 * cover the first-start search and link, the LINK reply's profile and summary sync, disconnect and
 * failed connect, and language sync. They also cover the MT2511 handshake with its 60 s timeout
 * and relay over RxBus. AppTestCase's teardown destroys the service and drops the link after each
 * test.
 */
package com.yw.smartm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrarel.main.FeatureConfig;
import com.jalrarel.main.MT2511Controller;
import com.mediatek.iot.events.ReceiveData;
import com.mediatek.iot.events.RequestWriteToDevice;
import com.mediatek.iot.utils.RxBus;
import com.mediatek.wearable.WearableManager;
import com.yw.db.DeviceDao;
import com.yw.db.StepDao;
import com.yw.model.DeviceModel;
import com.yw.smartm.service.MService;
import com.yw.utils.App;
import com.yw.utils.MAppData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

/** Finding, linking and syncing the band, and the MT2511 sensor link. */
public class LinkTest extends AppTestCase {
	/**
	 * Every band-to-app text in these tests starts with this prefix; each test appends the
	 * command, which ends in '#'.
	 */
	private static final String HEAD = "$LHBT TJD_Dev TJD_APP 0 y0,xx ";

	/** The real MService, given to Robolectric for Main's bindService. */
	private void bindService() {
		// Built before Main so its binder is registered when Main binds. It is kept in service so
		// the teardown destroys it.
		service = Robolectric.buildService(MService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MService.class),
				service.onBind(null));
	}

	/**
	 * Counts in seconds, unlike the millisecond helper in BandScreensTest.
	 */
	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Counts every handshake broadcast sent so far in the test, since Robolectric keeps them all.
	 */
	private int handshakeBroadcasts() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (MT2511Controller.MT2511_HANDSHAKE_ACTION.equals(i.getAction()))
				n++;
		return n;
	}

	@Test
	public void firstStartPicksBandAndLinks() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		WearableManager.getInstance().bandOn(BAND);
		bindService();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// No address is saved in this test, so Main opens the search screen for a result.
		IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SearchBLEGATT.class.getName(), search.intent.getComponent().getClassName());

		// The band in reach, heard twice while scanning: listed once.
		BluetoothDevice device = adapter.getRemoteDevice(BAND);
		shadowOf(device).setName("Band A");
		// The same device heard twice, with different signal and time, must give one row.
		shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
		shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -70, 1));
		SearchBLEGATT picker = Robolectric.buildActivity(SearchBLEGATT.class, search.intent).setup().get();
		ListView list = picker.findViewById(R.id.lv_ble);
		assertEquals(1, list.getCount());
		// Builds the row views so getChildAt can reach them.
		shadowOf(list).populateItems();
		assertEquals("Band A", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
		// The pick itself stores the address and name before Main hears anything.
		assertEquals(BAND, MAppData.GetInstance().getStringData("BLEAddress"));
		assertEquals("Band A", MAppData.GetInstance().getStringData("BLEName"));

		// The link starts only when Main receives the picker's result, not when the picker
		// finishes.
		assertFalse(App.isBLE);
		shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, null);
		idle();
		assertTrue(App.isBLE);
		assertTrue(sentToBand().containsAll(Arrays.asList("$LHBT TJD_APP TJD_Dev 0 15 X0,MTKSPPForMMI#",
				"$LHBT TJD_APP TJD_Dev 0 7 X1,LINK#")));

		// Opened again and left with btn_left, the picker returns RESULT_CANCELED.
		SearchBLEGATT again = Robolectric.buildActivity(SearchBLEGATT.class).setup().get();
		again.findViewById(R.id.btn_left).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}

	@Test
	public void linkReplySyncsProfileAndSummary() {
		Main main = startLinkedMain();
		// The LINK reply sends date-time, language and a profile request.
		bandSays(HEAD + "X1,LINK#");
		List<String> sent = sentToBand();
		assertTrue(sent.stream().anyMatch(s -> s.startsWith("$LHBT TJD_APP TJD_Dev 0 34 X1,PRSET,DATETIME,")));
		assertTrue(sent.stream().anyMatch(s -> s.contains("X1,PRSET,LANG,")));
		assertTrue(sent.contains("$LHBT TJD_APP TJD_Dev 0 9 X0,PS,GET#"));

		// The profile reply is stored on BAND's device row.
		bandSays(HEAD + "X0,PS,GET,8000|170|60#");
		DeviceModel band = new DeviceDao().getDevice(BAND);
		assertEquals("8000", band.getAimStep());
		assertEquals("170", band.getHeight());
		assertEquals("60", band.getWeight());
		// The profile starts the summary sync, as a pull-down does; unanswered, it ends after 5 s.
		assertTrue(sentToBand().contains("$LHBT TJD_APP TJD_Dev 0 8 X0,GET,1#"));
		PullToRefreshScrollView refresh = main.findViewById(R.id.sv_refresh);
		// After 5 s of simulated time with no summary reply, the pull-to-refresh indicator stops.
		idleFor(5);
		assertFalse(refresh.isRefreshing());

		// A summary record is stored under its date-time and acknowledged with RET,1.
		bandSays(HEAD + "X0,GET,1,0|2016-05-01 10:00|1234|500|60#");
		assertEquals("1234", new StepDao().getStep(BAND, "2016-05-01 10:00").getStep());
		assertTrue(sentToBand().contains("$LHBT TJD_APP TJD_Dev 0 8 X0,RET,1#"));
	}

	@Test
	public void disconnectAsksFirst() {
		Main main = startLinkedMain();
		// On a linked Main, btn_add first asks for confirmation, and btn_b of that dialog
		// disconnects.
		main.findViewById(R.id.btn_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_b).performClick();
		idle();
		assertFalse(App.isBLE);
		assertFalse(WearableManager.getInstance().isConnecting());
		assertEquals(main.getString(R.string.disconnect), toastText());
		// Unlinked, btn_add looks for a band again.
		main.findViewById(R.id.btn_add).performClick();
		assertEquals(SearchBLEGATT.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void bandOffFailsToConnect() {
		// An address is saved but the band was never switched on, so the connect fails.
		MAppData.GetInstance().setStringData("BLEAddress", BAND);
		bindService();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		assertFalse(App.isBLE);
		assertEquals(main.getString(R.string.connect_fail), toastText());
		// Band features are refused while unlinked, and nothing reaches the band.
		main.findViewById(R.id.rl_language).performClick();
		assertEquals(main.getString(R.string.connent_first), toastText());
		assertTrue(sentToBand().isEmpty());
	}

	@Test
	@Config(qualifiers = "en-rAU")
	public void languageGoesToBand() {
		Main main = startLinkedMain();
		main.findViewById(R.id.rl_language).performClick();
		idle();
		// With the en-rAU locale, the language sent is en_US.
		assertTrue(sentToBand().contains("$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,LANG,en_US#"));
		bandSays(HEAD + "X1,PRSET,LANG#");
		assertEquals(main.getString(R.string.synchronous_language_suc), toastText());
	}

	@Test
	public void mt2511Link() {
		startLinkedMain();
		// Linking sends both handshakes and the calibration request.
		assertTrue(sentToBand().containsAll(Arrays.asList("bp_sender bp_receiver 0 0 9 handshake",
				"hr_sender hr_receiver 0 0 9 handshake", "bp_sender bp_receiver 0 0 11 calibration")));
		// No reply in 60 s: the flags are cleared and listeners told.
		idleFor(59);
		// The timeout broadcast comes at exactly 60 s, not at 59 s.
		assertEquals(0, handshakeBroadcasts());
		idleFor(1);
		assertEquals(1, handshakeBroadcasts());
		assertFalse(FeatureConfig.isDeviceSupport2511BP());

		// After a fresh connect, a bp reply alone sets only the BP flag, and that flag survives
		// another 60 s.
		WearableManager.getInstance().disconnect();
		service.connectBLE();
		bandSays("bp_sender bp_receiver 0 2 ok");
		assertTrue(FeatureConfig.isDeviceSupport2511BP());
		assertFalse(FeatureConfig.isDeviceSupport2511HR());
		idleFor(60);
		assertTrue(FeatureConfig.isDeviceSupport2511BP());

		List<String> got = new ArrayList<>();
		// Subscribe before the band speaks. The payload of the bp packet, "hello", arrives as
		// ReceiveData.
		Subscription s = RxBus.getInstance().toObservable(ReceiveData.class)
				.subscribe(d -> got.add(new String(d.getBytes())));
		bandSays("bp_sender bp_receiver 0 0 5 hello");
		s.unsubscribe();
		assertEquals(Arrays.asList("hello"), got);
		// A RequestWriteToDevice posted on RxBus goes to the band in the same framing, its length
		// field 3 for "get".
		RxBus.getInstance().post(new RequestWriteToDevice("get".getBytes()));
		assertTrue(sentToBand().contains("bp_sender bp_receiver 0 0 3 get"));
	}
}
