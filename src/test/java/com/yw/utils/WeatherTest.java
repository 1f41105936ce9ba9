/*
 * Serves forecast JSON from a local HttpServer whose port is stored as WeatherHost, grants
 * location permissions and enables GPS. It then feeds GPS fixes until Main's weather request is
 * done. A 200 reply must reach the band as one WEATHER frame with whole Celsius temperatures. A
 * 404 must close the progress dialog and send nothing. The cb_weather loop must be kept in
 * IsWeather and run again after 30 simulated minutes.
 */
package com.yw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yw.smartm.AppTestCase;
import com.yw.smartm.Main;
import com.yw.smartm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;

/** Weather from a forecast server (here on 127.0.0.1) reaches the band. */
public class WeatherTest extends AppTestCase {
	/**
	 * Two days, which the frame shows as 2016-05-01 and 2016-05-02. Temperatures are in kelvin:
	 * 280/300 and 273.15/291.15.
	 */
	private static final String DAYS = "{\"dt\":1462104000,\"temp\":{\"min\":280.0,\"max\":300.0},"
			+ "\"weather\":[{\"icon\":\"01d\",\"description\":\"clear sky\"}]},"
			+ "{\"dt\":1462190400,\"temp\":{\"min\":273.15,\"max\":291.15},"
			+ "\"weather\":[{\"icon\":\"10d\",\"description\":\"light rain\"}]}";
	private HttpServer server;
	private String body;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for WeatherHost.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data/2.5/forecast/daily", exchange -> {
			// body is read on each request, so every test sets it before Main makes its call.
			byte[] out = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		MAppData.GetInstance().setStringData("WeatherHost", "http://127.0.0.1:" + server.getAddress().getPort());
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void stopServer() {
		// A zero delay stops the server at once, freeing its port before the next test.
		server.stop(0);
	}

	/** GPS fixes until the weather request has been answered and its dialog closed. */
	private void fixUntilAnswered() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Up to 60 rounds, each one simulated second plus 50 ms of real sleep, which gives the
		// request wall-clock time to finish. It returns once a dialog has closed, and otherwise
		// just runs out without failing.
		for (int i = 0; i < 60; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(31.23);
			fix.setLongitude(121.47);
			fix.setAccuracy(5);
			fix.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(fix);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(50);
			Dialog d = ShadowDialog.getLatestDialog();
			// i > 0 skips the first round, when an earlier dialog may already be closed.
			if (d != null && !d.isShowing() && i > 0)
				return;
		}
	}

	@Test
	public void forecastIsSentToTheBand() throws Exception {
		body = "{\"cod\":\"200\",\"city\":{\"name\":\"Testville\"},\"list\":[" + DAYS + "]}";
		Main main = startLinkedMain();
		main.findViewById(R.id.rl_weather).performClick();
		fixUntilAnswered();
		// Kelvin converts and rounds to Celsius: 280 becomes 7, 300 becomes 27, 273.15 becomes 0
		// and 291.15 becomes 18.
		assertTrue(sentToBand().contains("$LHBT TJD_APP TJD_Dev 0 124 X0,WEATHER;Testville;"
				+ "0,2016-05-01,7,27,01d,clear sky|1,2016-05-02,0,18,10d,light rain|#"));
	}

	@Test
	public void failedForecastSendsNothingAndClosesTheDialog() throws Exception {
		body = "{\"cod\":\"404\",\"city\":{\"name\":\"Testville\"},\"list\":[" + DAYS + "]}";
		Main main = startLinkedMain();
		int before = sentToBand().size();
		main.findViewById(R.id.rl_weather).performClick();
		fixUntilAnswered();
		// cod 404 marks the reply as failed even though a full list is present.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress);
		assertEquals(false, progress.isShowing());
		assertEquals(before, sentToBand().size());
	}

	@Test
	public void weatherLoopIsRememberedAndRuns() throws Exception {
		body = "{\"cod\":\"200\",\"city\":{\"name\":\"Loopville\"},\"list\":[" + DAYS + "]}";
		Main main = startLinkedMain();
		main.findViewById(R.id.cb_weather).performClick();
		assertTrue(MAppData.GetInstance().getBooleanData("IsWeather"));
		// 30 simulated minutes reaches the loop's next run; the fixes that follow let that run
		// finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		fixUntilAnswered();
		boolean sent = false;
		for (String s : sentToBand())
			sent |= s.contains("X0,WEATHER;Loopville;");
		assertTrue(sent);
	}
}
