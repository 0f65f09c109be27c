/*
 * Holds one order row's six Strings with plain accessors; nothing here parses or checks them.
 */
package com.teldeto.qzyapp.bean;

/**
 * One order of the order list; the total is a numeric String and crtTime is "yyyy-MM-dd HH:mm:ss".
 */
public class OrderBean {

	private String goodsName;
	private String goodsImg;
	/**
	 * Being text, a total like "12.50" must be parsed, e.g. with new BigDecimal, before any sum;
	 * null makes that throw.
	 */
	private String orderTotal;
	/**
	 * To turn it into a Date, parse with SimpleDateFormat and that same pattern; other text throws
	 * ParseException.
	 */
	private String crtTime;
	private String shipmentStatus;
	private String orderDescribe;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}

	public String getCrtTime() {
		return crtTime;
	}

	public void setCrtTime(String crtTime) {
		this.crtTime = crtTime;
	}

	public String getShipmentStatus() {
		return shipmentStatus;
	}

	public void setShipmentStatus(String shipmentStatus) {
		this.shipmentStatus = shipmentStatus;
	}

	public String getOrderDescribe() {
		return orderDescribe;
	}

	public void setOrderDescribe(String orderDescribe) {
		this.orderDescribe = orderDescribe;
	}
}
