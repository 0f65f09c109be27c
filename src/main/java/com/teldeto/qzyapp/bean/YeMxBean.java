/*
 * Holds one balance movement as five Strings with plain accessors and no validation.
 */
package com.teldeto.qzyapp.bean;

/**
 * One balance movement.
 */
public class YeMxBean {

	/**
	 * tradeType is a String code too; test it with equals, not ==.
	 */
	private String tradeType;
	/**
	 * tradeAmount and afterBalance are text, so any sum over several rows needs each parsed, e.g.
	 * new BigDecimal("1.50") gives 1.50.
	 */
	private String tradeAmount;
	private String tradeDesc;
	private String tradeTime;
	private String afterBalance;

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public void setTradeDesc(String tradeDesc) {
		this.tradeDesc = tradeDesc;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getAfterBalance() {
		return afterBalance;
	}

	public void setAfterBalance(String afterBalance) {
		this.afterBalance = afterBalance;
	}
}
