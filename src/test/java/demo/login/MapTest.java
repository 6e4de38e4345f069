/*
 * Checks the map screen reached from grid cell 4, MapCoordFix.Fix and MyLocationOverlayProxy's
 * first-fix queue. The map test runs the main looper through Screens until markers load. It then
 * feeds a fix through Robolectric's LocationManager shadow and taps a marker into the next screen.
 * Fix takes longitude first and returns {longitude, latitude}.
 */
package demo.login;

import static demo.login.Screens.next;
import static demo.login.Screens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** 按地点查: every station on the map, my location, a tapped station; and the coordinate fix. */
@RunWith(AppRunner.class)
public class MapTest {

	@Before
	public void setUp() {
		Screens.start();
	}

	/**
	 * Builds a GPS fix taking latitude first, the reverse of Fix's argument order.
	 */
	private static Location at(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	@Test
	public void placeSearchShowsStationsCentresOnMeAndFillsEnd() throws Exception {
		mapview map = Screens.fromGrid(4);
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		// Fourteen markers, the same count StartTest expects in Network.zhandian.
		Screens.until(() -> markers.size() == 14);
		double[] xy = MapCoordFix.Fix(114.9180, 25.8420);
		GeoPoint station = markers.getItem(0).getPoint();
		// The int cast truncates, so the marker must hold exactly (int)(value * 1E6) of the
		// shifted point.
		assertEquals((int) (xy[1] * 1E6), station.getLatitudeE6());
		assertEquals((int) (xy[0] * 1E6), station.getLongitudeE6());

		LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(at(25.83, 114.93));
		// Polls at most 100 times, about two seconds, running queued main-thread work each time.
		for (int i = 0; i < 100 && mapView.getMapCenter() == null; i++) {
			Thread.sleep(20);
			Screens.idle();
		}
		assertEquals(25830000, mapView.getMapCenter().getLatitudeE6());

		// onTap must report the tap as handled, and the screen it starts must carry marker 2's
		// name as the end stop.
		assertTrue(markers.onTap(2));
		azzc search = open(next(map));
		assertEquals("赣州公园", Screens.text(search, R.id.EditEnd));
	}

	@Test
	public void coordinatesShiftOnlyInsideChina() {
		double[] ganzhou = MapCoordFix.Fix(114.93, 25.83);
		// Near these coordinates the shift is more than 1E-4 degrees but stays within 0.01.
		assertNotEquals(114.93, ganzhou[0], 1E-4);
		assertEquals(114.93, ganzhou[0], 0.01);
		assertEquals(25.83, ganzhou[1], 0.01);
		// With a delta of 0, these two points must come back unchanged to the last bit.
		assertArrayEquals(new double[] { 2.35, 48.85 }, MapCoordFix.Fix(2.35, 48.85), 0);
		assertArrayEquals(new double[] { 140.0, 35.0 }, MapCoordFix.Fix(140.0, 35.0), 0);
	}

	@Test
	public void firstFixRunsQueuedThenAtOnce() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MyLocationOverlayProxy proxy = new MyLocationOverlayProxy(app, new MapView(app, null));
		CountDownLatch ran = new CountDownLatch(2);
		// Before any fix the task is held rather than run, and false is returned.
		assertFalse(proxy.runOnFirstFix(ran::countDown));
		assertEquals(2, ran.getCount());
		proxy.onLocationChanged(at(25.83, 114.93));
		// After a fix true is returned, and the latch reaches zero only if both the held task and
		// this one ran.
		assertTrue(proxy.runOnFirstFix(ran::countDown));
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
