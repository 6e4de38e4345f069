/*
 * Shared result type of RemoteHessianService.getLineNameByStation and getStationsByLineid, holding
 * a list of ZsjtStationDomain entries and an error string, each null until set.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

public class ZsjtStationListDomain implements Serializable{
	private  List<ZsjtStationDomain> resultList;
	private String resultError;
	public List<ZsjtStationDomain> getResultList() {
		return resultList;
	}
	public void setResultList(List<ZsjtStationDomain> resultList) {
		this.resultList = resultList;
	}
	public String getResultError() {
		return resultError;
	}
	public void setResultError(String resultError) {
		this.resultError = resultError;
	}
}
