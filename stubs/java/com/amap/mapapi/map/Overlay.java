package com.amap.mapapi.map;

/**
 * Stand-in for the AMap map SDK: base class of everything placed in MapView.getOverlays().
 * Nothing is drawn.
 */
public class Overlay {
}
