/*
 * Holds the member's profile and counters; MyApp keeps one instance in its static userBean, and
 * screens read it from there, e.g. the sex-log history takes getPeriodMerId and getTelPhone from
 * it.
 */
package com.teldeto.qzyapp.bean;

/**
 * The signed-in member, parsed from the UserInfo reply. Amounts, ages and sizes are Strings.
 */
public class UserBean {

	private String id;
	private String telPhone;
	private String nickname;
	private String headPhoto;
	/**
	 * Balance is text, so any arithmetic needs a parse such as new BigDecimal(balance).
	 */
	private String balance;
	/**
	 * An int, unlike the String codes, so it is 0 until set.
	 */
	private int isBind;
	private String bindOpenId;
	/**
	 * The sex-log history sends this, not id, as mberId both when listing and when deleting all;
	 * if it is null, org.json's put drops that key.
	 */
	private String periodMerId;
	private String sex;
	private String age;
	private String height;
	private String weight;
	/**
	 * Both counts are ints, so they read 0 rather than null until set.
	 */
	private int buyCountToday;
	private int buyCountMonth;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getIsBind() {
		return isBind;
	}

	public void setIsBind(int isBind) {
		this.isBind = isBind;
	}

	public String getBindOpenId() {
		return bindOpenId;
	}

	public void setBindOpenId(String bindOpenId) {
		this.bindOpenId = bindOpenId;
	}

	public String getPeriodMerId() {
		return periodMerId;
	}

	public void setPeriodMerId(String periodMerId) {
		this.periodMerId = periodMerId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public int getBuyCountToday() {
		return buyCountToday;
	}

	public void setBuyCountToday(int buyCountToday) {
		this.buyCountToday = buyCountToday;
	}

	public int getBuyCountMonth() {
		return buyCountMonth;
	}

	public void setBuyCountMonth(int buyCountMonth) {
		this.buyCountMonth = buyCountMonth;
	}
}
