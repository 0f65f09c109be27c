/*
 * Mutable data holder where every property is a String with a plain getter and setter and no
 * initializer, so each value is null until set. Nothing here converts, validates or derives a
 * value; prices, counts, flags and times are all kept as raw text.
 */
package com.teldeto.qzyapp.bean;

public class TjGoodsBean {

	/**
	 * id and goodId are separate properties; no code here relates them or keeps them equal.
	 */
	private String id;
	
	private String goodId;
	
	private String mgsvid;
	
	/**
	 * The spec-level sell and cost prices are stored apart from goodsSellPrice and goodsCostPrice,
	 * and no code here chooses between them or keeps them consistent.
	 */
	private String gdsSpecSellPrice;
	
	private String gdsSpecCostPrice;
	
	private String goodsCode;
	
	private String goodsName;
	
	/**
	 * One string, even for several images; any splitting into separate paths happens outside this
	 * class.
	 */
	private String goodsImgs;
	
	private String goodsLabel;
	
	private String specid;
	
	private String specvalueid;
	
	/**
	 * Kept as text, so comparing sort values as strings orders "10" before "9"; callers needing
	 * numeric order must parse it first.
	 */
	private String sort;
	
	/**
	 * isFlag and isReferrer are strings, not booleans, so callers must compare against the exact
	 * text values they expect, and null is possible.
	 */
	private String isFlag;
	
	private String isReferrer;
	
	private String goodsSellPrice;
	
	private String goodsCostPrice;
	
	private String categoryId;
	
	private String freighttemplatid;
	
	/**
	 * Freight price and freight template id are stored independently; nothing here computes the
	 * price from the template.
	 */
	private String freightPrice;
	
	/**
	 * virtualSales and stock are numeric-looking text with no arithmetic or range checks in this
	 * class.
	 */
	private String virtualSales;
	
	private String stock;
	
	private String description;
	
	private String status;
	
	private String crtTime;
	
	/**
	 * Only stored here; nothing in this class filters or hides an instance based on the value of
	 * delFlag or status.
	 */
	private String delFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getMgsvid() {
		return mgsvid;
	}

	public void setMgsvid(String mgsvid) {
		this.mgsvid = mgsvid;
	}

	public String getGdsSpecSellPrice() {
		return gdsSpecSellPrice;
	}

	/**
	 * Like every setter in this class, it overwrites the field with the argument as given and
	 * performs no parsing, trimming or null check.
	 */
	public void setGdsSpecSellPrice(String gdsSpecSellPrice) {
		this.gdsSpecSellPrice = gdsSpecSellPrice;
	}

	public String getGdsSpecCostPrice() {
		return gdsSpecCostPrice;
	}

	public void setGdsSpecCostPrice(String gdsSpecCostPrice) {
		this.gdsSpecCostPrice = gdsSpecCostPrice;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImgs() {
		return goodsImgs;
	}

	public void setGoodsImgs(String goodsImgs) {
		this.goodsImgs = goodsImgs;
	}

	/**
	 * Returns the stored label string unchanged, or null if the label was never set.
	 */
	public String getGoodsLabel() {
		return goodsLabel;
	}

	public void setGoodsLabel(String goodsLabel) {
		this.goodsLabel = goodsLabel;
	}

	public String getSpecid() {
		return specid;
	}

	public void setSpecid(String specid) {
		this.specid = specid;
	}

	public String getSpecvalueid() {
		return specvalueid;
	}

	public void setSpecvalueid(String specvalueid) {
		this.specvalueid = specvalueid;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getIsFlag() {
		return isFlag;
	}

	public void setIsFlag(String isFlag) {
		this.isFlag = isFlag;
	}

	public String getIsReferrer() {
		return isReferrer;
	}

	public void setIsReferrer(String isReferrer) {
		this.isReferrer = isReferrer;
	}

	public String getGoodsSellPrice() {
		return goodsSellPrice;
	}

	public void setGoodsSellPrice(String goodsSellPrice) {
		this.goodsSellPrice = goodsSellPrice;
	}

	public String getGoodsCostPrice() {
		return goodsCostPrice;
	}

	public void setGoodsCostPrice(String goodsCostPrice) {
		this.goodsCostPrice = goodsCostPrice;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getFreighttemplatid() {
		return freighttemplatid;
	}

	public void setFreighttemplatid(String freighttemplatid) {
		this.freighttemplatid = freighttemplatid;
	}

	public String getFreightPrice() {
		return freightPrice;
	}

	public void setFreightPrice(String freightPrice) {
		this.freightPrice = freightPrice;
	}

	public String getVirtualSales() {
		return virtualSales;
	}

	public void setVirtualSales(String virtualSales) {
		this.virtualSales = virtualSales;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	
}
