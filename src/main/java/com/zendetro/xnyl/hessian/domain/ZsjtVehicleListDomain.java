/*
 * Result of RemoteHessianService.getBusInfoByName: a list of ZsjtVehicleDomain records plus an
 * error string, each null until set, with the list handed back by reference rather than copied.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

public class ZsjtVehicleListDomain implements Serializable {
	private  List<ZsjtVehicleDomain> resultList;
	private String resultError;
	public List<ZsjtVehicleDomain> getResultList() {
		return resultList;
	}
	public void setResultList(List<ZsjtVehicleDomain> resultList) {
		this.resultList = resultList;
	}
	public String getResultError() {
		return resultError;
	}
	public void setResultError(String resultError) {
		this.resultError = resultError;
	}
}
