/*
 * Mutable data holder of String properties with plain getters and setters and no derived values.
 * Most fields are null until set; isUse is the only one with an initial value.
 */
package com.teldeto.qzyapp.bean;

public class QuanListBean {

	private String id;
	
	private String name;
	
	private String type;
	
	private String discount;
	
	private String premiseAmount;
	
	private String reduceAmount;

	private String capOfAmount;
	
	private String status;
	
	private String crtTime;
	
	private String telPhone;
	
	private String info;
	
	/**
	 * This preformatted text is stored separately from discount, and no code here keeps the two in
	 * step when either setter is called.
	 */
	private String discountStr;

	/**
	 * The single validtime string is independent of the begin and end times declared later;
	 * setting one never updates the others.
	 */
	private String validtime;

	/**
	 * Starts as the text "0" rather than null, so a fresh instance returns "0" from getIsUse until
	 * the setter replaces it.
	 */
	private String isUse = "0";

	public String getValidBegintime() {
		return validBegintime;
	}

	public void setValidBegintime(String validBegintime) {
		this.validBegintime = validBegintime;
	}

	public String getValidEndtime() {
		return validEndtime;
	}

	public void setValidEndtime(String validEndtime) {
		this.validEndtime = validEndtime;
	}

	/**
	 * Declared after its accessors, which is legal in Java; field order has no effect on
	 * behaviour.
	 */
	private String validBegintime;

	private String validEndtime;

	public String getDiscountStr() {
		return discountStr;
	}

	public void setDiscountStr(String discountStr) {
		this.discountStr = discountStr;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public String getIsUse() {
		return isUse;
	}

	/**
	 * Stores whatever string is passed, null included, replacing the "0" default without any
	 * check.
	 */
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPremiseAmount() {
		return premiseAmount;
	}

	public void setPremiseAmount(String premiseAmount) {
		this.premiseAmount = premiseAmount;
	}

	public String getReduceAmount() {
		return reduceAmount;
	}

	public void setReduceAmount(String reduceAmount) {
		this.reduceAmount = reduceAmount;
	}

	public String getCapOfAmount() {
		return capOfAmount;
	}

	public void setCapOfAmount(String capOfAmount) {
		this.capOfAmount = capOfAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCrtTime() {
		return crtTime;
	}

	public void setCrtTime(String crtTime) {
		this.crtTime = crtTime;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
	
	
}
