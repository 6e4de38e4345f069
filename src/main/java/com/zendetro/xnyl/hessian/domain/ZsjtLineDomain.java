package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;

/**
 * One bus line as sent over Hessian: id, name and first and last departure times.
 */
public class ZsjtLineDomain implements Serializable {

	/**
	 * Every field stays a String as the server sends it; this class never parses the times, so
	 * their format is not checked.
	 */
	private String lineid;
	private String linename;
	private String starttime;
	private String endtime;

	public String getLineid() {
		return lineid;
	}
	public void setLineid(String lineid) {
		this.lineid = lineid;
	}
	public String getLinename() {
		return linename;
	}
	public void setLinename(String linename) {
		this.linename = linename;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
