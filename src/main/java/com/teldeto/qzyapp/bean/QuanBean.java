/*
 * Mutable data holder of about twenty String properties, each with a plain getter and setter that
 * store or return the value unchanged. No field has an initializer and nothing here is computed,
 * so every property stays null until its setter is called.
 */
package com.teldeto.qzyapp.bean;

public class QuanBean {

	/**
	 * Accessors come before the field declarations; Java allows this order, and both setters and
	 * getters still refer to the instance fields declared below.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCouId() {
		return couId;
	}

	public void setCouId(String couId) {
		this.couId = couId;
	}

	public String getMberId() {
		return mberId;
	}

	public void setMberId(String mberId) {
		this.mberId = mberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getRechargePoint() {
		return rechargePoint;
	}

	public void setRechargePoint(String rechargePoint) {
		this.rechargePoint = rechargePoint;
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

	public String getValidDays() {
		return validDays;
	}

	public void setValidDays(String validDays) {
		this.validDays = validDays;
	}

	public String getSuitType() {
		return suitType;
	}

	public void setSuitType(String suitType) {
		this.suitType = suitType;
	}

	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public String getScenes() {
		return scenes;
	}

	public void setScenes(String scenes) {
		this.scenes = scenes;
	}

	/**
	 * This id and the couId and mberId fields below are independent strings, and no code here
	 * links them to each other.
	 */
	private String id;
	
	private String couId;
	
	private String mberId;
	
	private String name;
	
	private String type;
	
	/**
	 * Discount and every amount field below are kept as raw text, so any caller doing arithmetic
	 * must parse them and handle null or non-numeric values itself.
	 */
	private String discount;

	private String description;

	private String premiseAmount;
	
	private String reduceAmount;
	
	private String capOfAmount;
	
	/**
	 * The validDays count and the begin and end times are stored side by side, and nothing here
	 * derives one from the others or checks that they agree.
	 */
	private String validDays;
	
	/**
	 * Times are plain strings; no format is enforced and no check keeps the begin time before the
	 * end time.
	 */
	private String validBegintime;
	
	private String validEndtime;
	
	private String suitType;
	
	private String useType;
	
	private String scenes;
	
	/**
	 * Held as text, so a value such as "10" compares as a string, not a number, unless the caller
	 * converts it.
	 */
	private String number;
	
	private String rechargePoint;
	
	private String picUrl;
	
	private String activityUrl;
	
	private String activityType;

	
}
