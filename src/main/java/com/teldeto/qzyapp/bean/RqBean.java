/*
 * Mutable per-entry holder: a time string set through the only constructor, a second string
 * defaulting to "2", and a set of independent boolean flags. Every flag starts false and changes
 * only through its own setter; no method here reads or combines the flags.
 */
package com.teldeto.qzyapp.bean;

public class RqBean {

	/**
	 * This empty default is always overwritten, because the only constructor assigns str_time.
	 */
	private String str_time = "";

	private boolean ispailuan = false;

	private boolean isyiyun = false;

	private boolean isyuejing = false;

	private boolean isyuceyuejing = false;

	/**
	 * Its accessors are named isSelect and setSelect, unlike the isIs… pattern of the other flags,
	 * so the JavaBeans property name is select.
	 */
	private boolean isSelect = false;

	private boolean isjintian = false;
	
	private boolean xinqing = false;

	private boolean aiai = false;

	private boolean tongjing = false;

	private boolean biji = false;

	private boolean liuliang = false;

	private boolean isgoumai = false;

	/**
	 * Starts as the text "2"; the setter accepts any string, null included, without checking its
	 * value.
	 */
	private String str_start_end = "2";

	public boolean isIsjintian() {
		return isjintian;
	}

	public void setIsjintian(boolean isjintian) {
		this.isjintian = isjintian;
	}

	public boolean isIsgoumai() {
		return isgoumai;
	}

	public void setIsgoumai(boolean isgoumai) {
		this.isgoumai = isgoumai;
	}

	public boolean isXinqing() {
		return xinqing;
	}

	public void setXinqing(boolean xinqing) {
		this.xinqing = xinqing;
	}

	public boolean isAiai() {
		return aiai;
	}

	public void setAiai(boolean aiai) {
		this.aiai = aiai;
	}

	public boolean isTongjing() {
		return tongjing;
	}

	public void setTongjing(boolean tongjing) {
		this.tongjing = tongjing;
	}

	public boolean isBiji() {
		return biji;
	}

	public void setBiji(boolean biji) {
		this.biji = biji;
	}

	public boolean isLiuliang() {
		return liuliang;
	}

	public void setLiuliang(boolean liuliang) {
		this.liuliang = liuliang;
	}

	public String getStr_start_end() {
		return str_start_end;
	}

	public void setStr_start_end(String str_start_end) {
		this.str_start_end = str_start_end;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isIsyuceyuejing() {
		return isyuceyuejing;
	}

	public void setIsyuceyuejing(boolean isyuceyuejing) {
		this.isyuceyuejing = isyuceyuejing;
	}

	public boolean isIspailuan() {
		return ispailuan;
	}

	public void setIspailuan(boolean ispailuan) {
		this.ispailuan = ispailuan;
	}

	public boolean isIsyiyun() {
		return isyiyun;
	}

	public void setIsyiyun(boolean isyiyun) {
		this.isyiyun = isyiyun;
	}

	public boolean isIsyuejing() {
		return isyuejing;
	}

	public void setIsyuejing(boolean isyuejing) {
		this.isyuejing = isyuejing;
	}

	/**
	 * Being the only constructor, it leaves the class without a no-argument constructor, so
	 * reflective instantiation that relies on one fails. The argument is stored as given, so
	 * passing null leaves str_time null.
	 */
	public RqBean(String str_time) {
		super();
		this.str_time = str_time;
	}

	public String getStr_time() {
		return str_time;
	}

	public void setStr_time(String str_time) {
		this.str_time = str_time;
	}

}
