package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;

/**
 * One station name, as returned by getStationNameByName.
 */
public class VStationnameDomain implements Serializable {

	/**
	 * Field name must match the server's, since Hessian maps values by name.
	 */
	private String staname;

	public String getStaname() {
		return staname;
	}
	public void setStaname(String staname) {
		this.staname = staname;
	}
}
