/*
 * Holds one station entry from the list that RemoteHessianService.getAllStations returns: an id, a
 * name and the stalat and stalng values. All four are kept as Strings, so callers convert stalat
 * and stalng before any numeric use.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;

public class VStationLatLngDomain implements Serializable {
	private String id;
	private String staname;
	private String stalat;
	private String stalng;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStaname() {
		return staname;
	}
	public void setStaname(String staname) {
		this.staname = staname;
	}
	public String getStalat() {
		return stalat;
	}
	public void setStalat(String stalat) {
		this.stalat = stalat;
	}
	public String getStalng() {
		return stalng;
	}
	public void setStalng(String stalng) {
		this.stalng = stalng;
	}
}
