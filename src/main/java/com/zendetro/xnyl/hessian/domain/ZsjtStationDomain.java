package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;

/**
 * One station of a line direction: stano counts from 1 in travel order, frontbusdistance is the
 * distance in metres to the next station, status "0" marks the first and "1" the last station.
 */
public class ZsjtStationDomain implements Serializable {

	private String staname;
	/**
	 * Numeric but kept as a String. hcresult parses it with Integer.parseInt, so a non-numeric
	 * stano throws there. Alighting at 8 after boarding at 3 gives 5 stops.
	 */
	private String stano;
	private String frontbusdistance;
	private String status;
	/**
	 * hcresult passes lineid and dir on for each ride as that ride's line and direction.
	 */
	private String lineid;
	private String dir;

	public String getStaname() {
		return staname;
	}
	public void setStaname(String staname) {
		this.staname = staname;
	}
	public String getStano() {
		return stano;
	}
	public void setStano(String stano) {
		this.stano = stano;
	}
	public String getFrontbusdistance() {
		return frontbusdistance;
	}
	public void setFrontbusdistance(String frontbusdistance) {
		this.frontbusdistance = frontbusdistance;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLineid() {
		return lineid;
	}
	public void setLineid(String lineid) {
		this.lineid = lineid;
	}
	public String getDir() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}
}
