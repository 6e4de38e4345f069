/*
 * Result of RemoteHessianService.getLineByName: a list of ZsjtLineDomain entries plus an error
 * string, both null until their setters are called.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

public class ZsjtLineListDomain implements Serializable {
	private  List<ZsjtLineDomain> resultList;
	private String resultError;
	public List<ZsjtLineDomain> getResultList() {
		return resultList;
	}
	public void setResultList(List<ZsjtLineDomain> resultList) {
		this.resultList = resultList;
	}
	public String getResultError() {
		return resultError;
	}
	public void setResultError(String resultError) {
		this.resultError = resultError;
	}
}
