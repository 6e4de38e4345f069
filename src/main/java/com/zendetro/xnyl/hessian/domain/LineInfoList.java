/*
 * Wraps the LineInfo results of the getLinelistInfoBy... calls of RemoteHessianService, with a
 * list field and an error-text field beside it.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

public class LineInfoList implements Serializable{
	/**
	 * Starts as "1" on every new instance unless setBussiness replaces it.
	 */
	private String bussiness = "1";
	private List<LineInfo> resultList;
	private String resultError;
	public String getBussiness() {
		return bussiness;
	}
	public void setBussiness(String bussiness) {
		this.bussiness = bussiness;
	}
	public List<LineInfo> getResultList() {
		return resultList;
	}
	public void setResultList(List<LineInfo> resultList) {
		this.resultList = resultList;
	}
	public String getResultError() {
		return resultError;
	}
	public void setResultError(String resultError) {
		this.resultError = resultError;
	}

}
