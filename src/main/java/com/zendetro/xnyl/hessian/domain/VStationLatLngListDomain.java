/*
 * Result of RemoteHessianService.getAllStations: a list of VStationLatLngDomain entries and an
 * error string, each null until its setter runs, with the list returned by reference.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

public class VStationLatLngListDomain  implements Serializable {
	private List<VStationLatLngDomain> resultList;
	private String resultError;
	public List<VStationLatLngDomain> getResultList() {
		return resultList;
	}
	public void setResultList(List<VStationLatLngDomain> resultList) {
		this.resultList = resultList;
	}
	public String getResultError() {
		return resultError;
	}
	public void setResultError(String resultError) {
		this.resultError = resultError;
	}
}
