/*
 * Carries the details of one line as a Serializable bean, filled through setters and read back
 * through getters. It is the element type of LineInfoList, which the three getLinelistInfoBy...
 * methods of RemoteHessianService return. It holds no logic: each getter returns exactly what the
 * matching setter stored, and null until that setter is called.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

public class LineInfo implements Serializable {

	private String id;
	private String linename_list;
	private String mid_list;
	private String sta_end_list;
	private String sta_end_time_list;
	private String station_list;
	private String dir_list;
	/**
	 * The getter and setter pass this array by reference, so changing an element obtained through
	 * getStations() changes this object's contents too.
	 */
	private ZsjtStationDomain[] stations;
	
	/**
	 * These three lists are stored and returned as given, with no copy and no check that their
	 * lengths match; each stays null unless its setter was called.
	 */
	private List<String> station_no_list;
	private List<String> station_distance_list;
	private List<String> station_name_list;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLinename_list() {
		return linename_list;
	}
	public void setLinename_list(String linename_list) {
		this.linename_list = linename_list;
	}
	public String getMid_list() {
		return mid_list;
	}
	public void setMid_list(String mid_list) {
		this.mid_list = mid_list;
	}
	public String getSta_end_list() {
		return sta_end_list;
	}
	public void setSta_end_list(String sta_end_list) {
		this.sta_end_list = sta_end_list;
	}
	public String getSta_end_time_list() {
		return sta_end_time_list;
	}
	public void setSta_end_time_list(String sta_end_time_list) {
		this.sta_end_time_list = sta_end_time_list;
	}
	public String getStation_list() {
		return station_list;
	}
	public void setStation_list(String station_list) {
		this.station_list = station_list;
	}
	public String getDir_list() {
		return dir_list;
	}
	public void setDir_list(String dir_list) {
		this.dir_list = dir_list;
	}
	public ZsjtStationDomain[] getStations() {
		return stations;
	}
	public void setStations(ZsjtStationDomain[] stations) {
		this.stations = stations;
	}
	public List<String> getStation_no_list() {
		return station_no_list;
	}
	public void setStation_no_list(List<String> station_no_list) {
		this.station_no_list = station_no_list;
	}
	public List<String> getStation_distance_list() {
		return station_distance_list;
	}
	public void setStation_distance_list(List<String> station_distance_list) {
		this.station_distance_list = station_distance_list;
	}
	public List<String> getStation_name_list() {
		return station_name_list;
	}
	public void setStation_name_list(List<String> station_name_list) {
		this.station_name_list = station_name_list;
	}
}
