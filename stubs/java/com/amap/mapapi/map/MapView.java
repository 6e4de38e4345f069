package com.amap.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK's map view: an empty View (no tiles are drawn) holding a
 * controller and the list of overlays.
 */
public class MapView extends View {

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** null until the controller has been given a centre. */
	public GeoPoint getMapCenter() {
		return controller.center;
	}
}
