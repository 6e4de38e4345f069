/*
 * Holds the answer to a transfer query: a list of Solution objects plus an error code string.
 * hcresult reads the list only when the code is "000000" and the list is not null.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Result of getChangeLnBySE; check resultError before reading resultList.
 */
public class SolutionList implements Serializable {
	private List<Solution> resultList;
	private String resultError;
	public List<Solution> getResultList() {
		return resultList;
	}
	public void setResultList(List<Solution> resultList) {
		this.resultList = resultList;
	}
	public String getResultError() {
		return resultError;
	}
	public void setResultError(String resultError) {
		this.resultError = resultError;
	}
}
