package com.amap.mapapi.core;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the AMap map SDK: one marker of an ItemizedOverlay (the snippet is not kept).
 * Without its own marker (setMarker) the overlay's default marker applies.
 */
public class OverlayItem {

	private final GeoPoint point;
	private final String title;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** null when the overlay's default marker applies. */
	public Drawable getMarker() {
		return marker;
	}
}
