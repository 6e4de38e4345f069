/*
 * Carries one vehicle record as a Serializable bean of twenty fields with plain getters and
 * setters. It is the element type of the list inside ZsjtVehicleListDomain, which
 * RemoteHessianService.getBusInfoByName returns. All fields are Strings except buslng and buslog,
 * which are boxed Floats, and the class does nothing beyond storing and returning each value.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;

public class ZsjtVehicleDomain implements Serializable {

	private String id;
	/**
	 * dir and busdir are separate fields with separate accessors; setting one leaves the other
	 * unchanged.
	 */
	private String dir;
	private String buslicname;
	private String busliccolor;
	private String busdriname;
	private String busdir;
	private String busspeed;
	private String gpstime;
	/**
	 * buslng and buslog are boxed Float rather than float, so an unset value reads as null, and
	 * unboxing it, as in float x = getBuslng(), throws NullPointerException. A Float keeps only
	 * about seven significant decimal digits, so trailing digits of a value such as 113.123456 can
	 * be lost.
	 */
	private Float buslng;
	private Float buslog;
	private String buscode;
	private String lineid;
	private String prenearsno;
	private String prenearstadis;
	private String busid;
	/**
	 * isinbussiness is text, not a boolean, and the class places no limit on its values.
	 */
	private String isinbussiness;
	/**
	 * modifiedby, modifiedon, createdby and createdon are Strings too, so any date format in them
	 * is whatever the sender put there, unchecked by this class.
	 */
	private String modifiedby;
	private String modifiedon;
	private String createdby;
	private String createdon;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDir() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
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
	public Float getBuslng() {
		return buslng;
	}
	public void setBuslng(Float buslng) {
		this.buslng = buslng;
	}
	public Float getBuslog() {
		return buslog;
	}
	public void setBuslog(Float buslog) {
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
	public String getIsinbussiness() {
		return isinbussiness;
	}
	public void setIsinbussiness(String isinbussiness) {
		this.isinbussiness = isinbussiness;
	}

	public String getModifiedby() {
		return modifiedby;
	}
	public void setModifiedby(String modifiedby) {
		this.modifiedby = modifiedby;
	}
	public String getModifiedon() {
		return modifiedon;
	}
	public void setModifiedon(String modifiedon) {
		this.modifiedon = modifiedon;
	}
	
	public String getCreatedby() {
		return createdby;
	}
	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}
	public String getCreatedon() {
		return createdon;
	}
	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}
}
