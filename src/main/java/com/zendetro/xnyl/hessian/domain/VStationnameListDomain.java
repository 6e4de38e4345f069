/*
 * Result of RemoteHessianService.getStationNameByName, pairing a list of VStationnameDomain
 * entries with an error string; neither field has a default, so both read as null until set.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

public class VStationnameListDomain  implements Serializable {
	private List<VStationnameDomain> resultList;
	private String resultError;
	public List<VStationnameDomain> getResultList() {
		return resultList;
	}
	public void setResultList(List<VStationnameDomain> resultList) {
		this.resultList = resultList;
	}
	public String getResultError() {
		return resultError;
	}
	public void setResultError(String resultError) {
		this.resultError = resultError;
	}
	
}
