/*
 * Queues first-fix callbacks registered before any location arrives, then starts each on its own
 * new thread when onLocationChanged delivers one; later registrations start immediately.
 */
package demo.login;

import android.content.Context;
import android.location.Location;

import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;

import java.util.LinkedList;

public class MyLocationOverlayProxy extends MyLocationOverlay {
	
	private Location mLocation;
	private final LinkedList<Runnable> mRunOnFirstFix = new LinkedList<Runnable>();
	
	public MyLocationOverlayProxy(Context context, MapView mapView) {
		super(context, mapView);
	}

	@Override
	public boolean runOnFirstFix(Runnable runnable) {
		boolean ret=false;
		// mLocation is never reset, so after the first fix every callback runs at once and true is
		// returned.
		if (mLocation != null) {
			new Thread(runnable).start();
			ret = true;
		} else {
			mRunOnFirstFix.addLast(runnable);
		}

		return ret;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.mLocation = location;
		for (Runnable runnable : this.mRunOnFirstFix) {
			new Thread(runnable).start();
		}
		// Clearing after the loop means each queued runnable starts only once.
		this.mRunOnFirstFix.clear();
		super.onLocationChanged(location);
	}

}
