/*
 * Holds one prize record as seven Strings; Serializable, so a whole prize can go into an Intent or
 * Bundle.
 */
package com.teldeto.qzyapp.bean;

import java.io.Serializable;

/**
 * One lucky-draw prize; prizeType "1".."6", deliveryStatus "0" not yet delivered.
 */
public class XycjBean implements Serializable {

	private String prizeName;
	/**
	 * Codes are text, so compare them with equals, for example "1".equals(prizeType), which stays
	 * false on null instead of throwing.
	 */
	private String prizeType;
	private String deliveryStatus;
	private String crtTime;
	private String cuponCode;
	private String orderNum;
	/**
	 * Kept as raw text; nothing here checks or parses the date, so any expiry test must parse it
	 * first.
	 */
	private String expiryDate;

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(String prizeType) {
		this.prizeType = prizeType;
	}

	public String getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public String getCrtTime() {
		return crtTime;
	}

	public void setCrtTime(String crtTime) {
		this.crtTime = crtTime;
	}

	public String getCuponCode() {
		return cuponCode;
	}

	public void setCuponCode(String cuponCode) {
		this.cuponCode = cuponCode;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
}
