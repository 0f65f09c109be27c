/*
 * Holds a spec's id and name as two Strings; both are null until their setters run.
 */
package com.teldeto.qzyapp.bean;

/**
 * One spec of mall goods.
 */
public class GoodsTypeBean {

	private String specid;
	private String specName;

	public String getSpecid() {
		return specid;
	}

	public void setSpecid(String specid) {
		this.specid = specid;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}
}
