/*
 * Returned by RemoteHessianService.getNearBusInfoByLineId, it pairs a list of VCarStationDomain
 * rows with an error string; both start null and are filled only by their setters.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

public class VCarStationListDomain  implements Serializable {
	private List<VCarStationDomain> resultList;
	private String resultError;
	public List<VCarStationDomain> getResultList() {
		return resultList;
	}
	public void setResultList(List<VCarStationDomain> resultList) {
		this.resultList = resultList;
	}
	public String getResultError() {
		return resultError;
	}
	public void setResultError(String resultError) {
		this.resultError = resultError;
	}
}
