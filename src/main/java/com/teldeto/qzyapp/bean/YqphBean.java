/*
 * Holds one invited friend's profile and reward as six Strings with plain accessors.
 */
package com.teldeto.qzyapp.bean;

/**
 * One invited friend with the reward it brought.
 */
public class YqphBean {

	private String headPhoto;
	private String nickName;
	private String telPhone;
	/**
	 * The reward count is text; summing several friends' rewards needs a parse first, e.g. new
	 * BigDecimal("5") gives 5, and null throws.
	 */
	private String rewardNum;
	/**
	 * A String code, so compare it with equals; null equals nothing.
	 */
	private String rewardType;
	private String createdTime;

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getRewardNum() {
		return rewardNum;
	}

	public void setRewardNum(String rewardNum) {
		this.rewardNum = rewardNum;
	}

	public String getRewardType() {
		return rewardType;
	}

	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
}
