/*
 * Holds one machine path's goods as eight Strings; Serializable, so the whole object can be put
 * into an Intent or Bundle.
 */
package com.teldeto.qzyapp.bean;

import java.io.Serializable;

/**
 * Goods in one path of a machine; prices and stock are Strings.
 */
public class GoodsBean implements Serializable {

	private String deviceId;
	private String goodsId;
	private String pathNo;
	private String goodsName;
	private String goodsImg;
	/**
	 * Prices are text, so any sum or comparison needs a parse such as new BigDecimal(goodsPrice),
	 * which throws on null or non-numeric text.
	 */
	private String goodsPrice;
	private String vipPrice;
	/**
	 * Stock is text as well, so checking for none left means parsing it, e.g.
	 * Integer.parseInt("3") gives 3.
	 */
	private String inventoryQuantity;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getPathNo() {
		return pathNo;
	}

	public void setPathNo(String pathNo) {
		this.pathNo = pathNo;
	}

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

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public String getInventoryQuantity() {
		return inventoryQuantity;
	}

	public void setInventoryQuantity(String inventoryQuantity) {
		this.inventoryQuantity = inventoryQuantity;
	}
}
