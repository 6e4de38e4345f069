package com.amap.mapapi.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.mapapi.core.GeoPoint;

/**
 * Stand-in for the AMap map SDK's "my location" layer: takes GPS fixes from Android's
 * LocationManager (delivered on the main looper) and keeps the last one. Nothing is drawn.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

	private final LocationManager locationManager;
	private volatile Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** false when the GPS provider cannot be used (missing, or no location permission). */
	public boolean enableMyLocation() {
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this,
					Looper.getMainLooper());
			return true;
		} catch (SecurityException | IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
	}

	/** The last fix, or null before the first one. */
	public GeoPoint getMyLocation() {
		Location fix = lastFix;
		if (fix == null) {
			return null;
		}
		return new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
	}

	/** With a fix known, runs runnable on a new thread and returns true; otherwise false. */
	public boolean runOnFirstFix(Runnable runnable) {
		// Without a fix the runnable is dropped; the map SDK queues it for the first fix.
		if (lastFix == null) {
			return false;
		}
		new Thread(runnable).start();
		return true;
	}
}
