/*
 * Holds one entry of route data as a Serializable bean whose getters return what the setters
 * stored. The entry has start and end names, a station array, a transfer type and two line names.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;

public class Solution implements Serializable{

	private String id;
	private String nameStart;
	private String nameEnd;
	/**
	 * The array is kept and handed back by reference, so callers share it with this object; it
	 * stays null if never set.
	 */
	private ZsjtStationDomain[] stations;
	private String transferType;
	private String lineName1;
	private String lineName2;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNameStart() {
		return nameStart;
	}
	public void setNameStart(String nameStart) {
		this.nameStart = nameStart;
	}
	public String getNameEnd() {
		return nameEnd;
	}
	public void setNameEnd(String nameEnd) {
		this.nameEnd = nameEnd;
	}
	public ZsjtStationDomain[] getStations() {
		return stations;
	}
	public void setStations(ZsjtStationDomain[] stations) {
		this.stations = stations;
	}
	public String getTransferType() {
		return transferType;
	}
	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}
	public String getLineName1() {
		return lineName1;
	}
	public void setLineName1(String lineName1) {
		this.lineName1 = lineName1;
	}
	public String getLineName2() {
		return lineName2;
	}
	public void setLineName2(String lineName2) {
		this.lineName2 = lineName2;
	}
}
