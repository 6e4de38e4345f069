/*
 * Carries one vehicle record for the list that RemoteHessianService.getNearBusInfoByLineId returns
 * inside VCarStationListDomain. It is a Serializable bean of sixteen String fields with plain
 * getters and setters. Every value, including busspeed, gpstime, buslng and buslog, is held as
 * text, so callers parse these values themselves and must handle null or non-numeric content.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;

public class VCarStationDomain implements Serializable {
	private String id;
	private String stano;
	private String staname;
	private String busid;
	private String buslicname;
	private String busliccolor;
	private String busdriname;
	private String busdir;
	private String busspeed;
	private String gpstime;
	/**
	 * buslng and buslog are Strings here, while ZsjtVehicleDomain declares the same names as
	 * Float, so copying between the two classes needs a conversion. For example,
	 * Float.valueOf("113.5") gives 113.5f, while a null string throws NullPointerException and a
	 * non-numeric one throws NumberFormatException.
	 */
	private String buslng;
	private String buslog;
	private String buscode;
	private String lineid;
	/**
	 * prenearsno and prenearstadis are text here as in ZsjtVehicleDomain, so they can be copied
	 * across without conversion.
	 */
	private String prenearsno;
	private String prenearstadis;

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

	public String getBusid() {
		return busid;
	}

	public void setBusid(String busid) {
		this.busid = busid;
	}

	public String getBuslicname() {
		return buslicname;
	}

	public void setBuslicname(String buslicname) {
		this.buslicname = buslicname;
	}

	public String getBusliccolor() {
		return busliccolor;
	}

	public void setBusliccolor(String busliccolor) {
		this.busliccolor = busliccolor;
	}

	public String getBusdriname() {
		return busdriname;
	}

	public void setBusdriname(String busdriname) {
		this.busdriname = busdriname;
	}

	public String getBusdir() {
		return busdir;
	}

	public void setBusdir(String busdir) {
		this.busdir = busdir;
	}

	public String getBusspeed() {
		return busspeed;
	}

	public void setBusspeed(String busspeed) {
		this.busspeed = busspeed;
	}

	public String getGpstime() {
		return gpstime;
	}

	public void setGpstime(String gpstime) {
		this.gpstime = gpstime;
	}

	public String getBuslng() {
		return buslng;
	}

	public void setBuslng(String buslng) {
		this.buslng = buslng;
	}

	public String getBuslog() {
		return buslog;
	}

	public void setBuslog(String buslog) {
		this.buslog = buslog;
	}

	public String getBuscode() {
		return buscode;
	}

	public void setBuscode(String buscode) {
		this.buscode = buscode;
	}

	public String getLineid() {
		return lineid;
	}

	public void setLineid(String lineid) {
		this.lineid = lineid;
	}

	public String getPrenearsno() {
		return prenearsno;
	}

	public void setPrenearsno(String prenearsno) {
		this.prenearsno = prenearsno;
	}

	public String getPrenearstadis() {
		return prenearstadis;
	}

	public void setPrenearstadis(String prenearstadis) {
		this.prenearstadis = prenearstadis;
	}

	public String getStano() {
		return stano;
	}

	public void setStano(String stano) {
		this.stano = stano;
	}
}
