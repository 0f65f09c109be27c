/*
 * Holds two Strings, categoryImg and categoryName, with plain accessors and no checks; both stay
 * null until set.
 */
package com.teldeto.qzyapp.bean;

/**
 * A child category of the mall.
 */
public class ChildTypeBean {

	private String categoryImg;
	private String categoryName;

	public String getCategoryImg() {
		return categoryImg;
	}

	public void setCategoryImg(String categoryImg) {
		this.categoryImg = categoryImg;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
