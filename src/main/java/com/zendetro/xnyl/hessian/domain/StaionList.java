/*
 * Groups three string lists for station names, numbers and distances in a Serializable bean.
 * Nothing in the class ties their lengths together, and each list is stored and returned as the
 * same reference.
 */
package com.zendetro.xnyl.hessian.domain;

import java.io.Serializable;
import java.util.List;

public class StaionList implements Serializable{
	
	private List<String> sta_name_list;
	private List<String> sta_no_list;
	private List<String> sta_distance_list;
	public List<String> getSta_name_list() {
		return sta_name_list;
	}
	public void setSta_name_list(List<String> sta_name_list) {
		this.sta_name_list = sta_name_list;
	}
	public List<String> getSta_no_list() {
		return sta_no_list;
	}
	public void setSta_no_list(List<String> sta_no_list) {
		this.sta_no_list = sta_no_list;
	}
	public List<String> getSta_distance_list() {
		return sta_distance_list;
	}
	public void setSta_distance_list(List<String> sta_distance_list) {
		this.sta_distance_list = sta_distance_list;
	}

}
