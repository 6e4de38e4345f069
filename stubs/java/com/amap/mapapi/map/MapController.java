package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

/**
 * Stand-in for the AMap map SDK: keeps the zoom and centre of its MapView. The fields are
 * volatile because animateTo may be called from a worker thread.
 */
public class MapController {

	volatile int zoom;
	volatile GeoPoint center;

	MapController() {
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	/** No animation here: the centre is set at once. */
	public void animateTo(GeoPoint point) {
		this.center = point;
	}
}
