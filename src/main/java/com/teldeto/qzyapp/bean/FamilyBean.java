/*
 * Carries one family archive as a Serializable object, so it can go into an Intent or Bundle;
 * every field, select included, goes through Java serialization.
 */
package com.teldeto.qzyapp.bean;

import java.io.Serializable;

/**
 * One family archive: id is the archive, mbrId the member it tracks, relation "0".."3".
 */
public class FamilyBean implements Serializable {

	private String id;
	private String mbrId;
	private String name;
	private String idCard;
	/**
	 * Stored as a String, so a code like "0" must be compared with equals, not ==.
	 */
	private String relation;
	/**
	 * Kept as a String rather than a boolean, so any test on it is a text comparison.
	 */
	private String isDefault;
	/**
	 * Defaults to false and, unlike the String fields, can never be null.
	 */
	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMbrId() {
		return mbrId;
	}

	public void setMbrId(String mbrId) {
		this.mbrId = mbrId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
