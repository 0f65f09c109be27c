/*
 * Holds a top-up option's server fields plus a local select flag, all set through plain setters.
 */
package com.teldeto.qzyapp.bean;

/**
 * One top-up amount; isFlag "0" shows the remark, select is the screen's own choice.
 */
public class RechargeBean {

	private String rechargeAmount;
	/**
	 * A String code, so test it with "0".equals(isFlag), which is false for null rather than
	 * throwing.
	 */
	private String isFlag;
	private String remark;
	private boolean select;

	public String getRechargeAmount() {
		return rechargeAmount;
	}

	public void setRechargeAmount(String rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	public String getIsFlag() {
		return isFlag;
	}

	public void setIsFlag(String isFlag) {
		this.isFlag = isFlag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
